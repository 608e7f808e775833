/*
 * One hot share entry extending BaseObj, with a content URL, comment count, content text,
 * background URL, hot id and content, each with a getter and setter.
 */
package model;

/**
 * 热门分享列表项。
 */
public class ResonanceObj extends BaseObj {
    /**
     * contentUrl, contentText and content are three separate fields. Setting one does not fill the
     * others, so a reader must pick the field that was actually set.
     */
    private String contentUrl;
    private int commentCount;
    private String contentText;
    private String backgroundUrl;
    private String hotId;
    private String content;

    public String getContentUrl() { return contentUrl; }
    public void setContentUrl(String contentUrl) { this.contentUrl = contentUrl; }
    public int getCommentCount() { return commentCount; }
    public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
    public String getContentText() { return contentText; }
    public void setContentText(String contentText) { this.contentText = contentText; }
    public String getBackgroundUrl() { return backgroundUrl; }
    public void setBackgroundUrl(String backgroundUrl) { this.backgroundUrl = backgroundUrl; }
    public String getHotId() { return hotId; }
    public void setHotId(String hotId) { this.hotId = hotId; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
