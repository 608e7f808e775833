/*
 * Holds the app's shared string keys, tags and codes in one place, plus a few mutable static
 * values that act as process-wide state. The final String and int fields are compile-time
 * constants, so Java copies their values into every class that uses them, and changing one needs
 * those classes recompiled. The non-final statics (TASK_NUMBER, type, the screen size fields and
 * paysuccess) can be read and written by any code. They keep their values until the process ends
 * or some code assigns them.
 */
package app;

public class Constants {


	/**
	 * Field names mix cases freely (Caifu, ClassPay, WODa); any stored or matched key compares on
	 * the String value, not on the field name.
	 */
	public final static String Caifu = "caifu";
	public final static String WELCOME = "welcome";
	public final static String ISOPENBULLET = "bullet";
	public static final String ClassPay = "classpay";

	public final static int PREFERENCES_VERSIONS = 1;// 当前版本
	public static final String ModeChange = "modechange";
	public static final String Person_tiwen = "person_tiwen";


	public static final String LOGIN_SUCCESS = "login_success";
	public static final String SUCCESS_HINT = "success_hint";
	public static final String ACTION_COMMENT_LISTENER = "action_conmment_listener";

	public static final String COMMENT_LISTENER = "comment_listener";

	public static final String REFUND = "refund";
	public static final String RENKE = "renke";

	//代表3种自定义推送消息的类型
	public static final String PersonQuestion = "question";// 代表被问问题
	public static final String StealListener = "steallistener";// 代表他人偷听后推送信息
	public static final String JIEDAN = "jiedan";// 代表接单失败


	/**
	 * Two distinct int codes, 0 and 1, declared beside the String key SELECT_MOOD_FORM_TYPE; an
	 * int that is neither value matches no named code here.
	 */
	public static final int SELECT_MOOD_FORM_SPLASH = 0;
	public static final int SELECT_MOOD_FORM_MOOD = 1;
	public static final String SELECT_MOOD_FORM_TYPE = "select_mood_from_type";

	public static final String  APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * Not final and never assigned here, so it starts at the int default 0 and then holds whatever
	 * value any code last wrote to it.
	 */
	public static int     TASK_NUMBER;
	public static final String  INTENT_PROFILE_INFO = "intent_profile_info";

	public static final String ZAN = "zan";
	public static final String PRAISE_MONEY = "praise_money";
	public static final String VOICE_ACCEPT = "voice_accept";
	public static final String VOICE_REPLY = "voice_reply";
	public static final String COMMENT_REPLY = "comment_reply";
	public static final String TOUTING_REPLY = "toureply";
	public static final String COMMENT = "comment";
	public static final String START_RECORD = "record";



	/** 传递数据*/
	public static final String  EXTRA_MODE = "extra_mode";



	/**
	 * 意见反馈的分类
	 */
	//bug服务
	public static final String BUG_SERVICE="bug_service";
	//修改配置
	public static final String CHANGE_ROLE="change_role";

	public static final String WEBURL="web_url";


	public static final String NETWORK_HOT_PERSON="network_hot_person";


	/**本地数据存放根目录*/
	public static final String DATA_DIR = "forhappy";


	/** 动态监听*/
	public static final String HOT_NEWS = "hug_news";
	public static final String SEND_MOOD = "sendmood";
	public static final String CIRCLE_GUIDE = "circle_guide";

	//热门人物模块
	public static final String HotPraise = "hotpraise";
	/**
	 * Starts at 0; only 0 and 1 carry a meaning according to the note beside it, and nothing here
	 * stops other values from being stored.
	 */
	public static int type = 0;//判断是热门还是最新最近 0为热门 1为最新

	/**
	 * 增加模块类型
     */
	public static final String Praise = "praise";
	public static final String WOWEN = "wowen";
	public static final String WODa = "woda";
	public static final String ZHUANTI = "zhuanti";
	public static final String BUY_VOICE = "buy_voice";
	public static final String PURSUE_VOICE = "pursue_voice";



	public static final String HUG_PROFILE_URL = "hug_profile_url";

	/** id*/
	public final static String INTENT_POPULAR_ID = "intent_popular_hotId";
	/** 标题*/
	public final static String INTENT_POPULAR_TITLE = "intent_popular_title";
	/** 社区链接*/
	public final static String INTENT_POPULAR_URL = "intent_popular_url";



	/** 传递编辑模块状态值*/
	public static final String INTENT_EDIT_TAG = "intent_tag";
	public static final String INTENT_LABEL = "intent_labels";
	/** 用户性别类型 */
	public static final String FEMALE = "2";//女
	public static final String MALE = "1";//男
	/** 推送过来的订单信息 (需向聊天页面传递)*/
	public static final String PUSH_ORDER_INFO = "order_info";
	/** 传递的命令行关键字符串 */
	public static final String BUNDLE_ORDER_INFO = "bundle_order_info";
	/** 分享专家返回的专家id及昵称 */
	public final static String INTENT_EXPERT_ID = "expert_id";
	public final static String INTENT_GOODLISTENER_NAME = "intent_goodlistener_name";
	public final static String INTENT_GOODLISTENER_PRICE = "intent_goodlistener_price";
	/** 编辑资料 */
	public final static String INTENT_GENDER = "intent_gender";//性别
	public final static String INTENT_MARITAL_STATUS = "intent_marital_status";//婚姻状态
	public final static String INTENT_AGE = "intent_age";//年龄
	public final static String INTENT_GOOD_AT = "intent_good_at";//我擅长的
	public final static String INTENT_SUMMARY = "intent_summary";//概要
	public final static String INTENT_PROFESSION = "intent_profession";//职业

	/** 推送的志愿者接单incoming响铃状态 */
	public static final String ACTION_ORDER_ARRIVED = "action_order_arrived";
	/** 推送的志愿者接单comming accept状态 */
	public static final String ACTION_ORDER_RECEIVED = "action_order_received";
	/** 环信相关的动作监听*/
	public static final String ACTION_LOGOUT                = "content_update_logout";
	public static final String ACTION_CASH_SUCCESS          = "action_cash_success";
	public static final String ACTION_HUGGED                = "action_hugged";
	public static final String ACTION_REWARD                = "action_reward";
	/** 志愿者收到接单的广播*/
	public static final String CONTENT_UPDATE_RECEIVED_ORDER = "content_update_received_order";
	/**志愿者已拒单*/
	public static final String CONTENT_UPDATE_REFUSE_ORDER = "content_update_refuse_order";

	/** 屏幕宽 */
	public static int SCREEN_WIDTH = 0;
	/** 屏幕高度 */
	public static int SCREEN_HEIGHT = 0;
	/** 屏幕伸缩比例 */
	public static float SCREEN_SCALE;
	/**
	 * Starts false and, as a plain static, is shared by all code in the process; it returns to
	 * false only when the process restarts or some code assigns it.
	 */
	public static boolean paysuccess = false;



}
