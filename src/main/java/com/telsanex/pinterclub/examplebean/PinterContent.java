/*
 * Wraps a list of PinterContentItem in its content field, which stays null until set.
 */
package com.telsanex.pinterclub.examplebean;

import java.util.List;

public class PinterContent{
    private List<PinterContentItem> content;

    public List<PinterContentItem> getContent() {
        return content;
    }

    public void setContent(List<PinterContentItem> content) {
        this.content = content;
    }
}
