// Stand-in for BeeCloud's payment entry: offline, every payment answers FAIL (unpaid) unless a test sets the answer.
package cn.beecloud;

import android.content.Context;

import java.util.Map;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;

public class BCPay {
    private static BCPay instance;
    private static volatile String answer;

    public static void initWechatPay(Context context, String wechatAppId) {}

    public static synchronized BCPay getInstance(Context context) {
        if (instance == null) instance = new BCPay();
        return instance;
    }

    /** For tests: "SUCCESS", "CANCEL" or "FAIL" for later payments; null restores the unpaid FAIL. */
    public static void setAnswer(String result) { answer = result; }

    public void reqAliPaymentAsync(String billTitle, int totalFee, String billNum, Map<String, String> optional, BCCallback cb) {
        pay("支付宝", cb);
    }

    public void reqWXPaymentAsync(String billTitle, int totalFee, String billNum, Map<String, String> optional, BCCallback cb) {
        pay("微信", cb);
    }

    private void pay(String channel, BCCallback cb) {
        final String result = answer == null ? "FAIL" : answer;
        new Thread(() -> cb.done("FAIL".equals(result)
                ? new BCPayResult(result, "PAY_UNAVAILABLE", channel + "支付服务无法连接")
                : new BCPayResult(result, "", ""))).start();
    }
}
