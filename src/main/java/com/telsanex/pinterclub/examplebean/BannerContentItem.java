/*
 * Plain data holder for a banner entry: an id, a photo and a url, each a string with a getter and
 * setter.
 */
package com.telsanex.pinterclub.examplebean;

public class BannerContentItem {

    private String id;
    private String photo;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
