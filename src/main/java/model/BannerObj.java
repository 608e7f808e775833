/*
 * Read-only banner item: an image URL, an int type code, the attached event id and a uid.
 */
package model;

/**
 * 轮播图：type 0 专题，1 分享会，2 课程，3 帖子，4 心情。
 */
public class BannerObj {
    private String bannerUrl;
    private int type;
    private int attachEventId;
    private String uid;

    public String getBannerUrl() { return bannerUrl; }
    public int getType() { return type; }
    public int getAttachEventId() { return attachEventId; }
    public String getUid() { return uid; }
}
