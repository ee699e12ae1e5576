/*
 * Plain holder of six String fields for one preview entry, with accessors that only read or write
 * them.
 */
package com.telsanex.pinterclub.examplebean;

public class PreviewContentItem {

    /**
     * Every field, ids included, is a String, so nothing is parsed as a number here; callers
     * compare or convert text themselves.
     */
    private String id;
    private String tid;
    /**
     * Snake_case field and accessor names such as getDil_pic are kept as they stand; renaming a
     * field also renames its accessor pair.
     */
    private String dil_pic;
    private String type_name;
    private String sj_photo;
    private String sj_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getDil_pic() {
        return dil_pic;
    }

    public void setDil_pic(String dil_pic) {
        this.dil_pic = dil_pic;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getSj_photo() {
        return sj_photo;
    }

    public void setSj_photo(String sj_photo) {
        this.sj_photo = sj_photo;
    }

    public String getSj_id() {
        return sj_id;
    }

    public void setSj_id(String sj_id) {
        this.sj_id = sj_id;
    }
}
