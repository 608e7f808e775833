/*
 * A response is read through getData(), then getBanner() for the banner fields and getList() for
 * the entries. Any of these can be null if that part was absent. ischeck is the only field with a
 * setter. Serializing writes the whole tree, since every nested field is this class or a List of
 * it, as long as the List held is itself serializable.
 */
package model;

import java.io.Serializable;
import java.util.List;

/**
 * voice/selectVoice 返回；同一类兼作外层、data、banner 和列表项。
 */
public class SecondsListBean implements Serializable {
    private int code;
    private String message;
    private SecondsListBean data;
    private SecondsListBean banner;
    private List<SecondsListBean> list;
    // banner
    private String background;
    private String title;
    private String content;
    private int id;
    // 列表项
    private String listenerHead;
    private String text;
    private String listenerProfession;
    private String listenerNickName;
    private int praiseNum;
    private int listenNum;
    /**
     * price is an int here, with no unit conversion.
     */
    private int price;
    private String voiceUrl;
    /**
     * Starts false and changes only through setIscheck.
     */
    private boolean ischeck;

    public int getCode() { return code; }
    public SecondsListBean getData() { return data; }
    public SecondsListBean getBanner() { return banner; }
    public List<SecondsListBean> getList() { return list; }
    public String getBackground() { return background; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public int getId() { return id; }
    public String getListenerHead() { return listenerHead; }
    public String getText() { return text; }
    public String getListenerProfession() { return listenerProfession; }
    public String getListenerNickName() { return listenerNickName; }
    public int getPraiseNum() { return praiseNum; }
    public int getListenNum() { return listenNum; }
    public int getPrice() { return price; }
    public String getVoiceUrl() { return voiceUrl; }
    public boolean ischeck() { return ischeck; }
    public void setIscheck(boolean ischeck) { this.ischeck = ischeck; }
}
