/*
 * Response wrapper with a status code, a message and a nested data object holding the banner list
 * and an mp3key string. Only getters exist, so nothing in this code sets the fields.
 */
package model;

import java.util.List;

/**
 * sys/banner、voice/voiceMp3 等返回：{code, message, data:{list, mp3key}}
 */
public class BannerBean {
    private int code;
    private String message;
    private BannerData data;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public BannerData getData() { return data; }

    public static class BannerData {
        private List<BannerObj> list;
        private String mp3key;

        public List<BannerObj> getList() { return list; }
        public String getMp3key() { return mp3key; }
    }
}
