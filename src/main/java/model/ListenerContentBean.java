/*
 * One listener review with a creation time, a degree and text. Each is stored as a string with a
 * getter and setter, and degree is not parsed as a number here.
 */
package model;

/**
 * 倾听员评价（listener/comment_list）。
 */
public class ListenerContentBean {
    private String createTime;
    private String degree;
    private String text;

    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getDegree() { return degree; }
    public void setDegree(String degree) { this.degree = degree; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
