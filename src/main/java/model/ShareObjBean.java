/*
 * Read-only response envelope: deserialization sets its fields and callers read them through
 * getters, with the payload in data.
 */
package model;

/**
 * 课程/分享会验证、状态、支付等接口的返回：{code, message, data:ShareDetailBean}
 */
public class ShareObjBean {
    private int code;
    private String message;
    private ShareDetailBean data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public ShareDetailBean getData() { return data; }
}
