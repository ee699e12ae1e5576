/*
 * Wraps a list of PreviewContentItem; content is stored and returned as the same list reference.
 */
package com.telsanex.pinterclub.examplebean;

import java.util.List;

public class PreviewContent {
    private List<PreviewContentItem> content;

    public List<PreviewContentItem> getContent() {
        return content;
    }

    public void setContent(List<PreviewContentItem> content) {
        this.content = content;
    }
}
