/*
 * Starts the app process and turns incoming chat SDK messages into system notifications. onCreate
 * first sets up push and the shared managers in every process, then, only in the main process,
 * initializes the chat SDK, payments, the upload client and two background services. As the
 * registered chat event listener, onEvent finds or builds a ChatObj for the conversation, either
 * from ChatDao or from the group server inside a callback, and stores it in the chatObj field. It
 * then fills a ChatActivity intent and calls sendNotifier, which reads that same field for the
 * title. All notifications share one id, so a newer one replaces the older.
 */
package app;

import activity.chat.ChatActivity;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import cn.beecloud.BeeCloud;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.database.ChatDao;
import com.easemob.easeui.images.ThumbnailManager;
import com.easemob.easeui.model.ChatObj;
import com.easemob.exceptions.EaseMobException;
import com.forhappy.R;
import com.lidroid.xutils.util.LogUtils;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

import java.util.HashSet;
import java.util.List;

import listener.ListenerManager;

import mood.MoodManager;

import net.NetReqManager;

import resonance.ResonanceManager;

import service.CheckPayTalkService;
import service.EaseLoginService;

import utils.NormalUtils;

/**
 * Registered with the chat SDK as its event listener in initEase; the instance fields below
 * persist across events, so notification state builds up for the life of the process.
 */
public class MyApplication extends MultiDexApplication implements EMEventListener {
	
	/**
	 * Assigned in init() during onCreate; getAppContext returns null if it is called before that.
	 */
	private static Context appContext;
    public static UploadManager uploadManager;
	
	//存储相关
    private OperateSharePreferences operateSharePreferences;
    private NetReqManager netReqManager;
    private ThumbnailManager thumbnailManager;
   
    //回音圈相关
    private ResonanceManager resonanceManager;
	private MoodManager moodManager;
	private ListenerManager listenerManager;

    //环信
    private ChatDao chatDao;
    private ChatObj chatObj;
    EMGroup group;
    
    //悬浮框参数
	private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

	/**
	 * sendNotifier indexes this array by message type: 1 image, 2 voice, 3 location, 4 video, 5
	 * file.
	 */
	protected static final String[] msgs = new String[] { "发来一条消息", "发来一张图片", "发来一段语音", "发来位置信息", "发来一个视频", "发来一个文件",
			"%1个联系人发来%2条消息" };

    /**
     * Both values grow on every sendNotifier call; nothing in this class clears them.
     */
    protected HashSet<String> fromUsers = new HashSet<String>();
    protected int notificationNum = 0;
    protected NotificationManager manager;
    /**
     * Used both as the PendingIntent request code and as the notification id, so each new chat
     * notification replaces the one before instead of stacking.
     */
    protected static int notifyID = 341;
	

	public WindowManager.LayoutParams getWindowParams() {
		return windowParams;
	}


	public static Context getAppContext() {
		return appContext;
	}
	
	
	
	@Override
	public void onCreate() {
		// init() runs before the main-process check, so appContext and the managers are set in
		// every process of the app. The chat SDK, payment, upload and service setup happen only
		// when the process name equals the package name.
		super.onCreate();
		//推送	
		initPush();
		//初始化相关管理类
		init();
		//只在主进程中执行以下初始化
		if (getPackageName().equals(getCurProcessName(this))) {
			initEase();
			initBeeCloud();
			//七牛初始化
			initQiniu();
			//开启service轮询聊天初始化信息，避免受MainActivity回收
			startEaseMessageEventService();
			//启动检测长时未付款会话
			startPayTalkTimerService();
		}
	}

	//获取当前进程名，找不到时返回null
	public String getCurProcessName(Context context) {
		// Scans the running processes for the current pid; when none matches it returns null,
		// which makes the caller's equals check false and skips the main-process setup.
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}



	//检测长时未付款的会话
	private void startPayTalkTimerService() {
		Intent intent = new Intent(this, CheckPayTalkService.class);
		// Calling startService on a service that is already running delivers another start request
		// rather than creating a second instance.
		startService(intent);
	}


	//开启服务监听环信初始化情况
	private void startEaseMessageEventService() {
		Intent intent = new Intent(this, EaseLoginService.class);
		startService(intent);
	}


	//七牛初始化
	private void initQiniu() {
		// 单次上传的chunk大小256K
		// 断点上传阈值512K
		// 连接超时10s，响应超时60s
		Configuration config = new Configuration.Builder().chunkSize(256 * 1024)
				.putThreshhold(512 * 1024).connectTimeout(10)
				.responseTimeout(60).build();
		// Static and set only here, so uploadManager stays null in any process that skips the
		// main-process block.
		uploadManager = new UploadManager(config);
	}


	private void initBeeCloud() {
		// Passing false turns sandbox mode off, so payments go to the live environment set by the
		// id and secret below.
		BeeCloud.setSandbox(false);
		String secretLive = "YOUR_BEECLOUD_APP_SECRET";
		BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID",secretLive);
	}

    /** 
     * 初始化推送服务
     */
	private void initPush() {

		final PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
		mPushAgent.onAppStart(); 
		mPushAgent.enable();

		//打印设备号
		String device_token = UmengRegistrar.getRegistrationId(this);
		LogUtils.e("友盟 === device token = " + device_token);

		//开启调试日志
		mPushAgent.setDebugMode(true);

		LogUtils.e("友盟 === register = " + mPushAgent.isRegistered() +" ,enable = " + mPushAgent.isEnabled());

		// 关闭默认的页面时长统计
		MobclickAgent.openActivityDurationTrack(false);

		new UmengMessageHandler() {
			@Override
			public void dealWithCustomMessage(final Context context, final UMessage uMessage) {

				super.dealWithCustomMessage(context, uMessage);
				
				// new Handler() binds to the looper of the thread running this callback; the
				// posted Runnable records a click for the message and shows its custom payload as
				// a long toast.
				new Handler().post(new Runnable() {
					@Override
					public void run() {

						boolean isClickOrDismissed = true;
						if(isClickOrDismissed) {
							//自定义消息的点击统计
							UTrack.getInstance(MyApplication.this.getApplicationContext()).trackMsgClick(uMessage);
						} else {
							//自定义消息的忽略统计
							UTrack.getInstance(MyApplication.this.getApplicationContext()).trackMsgDismissed(uMessage);
						}
						Toast.makeText(context, uMessage.custom, Toast.LENGTH_LONG).show();
					}
				});
			}

			/**
			 * 通知的回调方法（通知送达时会回调）
			 */
			@Override
			public Notification getNotification(Context context, UMessage msg) {
				// Logs the arriving message, then returns the SDK's default notification
				// unchanged.
				Log.e("tag", "uMessage---" + msg.toString());
				return super.getNotification(context, msg);
			}
		};
	}

	/**
	 * 环信
	 */
	private void initEase() {

	    int pid = android.os.Process.myPid();
        // Checks the name of this pid again so the UI kit is set up once even if onCreate runs in
        // several processes; the event registration below sits outside this check.
        String processAppName = NormalUtils.getAppName(this,pid);

        // 如果app启用了远程的service，此application:onCreate会被调用2次
        // 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次

        if (getPackageName().equals(processAppName)) {
	        EaseUI.getInstance().init(this);
	        //设置是否打印日志，发布app时需改为false
	        EMChat.getInstance().setDebugMode(true);
        }

        // Subscribes this object to new, offline, delivery-ack, read-ack and command messages, and
        // onEvent returns early for both ack kinds. chatDao is assigned after registration, and
        // onEvent uses it for conversation lookups.
        EMChatManager.getInstance().registerEventListener(
                this,
                new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventOfflineMessage,
                        EMNotifierEvent.Event.EventDeliveryAck, EMNotifierEvent.Event.EventReadAck,
                        EMNotifierEvent.Event.EventNewCMDMessage });
        //db操作
        chatDao = ChatDao.getInstance(getApplicationContext());
    }

	
	/**
	 * 初始化操作
	 */
	private void init() {
		//application实例
		appContext = this;
		
		//SharePreferences
		operateSharePreferences = OperateSharePreferences.getInstance();
		// Order matters: NetReqManager.init takes the preferences helper, and the three feature
		// managers take netReqManager, so each must be initialized before the next.
		operateSharePreferences.init(this);
		
		//NetWorkRequest
		netReqManager = NetReqManager.getInstance();
		netReqManager.init(this, operateSharePreferences);

		//ImageLoader
		thumbnailManager = ThumbnailManager.getInstance();
		thumbnailManager.init(this);
		
		resonanceManager = ResonanceManager.getInstance();
		resonanceManager.init(netReqManager);
		
		moodManager = MoodManager.getInstance();
		moodManager.init(netReqManager);

		listenerManager = ListenerManager.getInstance();
		listenerManager.init(netReqManager);
	}


    @Override
    public void onEvent(EMNotifierEvent event) {
        // Assumes every subscribed event carries an EMMessage. Delivery and read acks are for a
        // message this user sent, so nothing arrived: no notification and no tone.
        if (event.getEvent() == EMNotifierEvent.Event.EventDeliveryAck
                || event.getEvent() == EMNotifierEvent.Event.EventReadAck) {
            return;
        }
        final EMMessage message = (EMMessage)event.getData();
        // Unread messages also send a broadcast with action "message", whether or not a
        // notification is posted later.
        if(message.isUnread()) {
            Intent intent=new Intent();
            intent.setAction("message");
            sendBroadcast(intent);
        }
        Log.e("TAG","111接收到新消息"+message.getBody().toString());
        // One intent is built here and filled in by each branch; the notifi extra 111 is set for
        // every chat type.
        final Intent intent = new Intent(getApplicationContext(),ChatActivity.class);
        intent.putExtra("notifi",111);
        if(message.getChatType()== EMMessage.ChatType.Chat){
            Log.e("TAG","222接收到新消息");
            // Single chats are keyed by the sender's id, and the result is kept in the chatObj
            // field that sendNotifier reads for the title.
            chatObj = chatDao.selectUser(message.getFrom());
            // Unknown single-chat peer: build a record from message attributes. If an attribute is
            // missing, chatObj stays null and no notification is posted.
            if (chatObj==null){
                try {
                    String head = message.getStringAttribute("head");
                    int type = message.getIntAttribute("type");
                    String name = message.getStringAttribute("name");
                    String talkId =  message.getStringAttribute("talkId");

                    chatObj = new ChatObj(head, name, type, message.getFrom(), talkId);
                    // Saves the new record so later messages from this sender find it in the
                    // database.
                    chatDao.insertUser(chatObj);
                } catch (EaseMobException e) {
                    e.printStackTrace();
                }

                Log.e("TAG","333接收到新消息");
            }
            // The bundle is attached even when chatObj is null, but a notification is posted only
            // when a record exists.
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_chat",chatObj);
            intent.putExtra("chatType",message.getChatType());
            intent.putExtras(bundle);
            if (chatObj != null) {
                sendNotifier(intent,message);
            }
        }else{
            Log.e("TAG","444接收到新消息"+message.getTo());
            // Group chats are keyed by the message's recipient, which holds the group id.
            chatObj = chatDao.selectUser(message.getTo());
            Log.e("tag","chatObjs11-----"+chatObj);
            if (chatObj==null){
                // On a cache miss the lookup is asynchronous, so this callback posts the
                // notification later, after the tone at the end of onEvent has already played.
                EMGroupManager.getInstance().asyncGetGroupsFromServer(new EMValueCallBack<List<EMGroup>>() {
                    @Override
                    public void onSuccess(List<EMGroup> value) {
                        try {
                            group = EMGroupManager.getInstance().getGroupFromServer(message.getTo());
                            Log.e("tag","group-----"+group.getGroupName());
                            Log.e("tag","chatObjs22-----"+group.getDescription());
                            String desc = group.getDescription();
                            String descImg="",typ="";
                            // 群描述中可能带有头像链接，"分享会"类型为1，其余为2
                            if (desc.contains("http://")){
                                String[] result = desc.split("http://");
                                descImg = "http://"+result[1];

                                if (result[0].contains("分享会")){
                                    typ = "1";
                                }else{
                                    typ = "2";
                                }
                            }else
                            if (desc.contains("分享会")){
                                typ = "1";
                            }else{
                                typ = "2";
                            }
                            // The record is stored with type 2 whatever typ says; typ reaches
                            // ChatActivity only as the type extra.
                            chatObj = new ChatObj(descImg, group.getGroupName(), 2, message.getTo(), message.getTo());
                            chatDao.insertUser(chatObj);
                            intent.putExtra("chatType",2);
                            intent.putExtra("extra_chat",chatObj);
                            intent.putExtra("type",typ);
                            // The hi extra is the logged-in user's name followed by 已加入群聊, read
                            // from the saved user information.
                            intent.putExtra("hi", OperateSharePreferences.getInstance().getUserInformation().getName()+"已加入群聊");
                            sendNotifier(intent,message);
                        } catch (EaseMobException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(int error, String errorMsg) {
                    }
                });
            }else {

                // Cached group: the same extras as the fetched case, except type, which is an
                // empty string here.
                intent.putExtra("chatType",2);
                intent.putExtra("extra_chat",chatObj);
                intent.putExtra("type","");
                intent.putExtra("hi", OperateSharePreferences.getInstance().getUserInformation().getName()+"已加入群聊");
                sendNotifier(intent,message);
            }

        }


        // Runs for every non-ack event, including group messages whose notification is still
        // waiting in the async callback.
        EaseUI.getInstance().getNotifier().viberateAndPlayTone(message);
    }

    /**
     * Relies on the caller having set the chatObj field first; its name becomes the title and the
     * ticker prefix.
     */
    public void sendNotifier(Intent intent,EMMessage message) {
        String username = message.getFrom();
        String ticker = username;
        ticker += " ";
        switch (message.getType()) {
            // Text messages replace the ticker with the message text alone; the other listed types
            // append a phrase to the sender id. Example: an image from user u1 gives "u1 发来一张图片",
            // while the text "ok" gives just "ok".
            case TXT:
                ticker = ((TextMessageBody) message.getBody()).getMessage();
                break;
            case IMAGE:
                ticker += msgs[1];
                break;
            case VOICE:
                ticker += msgs[2];
                break;
            case LOCATION:
                ticker += msgs[3];
                break;
            case VIDEO:
                ticker += msgs[4];
                break;
            case FILE:
                ticker += msgs[5];
                break;
            // Any other type leaves the ticker as the sender id followed by a space.
            default:
                break;
        }

        notificationNum++;
        fromUsers.add(message.getFrom());

        fromUsers.size();

        // The NotificationManager is looked up once and then reused.
        if(manager==null){
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // FLAG_UPDATE_CURRENT keeps one PendingIntent for this request code and overwrites its
        // extras, so a tap opens the chat of the latest message.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notifyID,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);



        Notification notification = new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(chatObj.getName())
                .setContentText(ticker)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setTicker(chatObj.getName() + ":" + ticker)
                .setContentIntent(pendingIntent).build();

        manager.notify(notifyID,notification);
    }
	
}
