/*
 * Lazily created singleton that sends listener-side requests: starting and stopping order intake,
 * accepting or refusing an order by id, and editing the profile. init must be called with a
 * NetReqManager before any request method, because each one posts through that field.
 */
package listener;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.CustomRequestCallback;
import net.NetReqManager;

import org.json.JSONArray;

/**
 * 倾听者相关客户端请求
 */
public class ListenerManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ListenerManager mInstance;

    private NetReqManager mNetReqManager;

    private ListenerManager() {
    }

    public static ListenerManager getInstance() {

        if (mInstance == null) {
            synchronized (ListenerManager.class) {
                if (mInstance == null) {
                    mInstance = new ListenerManager();

                }
            }
        }
        return mInstance;
    }

    /**
     * Each call replaces the manager used by all later requests.
     */
    public void init(NetReqManager mNetReqManager) {
        this.mNetReqManager = mNetReqManager;
    }

    /**
     * 停止倾听
     *
     * @param mCallback
     */
    public void stopReceiveOrder(CustomRequestCallback mCallback) {
        Map<String, Object> mParams = new HashMap<>();
        // Sends an empty parameter map; startReceiveOrder does the same for listener/start.
        mNetReqManager.post("listener/stop", mParams, mCallback);

    }

    /**
     * 开始倾听
     *
     * @param mCallback
     */
    public void startReceiveOrder(CustomRequestCallback mCallback) {
        Map<String, Object> mParams = new HashMap<>();
        mNetReqManager.post("listener/start", mParams, mCallback);
    }

    /**
     * 接受订单
     *
     * @param worryId
     * @param mCallback
     */
    public void acceptOrder(String worryId, CustomRequestCallback mCallback) {
        Map<String, Object> mParams = new HashMap<>();
        // The order id is the only parameter; refuseOrder sends the same shape to worry/refuse.
        mParams.put("worryId", worryId);
        mNetReqManager.post("worry/accept", mParams, mCallback);
    }

    /**
     * 拒绝订单
     *
     * @param worryId
     * @param mCallback
     */
    public void refuseOrder(String worryId, CustomRequestCallback mCallback) {
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("worryId", worryId);
        mNetReqManager.post("worry/refuse", mParams, mCallback);
    }

    /**
     * 修改用户信息
     *
     * @param name       姓名
     * @param sex        性别
     * @param goodAt     擅长领域
     * @param profile    个人简介
     * @param age        年龄
     * @param marry      婚姻状况
     * @param profession 职位
     * @param tag        标签
     */
    public void modifyUserInfo(Context context, String name, String sex, List<String> goodAt,
                               String profile, int age, int marry, String profession, int tag,
                               ModifyUserInfoCallback.OnModifyUserInfoListener listener) {

        // Only fields that carry a value are added. Null or empty strings, a null or empty goodAt
        // list, and -1 for age, marry or tag are left out. For example, age 30 with marry -1 sends
        // an age key but no marry key.
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (!TextUtils.isEmpty(sex)) {
            params.put("sex", sex);
        }
        if (goodAt != null && goodAt.size() > 0) {
            // A two-item list becomes a two-element JSON array under goodAt.
            JSONArray mArray = new JSONArray(goodAt);
            params.put("goodAt", mArray);
        }
        if (!TextUtils.isEmpty(profile)) {
            params.put("profile", profile);
        }
        if (age != -1) {
            params.put("age", age);
        }
        if (marry != -1) {
            params.put("marry", marry);
        }
        if (!TextUtils.isEmpty(profession)) {
            params.put("profession", profession);
        }
        if (tag != -1) {
            params.put("tag", tag);
        }
        // Each call wraps the listener in its own ModifyUserInfoCallback.
        mNetReqManager.post("user/edit", params, new ModifyUserInfoCallback(context, listener));
    }
}
