/*
 * Read-only envelope for the listener profile response, filled by deserialization and read through
 * getters.
 */
package model;

/**
 * listener/info 返回：{code, message, data:UserObj}
 */
public class UserInfoBean {
    private int code;
    private String message;
    private UserObj data;

    public int getCode() { return code; }
    public UserObj getData() { return data; }
}
