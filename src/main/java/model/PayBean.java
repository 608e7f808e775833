/*
 * Order response with a code and a nested PayData. PayData holds the amount as an int, a bill
 * number and the talk id, all read through getters.
 */
package model;

/**
 * 下单接口返回：{code, data:{money(分), billNo, talkId}}
 */
public class PayBean {
    private int code;
    private PayData data;

    public int getCode() { return code; }
    public PayData getData() { return data; }

    public static class PayData {
        private int money;
        private String billNo;
        private int talkId;

        public int getMoney() { return money; }
        public String getBillNo() { return billNo; }
        public int getTalkId() { return talkId; }
    }
}
