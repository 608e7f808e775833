/*
 * Read-only order entry extending BaseObj. orderId, userId and talkId are ints that stay 0 unless
 * filled, and getList returns the held list, which may be null.
 */
package model;

import java.util.List;

/**
 * 订单列表：data.list[]，外层与列表项同类。
 */
public class OrderDetailBean extends BaseObj {
    private List<OrderDetailBean> list;
    private int orderId;
    private String headUrl;
    private String nickName;
    private int userId;
    private int talkId;

    public List<OrderDetailBean> getList() { return list; }
    public int getOrderId() { return orderId; }
    public String getHeadUrl() { return headUrl; }
    public String getNickName() { return nickName; }
    public int getUserId() { return userId; }
    public int getTalkId() { return talkId; }
}
