/*
 * Read-only holder of a status code, a start time string and a bill number.
 */
package model;

public class ShareDetailBean {
    private int status;
    private String startTime;
    private String billNo;

    public int getStatus() { return status; }
    public String getStartTime() { return startTime; }
    public String getBillNo() { return billNo; }
}
