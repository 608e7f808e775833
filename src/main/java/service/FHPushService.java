/*
 * Receives push messages from the Umeng push SDK and routes each one by its numeric type.
 * onMessage parses the "body" extra as JSON, hands the inner "body" object to PushParser to get a
 * PushObj, and switches on its type. For several types it only broadcasts an app-local action so
 * open screens can react. For the interactive types it first checks whether the app is in the
 * foreground; if not, it builds an Intent for the matching activity and posts a system
 * notification through sendNotifier instead of broadcasting. A tap on that notification reaches
 * NotificationClickReceiver, which launches the stored Intent.
 */
package service;

import activity.resonance.PopularActivity;
import activity.resonance.SameMoodDetailActivity;
import activity.user.AppZhuantiInfoActivity;
import activity.user.ListenerWealthActivity;
import activity.user.MyAnswerActivity;
import activity.user.MyAskActivity;
import activity.user.OrderFragmentActivity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import app.MyApplication;
import app.OperateSharePreferences;

import com.easemob.util.EMLog;
import com.easemob.util.EasyUtils;
import com.forhappy.R;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.message.UmengBaseIntentService;

import model.OrderObj;
import model.PushObj;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Notify;

public class FHPushService extends UmengBaseIntentService {

    /**
     * Push type codes compared against PushObj.getType in onMessage. The values must be distinct
     * for the switch to compile, and a type not listed in the switch produces nothing.
     */
    public static final int Comment = 12;  // 公开提问评论
    public static final int PersonTiwen = 14;  // 倾听者个人提问功能
    public static final int PURSUE_VOICE= 16;  // 倾听者追问
    public static final int VOICE_ACCEPT= 18;  // 倾听者回答
    public static final int VOICE_REPLY= 17;  // 追问者回答
    public static final int Zhuanti= 19;  // 专题推送
    public static final int NEWS = 98;         // 推送通知兼分享
    public static final int SYSTEM = 99;        // 系统消息
    public static final int HUGGED = 2;        // 被别人倾听
    public static final int COMMENT_LISTENER = 3;        // 回复
    public static final int TEST = 999;        // 测试单条消息到达
    public static final int BuyService= 4;        // 购买服务
    public static final int REFUND= 5;        // 退款
    public static final int CASH_SUCCEED = 7;  // 提现成功
    public static final int REWARD_ORDER = 10;  // 推送奖励
    public static final int BUY_VOICE = 13;  // 购买语音

    public static final int PRAISE_MONEY=15;//倾听者赞赏


    /**
     * Order push types. Both 0 and 1 send the same "action_order_arrived" broadcast, but only 0
     * attaches the parsed order.
     */
    public static final int ORDER_ARRIVED = 0;
    public static final int ORDER_BE_RECEIVED = 1;

    /**
     * Set by the Comment case before it builds its Intent or broadcast. The Zhuanti case uses a
     * local variable of the same name instead, so it leaves this field untouched.
     */
    private String headurl;

    private static final String TAG = FHPushService.class.getName();

    private NotificationManager manager;

    /**
     * 构造函数
     */
    public FHPushService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.e("友盟 ===FHPushService ,onStartCommand.called===");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 自定义消息处理方式
     */
    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        // The payload arrives as a JSON string. The parsed object must contain a "body" object, or
        // getJSONObject throws and the catch below drops the whole message.
        String message = intent.getStringExtra("body");
        LogUtils.e("友盟 ===推送过来的message = "+message);

        try {
            JSONObject jsonObject = new JSONObject(message);
            // 解析内容
            JSONObject body = jsonObject.getJSONObject("body");
            // PushParser turns the inner body into a PushObj whose type selects the case below;
            // the data object and alert text used in the cases also come from it.
            PushObj pushObj = PushParser.getPushInfo(body);

            // 获取服务器推送的内容类型 译: type
            switch (pushObj.getType()) {
                // 提现成功
                case CASH_SUCCEED:
                    // Cash, reward, hug and comment-listener pushes only broadcast an action. No
                    // notification is shown for them, even when the app is in the background.
                    Intent intent_cash = new Intent();
                    intent_cash.setAction("action_cash_success");
                    context.sendBroadcast(intent_cash);
                    break;

                    // 推送奖励
                case REWARD_ORDER:
                    Intent intent_reward = new Intent();
                    intent_reward.setAction("action_reward");
                    context.sendBroadcast(intent_reward);
                    break;

                // 推送有人来倾听
                case HUGGED:
                    // The hug profile URL is read from body rather than from the data object, and
                    // forwarded under "hug_profile_url".
                    String profileUrl = PushParser.getHugProfileUrl(body);
                    // send a broadCast
                    Intent intent_hug = new Intent();
                    intent_hug.setAction("action_hugged");
                    intent_hug.putExtra("hug_profile_url", profileUrl);
                    context.sendBroadcast(intent_hug);
                    break;

                // 有新评论
                case COMMENT_LISTENER:
                    Intent comment_listener = new Intent();
                    comment_listener.setAction("action_conmment_listener");
                    context.sendBroadcast(comment_listener);
                    break;

                //有新订单到达
                case ORDER_ARRIVED:

                    //解析订单订单并发送
                    JSONObject data = pushObj.getData();
                    // The order is first built from the data object, then passed with body to a
                    // second PushParser overload. The returned object is the one sent, serialized
                    // into a Bundle under "order_info", so OrderObj has to be Serializable.
                    OrderObj orderObj = PushParser.getOrderInfo(data);
                    orderObj = PushParser.getOrderInfo(body,orderObj);
                    Intent order_arrived = new Intent();
                    order_arrived.setAction("action_order_arrived");
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("order_info",orderObj);

                    order_arrived.putExtras(mBundle);
                    context.sendBroadcast(order_arrived);

                    break;
                //有新订单被接受
                case ORDER_BE_RECEIVED:
                    Intent order_be_received = new Intent();
                    order_be_received.setAction("action_order_arrived");
                    context.sendBroadcast(order_be_received);
                    break;

                // 系统消息
                case SYSTEM:
                    // System messages are received but produce neither a broadcast nor a
                    // notification.
                    break;

                //公开提问评论
                case Comment:
                    headurl = pushObj.getHeadUrl();
                    // This new PushObj is replaced at once by the one that PushParser.getHotId
                    // returns, and only its worry id is used.
                    PushObj hotobj1 = new PushObj();
                    JSONObject data1 = pushObj.getData();
                    hotobj1 = PushParser.getHotId(data1);
                    int worryid1 = hotobj1.getWorryId();
                    // When the app is in the background, the activity Intent is stored in the
                    // shared intents field, tagged with notifi 111, and handed to sendNotifier.
                    // Returning here skips the broadcast, so the screen opens only if the user
                    // taps the notification.
                    if (!EasyUtils.isAppRunningForeground(getApplicationContext())) {
                        EMLog.d(TAG, "app is running in backgroud");
                        intents = new Intent(getApplicationContext(), SameMoodDetailActivity.class);
                        intents.putExtra("intent_popular_title", pushObj.getAlert());
                        intents.putExtra("intent_popular_hotId", worryid1);
                        intents.putExtra("intent_popular_url", headurl);
                        intents.putExtra("notifi", 111);
                        sendNotifier(intents, pushObj.getAlert(), context);
                        return;
                    }
                    Intent comment = new Intent();
                    comment.setAction("comment");
                    comment.putExtra("PushAlert", pushObj.getAlert());
                    comment.putExtra("PushWorryID", worryid1);
                    comment.putExtra("PushBackground", headurl);
                    context.sendBroadcast(comment);
                    Log.e("tag","worryid----"+worryid1);
                    break;

                case BUY_VOICE://购买语音
                    // The flag is set to 4 before the foreground check, so it is written whether a
                    // notification or a broadcast follows. NotificationClickReceiver sets it to 3
                    // on a tap.
                    OperateSharePreferences.getInstance().setNotifyCaifuOnclick(4);
                    if (!EasyUtils.isAppRunningForeground(getApplicationContext())) {
                        EMLog.d(TAG, "app is running in backgroud");
                        intents = new Intent(getApplicationContext(), ListenerWealthActivity.class);
                        intents.putExtra("notifi", 111);
                        sendNotifier(intents, pushObj.getAlert(), context);
                        return;
                    }
                    Intent buyvoice = new Intent();
                    buyvoice.setAction("buy_voice");
                    buyvoice.putExtra("PushAlert", pushObj.getAlert());
                    context.sendBroadcast(buyvoice);
                    break;

                    //专题推送
                case Zhuanti:
                    PushObj zhuantiobj = new PushObj();
                    JSONObject databack = pushObj.getData();
                    // The topic id and background image come from the parsed data, while the title
                    // is the push alert.
                    zhuantiobj = PushParser.getHotId(databack);
                    String ztitle= pushObj.getAlert();
                    String ztopicId=zhuantiobj.getTopicId();
                    String headurl=zhuantiobj.getBackground();
                    if (!EasyUtils.isAppRunningForeground(getApplicationContext())) {
                        EMLog.d(TAG, "app is running in backgroud");
                        intents = new Intent(getApplicationContext(), AppZhuantiInfoActivity.class);
                        intents.putExtra("notifi", 111);
                        intents.putExtra("intent_popular_title", ztitle);
                        intents.putExtra("intent_popular_hotId", ztopicId);
                        intents.putExtra("intent_popular_url", headurl);
                        sendNotifier(intents, ztitle, context);
                        return;
                    }
                    // In the foreground, the same three popular extras given to the notification
                    // Intent are broadcast, plus the alert under "PushAlert".
                    Intent zhuanti = new Intent();
                    zhuanti.setAction("zhuanti");
                    zhuanti.putExtra("PushAlert", ztitle);
                    zhuanti.putExtra("intent_popular_title", ztitle);
                    zhuanti.putExtra("intent_popular_hotId", ztopicId);
                    zhuanti.putExtra("intent_popular_url", headurl);
                    context.sendBroadcast(zhuanti);
                    break;

                case PersonTiwen://倾听者个人提问
                   // The notify-click flag is set to 2 here and in PURSUE_VOICE and VOICE_ACCEPT.
                   // All three open MyAnswerActivity from the notification.
                   OperateSharePreferences.getInstance().setNotifyOnclick(2);
                    if (!EasyUtils.isAppRunningForeground(getApplicationContext())) {
                        EMLog.d(TAG, "app is running in backgroud");
                        intents = new Intent(getApplicationContext(), MyAnswerActivity.class);
                        intents.putExtra("notifi", 111);
                        sendNotifier(intents, pushObj.getAlert(), context);
                        return;
                    }
                    Intent commentListener = new Intent();
                    commentListener.setAction("person_tiwen");
                    commentListener.putExtra("PushAlert", pushObj.getAlert());
                    context.sendBroadcast(commentListener);
                    break;

                // Unlike the other interactive types, the buy-service push sets no preference flag
                // before notifying or broadcasting.
                case BuyService://购买服务
                    if (!EasyUtils.isAppRunningForeground(getApplicationContext())) {
                        EMLog.d(TAG, "app is running in backgroud");
                        intents = new Intent(getApplicationContext(), OrderFragmentActivity.class);
                        intents.putExtra("notifi", 111);
                        sendNotifier(intents, pushObj.getAlert(), context);
                        return;
                    }
                    Intent buyService = new Intent();
                    // Receivers must listen for the literal action string "bug_service".
                    buyService.setAction("bug_service");
                    buyService.putExtra("PushAlert", pushObj.getAlert());
                    context.sendBroadcast(buyService);
                    break;

                case REFUND: //退款
                    OperateSharePreferences.getInstance().setNotifyCaifuOnclick(4);
                    if (!EasyUtils.isAppRunningForeground(getApplicationContext())) {
                        EMLog.d(TAG, "app is running in backgroud");
                        intents = new Intent(getApplicationContext(), ListenerWealthActivity.class);
                        intents.putExtra("notifi", 111);
                        sendNotifier(intents, pushObj.getAlert(), context);
                        return;
                    }
                    Intent refund = new Intent();
                    refund.setAction("refund");
                    refund.putExtra("PushAlert", pushObj.getAlert());
                    context.sendBroadcast(refund);
                    break;

                case PRAISE_MONEY: //赞赏
                    OperateSharePreferences.getInstance().setNotifyCaifuOnclick(4);
                    if (!EasyUtils.isAppRunningForeground(getApplicationContext())) {
                        EMLog.d(TAG, "app is running in backgroud");
                        intents = new Intent(getApplicationContext(), ListenerWealthActivity.class);
                        intents.putExtra("notifi", 111);
                        sendNotifier(intents, pushObj.getAlert(), context);
                        return;
                    }
                    Intent praise_money = new Intent();
                    praise_money.setAction("praise_money");
                    praise_money.putExtra("PushAlert", pushObj.getAlert());
                    context.sendBroadcast(praise_money);
                    break;
                case PURSUE_VOICE://追问者 ：有人追问你
                    OperateSharePreferences.getInstance().setNotifyOnclick(2);
                    if (!EasyUtils.isAppRunningForeground(getApplicationContext())) {
                        EMLog.d(TAG, "app is running in backgroud");
                        intents = new Intent(getApplicationContext(), MyAnswerActivity.class);
                        intents.putExtra("notifi", 111);
                        sendNotifier(intents, pushObj.getAlert(), context);
                        return;
                    }
                    Intent pursueVoice = new Intent();
                    pursueVoice.setAction("pursue_voice");
                    pursueVoice.putExtra("PushAlert", pushObj.getAlert());
                    context.sendBroadcast(pursueVoice);
                    break;
                case VOICE_REPLY://倾听者 ：倾听者追问回答
                    // VOICE_REPLY is the only type that sets this third flag, to 6, and it opens
                    // MyAskActivity. NotificationClickReceiver sets the flag to 5 on a tap.
                    OperateSharePreferences.getInstance().setNotifyWOwenOnclick(6);
                    if (!EasyUtils.isAppRunningForeground(getApplicationContext())) {
                        EMLog.d(TAG, "app is running in backgroud");
                        intents = new Intent(getApplicationContext(), MyAskActivity.class);
                        intents.putExtra("notifi", 111);
                        sendNotifier(intents, pushObj.getAlert(), context);
                        return;
                    }
                    Intent voiceReply = new Intent();
                    voiceReply.setAction("voice_reply");
                    voiceReply.putExtra("PushAlert", pushObj.getAlert());
                    context.sendBroadcast(voiceReply);
                    break;
                case VOICE_ACCEPT://追问者语音接受
                    OperateSharePreferences.getInstance().setNotifyOnclick(2);
                    if (!EasyUtils.isAppRunningForeground(getApplicationContext())) {
                        EMLog.d(TAG, "app is running in backgroud");
                        intents = new Intent(getApplicationContext(), MyAnswerActivity.class);
                        intents.putExtra("notifi", 111);
                        sendNotifier(intents, pushObj.getAlert(), context);
                        return;
                    }
                    Intent voiceAccept = new Intent();
                    voiceAccept.setAction("voice_accept");
                    voiceAccept.putExtra("PushAlert", pushObj.getAlert());
                    context.sendBroadcast(voiceAccept);
                    break;
                //独白情绪推送消息
                case NEWS:
                    PushObj hotobj = new PushObj();
                    JSONObject data2 = pushObj.getData();
                    // Hot id and background come from the data object. In the background they go
                    // to PopularActivity along with a fixed detail-page address; in the foreground
                    // they are broadcast as "PushHotId" and "PushBackground".
                    hotobj = PushParser.getHotId(data2);
                    if (!EasyUtils.isAppRunningForeground(getApplicationContext())) {
                        EMLog.d(TAG, "app is running in backgroud");
                        intents = new Intent(getApplicationContext(), PopularActivity.class);
                        intents.putExtra("intent_popular_url", "http://api.host.example/front/mind_detail.html");
                        intents.putExtra("intent_popular_title", pushObj.getAlert());
                        intents.putExtra("intent_popular_hotId", hotobj.getHotId());
                        intents.putExtra("backbg", hotobj.getBackground());
                        intents.putExtra("notifi", 111);
                        sendNotifier(intents, pushObj.getAlert(), context);
                        return;
                    }

                    Intent hug_news = new Intent();
                    hug_news.setAction("hug_news");
                    hug_news.putExtra("PushAlert", pushObj.getAlert());
                    hug_news.putExtra("PushHotId", hotobj.getHotId());
                    hug_news.putExtra("PushBackground", hotobj.getBackground());
                    context.sendBroadcast(hug_news);
                    break;

                case TEST:
                    // Test pushes always show a fixed notification through Notify, whether or not
                    // the app is in the foreground.
                    Notify.notifcation(MyApplication.getAppContext(),"测试消息已到达Message",R.mipmap.ic_launcher,null,"测试消息已到达Title");
                    break;

            }


        } catch (JSONException e) {
            // Malformed JSON, or a missing key read with a get method, ends handling here: the
            // stack trace is printed and no broadcast or notification is sent.
            e.printStackTrace();
        }
    }

    /**
     * Shared across cases to hold the activity Intent passed to sendNotifier; it is reassigned
     * before every use.
     */
    private Intent intents;

    /**
     * Wraps the activity Intent in a "notify" broadcast to NotificationClickReceiver under
     * "realIntent", so a tap goes through the receiver. Request code 0 with FLAG_UPDATE_CURRENT
     * means all notifications share one PendingIntent whose extras are replaced each time.
     * Notification id 0 means each new notification replaces the previous one, so only the latest
     * push stays tappable.
     */
    private void sendNotifier(Intent intent, String str, Context mContext) {

        if (manager == null) {
            // Fetched on the first notification and kept for later calls.
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Intent it = new Intent(mContext, NotificationClickReceiver.class);
        it.putExtra("realIntent", intent);
        it.setAction("notify");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notify = new NotificationCompat.Builder(getApplicationContext()).setContentText(str)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentIntent(pendingIntent).build();
        // Auto-cancel removes the notification once tapped. Assigning defaults this way enables
        // only the default sound.
        notify.flags = Notification.FLAG_AUTO_CANCEL;
        notify.defaults = Notification.DEFAULT_SOUND;
        manager.notify(0, notify);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
