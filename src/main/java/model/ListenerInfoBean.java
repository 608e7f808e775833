/*
 * Carries a listener's profile and statistics as a serializable bean. It holds rates, experience,
 * level, listen count and time, name, head, honor and profile text, plus sex, uid, tag, mobile,
 * age, marry and profession. The constructor takes these values at once, and the fields also have
 * getters and setters.
 */
package model;

public class ListenerInfoBean extends BaseObj {
    private int beatRate; // 打败率
    private int exp; // 经验
    private String goodAt; // 擅长领域
    private String head; // 头像
    private String honor; // 倾听员称号
    private int level; // 等级
    private int listenNum; // 倾听人数
    private int listenTime; // 倾听时长
    private String name; // 昵称
    private int praiseRate; // 赞赏率
    private String profile; // 个性介绍

    /**
     * marry, profession and age sit apart from the other fields but are set by the same
     * constructor, and toString prints none of them.
     */
    private int marry;
    private String profession;

    public int getMarry() {
        return marry;
    }

    public void setMarry(int marry) {
        this.marry = marry;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    /**
     * uid is an int, yet toString wraps it in quotes like a string value.
     */
    private int sex; // 性别
    private int uid; // id
    private String tag; // 标签
    private String mobile; //手机号

    /**
     * getAge and setAge use the age field declared further down; field order in a class does not
     * affect access.
     */
    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    private int age;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Arguments are positional and many share a type, so swapping two ints such as listenNum and
     * listenTime, or two Strings such as mobile and tag, compiles without error and stores the
     * wrong values.
     */
    public ListenerInfoBean(int beatRate, int exp, String goodAt, String head, String honor, int level, int listenNum, int listenTime, String name, int praiseRate, String profile,int sex, int uid, String mobile,String tag,
                            int age,int marry,String profession,String zhiye,String zhenshu,int price) {
        // Each assignment copies the matching parameter as given, so null String arguments are
        // stored as null.
        this.beatRate = beatRate;
        this.exp = exp;
        this.goodAt = goodAt;
        this.head = head;
        this.honor = honor;
        this.level = level;
        this.listenNum = listenNum;
        this.listenTime = listenTime;
        this.name = name;
        this.praiseRate = praiseRate;
        this.profile = profile;
        this.sex = sex;
        this. uid = uid;
        this.mobile=mobile;
        this.tag=tag;


        this.age=age;
        this.marry=marry;
        this.profession=profession;
    }



    /**
     * Prints beatRate, uid, name, sex, head, listenNum, listenTime, praiseRate, level, profile,
     * goodAt, exp and honor. It leaves out mobile, tag, age, marry and profession, and prints
     * goodAt without quotes.
     */
    @Override
    public String toString() {
        return "ListenerInfoBean{" +
                "beatRate=" + beatRate +
                ", uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", sex=" + sex +
                ", head='" + head + '\'' +
                ", listenNum=" + listenNum +
                ", listenTime=" + listenTime +
                ", praiseRate=" + praiseRate +
                ", level=" + level +
                ", profile='" + profile + '\'' +
                ", goodAt=" + goodAt +
                ", exp=" + exp +
                ", honor='" + honor + '\'' +
                '}';
    }

    /**
     * Setters write straight to the fields with no range check, so rates and counts hold whatever
     * int the caller passes.
     */
    public int getBeatRate() {
        return beatRate;
    }

    public void setBeatRate(int beatRate) {
        this.beatRate = beatRate;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public void setGoodAt(String goodAt) {
        this.goodAt = goodAt;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getListenNum() {
        return listenNum;
    }

    public void setListenNum(int listenNum) {
        this.listenNum = listenNum;
    }

    public int getListenTime() {
        return listenTime;
    }

    public void setListenTime(int listenTime) {
        this.listenTime = listenTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPraiseRate() {
        return praiseRate;
    }

    public void setPraiseRate(int praiseRate) {
        this.praiseRate = praiseRate;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
