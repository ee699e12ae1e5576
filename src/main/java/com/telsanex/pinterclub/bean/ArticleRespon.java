package com.telsanex.pinterclub.bean;

/**
 * A pop-up article: its image, and what a tap opens (type 1 the url page, type 2 the article text).
 */
public class ArticleRespon {

    /**
     * 文章图片
     */
    private String articleImage;

    /**
     * 类型 1 链接 2 文章
     */
    private int articleType;

    /**
     * 链接地址
     */
    private String articleUrl;

    /**
     * 文章内容
     */
    private String articleContent;

    public String getArticleImage() {
        return articleImage;
    }

    public void setArticleImage(String articleImage) {
        this.articleImage = articleImage;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public String getArticleContent() {
        return articleContent;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }
}
