/*
 * Holds one article's title, subtitle, author, description, link and cover image as public String
 * fields. It has plain getters and setters with no checks, so any field may be null.
 */
package model;

public class Article {
    public String title;       // 文章标题
    public String subtitle;    // 一句话简介
    public String author;      // 来源或作者
    public String description;// 示例描述字段
    public String url;         // 原文链接
    public String imageUrl;    // 封面图

    public Article() {}       // 空构造

    public String getTitle() {return title;}

    public String getDescription() {return description;}

    public String getUrl() {return url;}

    public String getSubtitle() {return subtitle;}

    public String getAuthor() { return author; }

    public String getImageUrl() { return imageUrl; }

    public void setTitle(String title) {this.title = title;}

    public void setDescription(String description) {this.description = description;}

    public void setUrl(String url) {this.url = url;}

    public void setSubtitle(String subtitle) { this.subtitle = subtitle;}

    public void setAuthor(String author) {this.author = author;}

    public void setImageUrl(String imageUrl) {this.imageUrl = imageUrl;}

    /**
     * All six parameters are Strings, so passing them out of order still compiles and fills the
     * wrong fields. The order is title, subtitle, author, description, url, imageUrl.
     */
    public Article(String title, String subtitle, String author, String description, String url, String imageUrl) {
        this.title = title;
        this.subtitle = subtitle;
        this.author = author;
        this.description = description;
        this.url = url;
        this.imageUrl = imageUrl;
    }
}
