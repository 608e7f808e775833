/*
 * Listener profile extending BaseObj, filled field by field through setters. Most fields have only
 * a setter, so their values are kept but nothing in this class returns them. Only id, name, listen
 * count, praise rate, profile URL, price, summary and listen time can be read back. Price is
 * stored as a double but read as an int.
 */
package model;

import java.util.List;

/**
 * 倾听员资料（专家列表项或 listener/info 的 data）。
 */
public class ListenerObj extends BaseObj {
    private String id;
    private String uid;
    private String name;
    private int gender;
    private int listenNum;
    private int praiseRate;
    private String profileUrl;
    /**
     * Kept as a double, and every read goes through the int cast in getPrice.
     */
    private double price;
    private int age;
    private int marry;
    private String profession;
    private String profile;
    private String title;
    private String summary;
    private String backGround;
    private int acceptNumber;
    private int questions;
    private String tag;
    /**
     * Holds the list reference given to setGoodAt without copying it, so later changes to the
     * caller's list show here.
     */
    private List<Integer> goodAt;
    private int level;
    private int listenTime;
    private int beatRate;
    private int exp;
    private String mobile;
    private String credentials;
    private int inCome;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    /**
     * uid can be set but not read from this class, and it is a separate field from id, which has
     * its own getter.
     */
    public void setUid(String uid) { this.uid = uid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setGender(int gender) { this.gender = gender; }
    public int getListenNum() { return listenNum; }
    public void setListenNum(int listenNum) { this.listenNum = listenNum; }
    public int getPraiseRate() { return praiseRate; }
    public void setPraiseRate(int praiseRate) { this.praiseRate = praiseRate; }
    public String getProfileUrl() { return profileUrl; }
    public void setProfileUrl(String profileUrl) { this.profileUrl = profileUrl; }
    /** 价格（分），专家列表按 int 读，资料按 double 读。 */
    public int getPrice() { return (int) price; }
    /**
     * The double is stored whole. getPrice casts it toward zero, so 1999.9 is read as 1999, and
     * the fraction is lost only on reading.
     */
    public void setPrice(double price) { this.price = price; }
    public void setAge(int age) { this.age = age; }
    public void setMarry(int marry) { this.marry = marry; }
    public void setProfession(String profession) { this.profession = profession; }
    public void setProfile(String profile) { this.profile = profile; }
    public void setTitle(String title) { this.title = title; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public void setBackGround(String backGround) { this.backGround = backGround; }
    public void setAcceptNumber(int acceptNumber) { this.acceptNumber = acceptNumber; }
    public void setQuestions(int questions) { this.questions = questions; }
    public void setTag(String tag) { this.tag = tag; }
    public void setGoodAt(List<Integer> goodAt) { this.goodAt = goodAt; }
    public void setLevel(int level) { this.level = level; }
    public int getListenTime() { return listenTime; }
    public void setListenTime(int listenTime) { this.listenTime = listenTime; }
    public void setBeatRate(int beatRate) { this.beatRate = beatRate; }
    public void setExp(int exp) { this.exp = exp; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public void setCredentials(String credentials) { this.credentials = credentials; }
    public void setInCome(int inCome) { this.inCome = inCome; }
}
