/*
 * Wraps a list of ProductContentItem in content, null until setContent is called.
 */
package com.telsanex.pinterclub.examplebean;

import java.util.List;

public class ProductContent{
    private List<ProductContentItem> content;

    public List<ProductContentItem> getContent() {
        return content;
    }

    public void setContent(List<ProductContentItem> content) {
        this.content = content;
    }
}
