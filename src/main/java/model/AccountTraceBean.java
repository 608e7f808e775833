/*
 * Plain holder for one account trace entry, with six string fields, each with a getter and setter.
 * Amount and time are strings too, so any arithmetic or date handling must parse them first.
 * Fields that are never set stay null.
 */
package model;

/**
 * 账户流水（account/trace）。
 */
public class AccountTraceBean {
    private String id;
    private String type;
    private String time;
    private String unit;
    private String amount;
    private String user;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getUser() { return user; }
    public void setUser(String user) { this.user = user; }
}
