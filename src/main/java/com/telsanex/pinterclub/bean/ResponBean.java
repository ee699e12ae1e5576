package com.telsanex.pinterclub.bean;

/**
 * Envelope of every server reply: status "200" means success, and data carries the payload.
 */
public class ResponBean<T> {

    /**
     * 状态码
     */
    private String status;

    /**
     * 提示信息
     */
    private String message;

    /**
     * 数据
     */
    private T data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
