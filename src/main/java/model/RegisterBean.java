/*
 * User profile from login or registration. It is filled either by the no-argument constructor plus
 * setters or by the ten-argument constructor. tag is set only by that constructor and has no
 * getter or setter.
 */
package model;

/**
 * 登录/注册返回的用户信息，也存于 SharedPreferences。
 */
public class RegisterBean {
    /**
     * An int that stays 0 when the no-argument constructor is used and setUid is never called.
     */
    private int uid;
    private String head;
    private String name;
    private int sex;
    private int role;
    private String token;
    private int marry;
    private int age;
    private String profession;
    private String tag;

    public RegisterBean() {
    }

    /**
     * The argument order differs from the field order: token comes before uid and role, and age
     * comes last. Positional calls must follow this signature exactly.
     */
    public RegisterBean(String head, String name, int sex, String token, int uid, int role, int marry, String profession, String tag, int age) {
        this.head = head;
        this.name = name;
        this.sex = sex;
        this.token = token;
        this.uid = uid;
        this.role = role;
        this.marry = marry;
        this.profession = profession;
        this.tag = tag;
        this.age = age;
    }

    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public String getHead() { return head; }
    public void setHead(String head) { this.head = head; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public int getRole() { return role; }
    public void setRole(int role) { this.role = role; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public int getMarry() { return marry; }
    public void setMarry(int marry) { this.marry = marry; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public String getProfession() { return profession; }
    public void setProfession(String profession) { this.profession = profession; }

    /** 没有任何来源设置金牌倾听员标志，恒为 false。 */
    public boolean isGoldListener() { return false; }
}
