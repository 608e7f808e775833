/*
 * Listener or counselor entry extending BaseObj. Reading a list goes through getData().getList(),
 * and either step can be null. Praise rate, listen count, tag and level have only setters, so they
 * cannot be read from this class.
 */
package model;

import java.util.List;

/**
 * 倾听员/心理咨询师列表项；也作 listener/list、listener/mental_list 的返回外层（data.list）。
 */
public class PsychicObj extends BaseObj {
    private int code;
    private String message;
    /**
     * A self-typed field: the wrapper's data is another PsychicObj whose list field holds the
     * entries.
     */
    private PsychicObj data;
    private List<PsychicObj> list;
    private String background;
    private String head;
    private int praiseRate;
    private int listenNum;
    private String name;
    private String profession;
    private String profile;
    /**
     * Stored and returned as a double, with no rounding or cast.
     */
    private double price;
    private String tag;
    private String uid;
    private int acceptNumber;
    private int questions;
    /**
     * Holds the caller's list reference as given; nothing here copies it or checks it for null.
     */
    private List<Integer> goodAt;
    private int level;

    public int getCode() { return code; }
    public String getMessage() { return message; }
    public PsychicObj getData() { return data; }
    public List<PsychicObj> getList() { return list; }
    public String getBackground() { return background; }
    public void setBackground(String background) { this.background = background; }
    public String getHead() { return head; }
    public void setHead(String head) { this.head = head; }
    public void setPraiseRate(int praiseRate) { this.praiseRate = praiseRate; }
    public void setListenNum(int listenNum) { this.listenNum = listenNum; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getProfession() { return profession; }
    public void setProfession(String profession) { this.profession = profession; }
    public String getProfile() { return profile; }
    public void setProfile(String profile) { this.profile = profile; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public void setTag(String tag) { this.tag = tag; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public int getAcceptNumber() { return acceptNumber; }
    public void setAcceptNumber(int acceptNumber) { this.acceptNumber = acceptNumber; }
    public int getQuestions() { return questions; }
    public void setQuestions(int questions) { this.questions = questions; }
    public List<Integer> getGoodAt() { return goodAt; }
    public void setGoodAt(List<Integer> goodAt) { this.goodAt = goodAt; }
    public void setLevel(int level) { this.level = level; }
}
