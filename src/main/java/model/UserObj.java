/*
 * Serializable profile of a user or listener that deserialization fills and callers read only
 * through getters, so it can be put in a Bundle as one object.
 */
package model;

import java.io.Serializable;

/**
 * listener/info 的 data：用户/倾听员资料（金额单位为分）。
 */
public class UserObj implements Serializable {
    private String uid;
    private String name;
    private String head;
    private int role;
    private String profession;
    private String profile;
    /**
     * Price arrives as a String, unlike the int amount fields below.
     */
    private String price;
    /**
     * Income as an int in fen, per the class comment, so 1234 means 12.34 yuan.
     */
    private int inCome;
    private int questions;
    private int exp;
    private String versions;

    public String getUid() { return uid; }
    public String getName() { return name; }
    public String getHead() { return head; }
    public int getRole() { return role; }
    public String getProfession() { return profession; }
    public String getProfile() { return profile; }
    public String getPrice() { return price; }
    public int getInCome() { return inCome; }
    public int getQuestions() { return questions; }
    public int getExp() { return exp; }
    public String getVersions() { return versions; }
}
