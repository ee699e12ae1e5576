/*
 * Plain data holder for one list entry: an id, a name, a photo and an introduce text. All four are
 * strings, each with a getter and setter, and the class has no logic of its own.
 */
package com.telsanex.pinterclub.examplebean;

public class PinterContentItem {

    private String id;
    private String name;
    private String photo;
    private String introduce;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
