/*
 * Wraps a list of BannerContentItem.
 */
package com.telsanex.pinterclub.examplebean;

import java.util.List;

/**
 * Unlike the other content wrappers here, this one extends ResponsBean.
 */
public class BannerContent extends ResponsBean {
    private List<BannerContentItem> content;

    public List<BannerContentItem> getContent() {
        return content;
    }

    public void setContent(List<BannerContentItem> content) {
        this.content = content;
    }
}
