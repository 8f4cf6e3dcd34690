/*
 * Holds the fields of one share request, set once in the constructor and read back through
 * getters. The image is typed as Object, so readers must check which kind they received.
 */
package com.eldavik.gmp.yueryuan.share;

/**
 * 分享内容实体
 */
public class SocialShareBean {
    // 分享标题
    private final String title;
    // 分享内容
    private final String content;
    // 分享地址
    private final String url;
    // 分享图片：Bitmap、图片地址或资源id
    private final Object image;

    /**
     * No argument is checked; any of them may be null.
     */
    public SocialShareBean(String title, String content, String url, Object image) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public Object getImage() {
        return image;
    }
}
