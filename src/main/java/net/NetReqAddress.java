/*
 * Collects the server paths and full addresses the app calls as interface constants, which Java
 * makes public, static and final implicitly. Most values are paths that NetReqManager.post appends
 * to HOST_ADDRESS before adding the token; for example, HUG becomes HOST_ADDRESS +
 * "worry/hug?token=" + token. A few are complete addresses rather than paths. Some names share a
 * path: ADD_MOOD and EXPRESS_MOOD are both "worry/add", HEAD_URL and ZHENSHU_URL are both
 * "user/head_url", and GET_LISTENER_INFO and LISTENER_INFO are both "listener/info". Editing one
 * of a pair leaves the other on the old path.
 */
package net;

public interface NetReqAddress {

	/**
	 * Unlike the literal constants, this one calls System.getProperty, so it is not a compile-time
	 * constant. It is evaluated once, when the interface is first initialized, and other classes
	 * read it at run time instead of inlining it. Setting forhappy.host after that point changes
	 * neither this value nor URL_HOT_URL. A value supplied through the property needs a trailing
	 * slash, since paths such as "worry/hug" are appended without one.
	 */
	public static final String HOST_ADDRESS = System.getProperty("forhappy.host", "https://api.app.example/");
	/**
	 * A full base address, so it does not follow HOST_ADDRESS or the forhappy.host property. It is
	 * a compile-time constant and is inlined into the classes that use it.
	 */
	public static final String QiniuGetURL = "http://cdn.app.example/";
	public static final String INVITE_CODE = "share/invite_code";
	
	// 获取验证码
	public static final String GET_CHECKCODE = "sys/mobilecode";
	// 检查验证码
	public static final String CHECK_CHECKCODE = "sys/checkcode";
	// 用户注册
	public static final String USER_REGISTER = "user/register";
	// 找回密码
	public static final String FIND_PWD = "user/findpwd";
	// 重置密码
	public static final String USER_RESET_PWD = "user/resetpwd";
	// 手机号登陆
	public static final String LOGIN_MOBILE = "user/mobilelogin";
	//第三方登录回调
	public static final String THIRDINFO = "user/thirdlogin_call_back";
	// 第三方登录
	public static final String LOGIN_THIRD = "user/thirdlogin";
	// 编辑用户信息
	public static final String USER_EDIT = "user/edit";
	// 上传图片
	public static final String UPLOAD_IMG = "user/upload_image";
	//上传心理测试结果
	public static final String EDIT_PSYCHIC_INFO = "user/mental_edit";
	//注销登陆 
	public static final String LOG_OUT = "user/logout";
	//通知列表
	public static final String NOTICELIST = "user/notice_list";
	//暖心币转现列表
	public static final String USER_ACCOUNT_TRACE = "account/trace";
	//暖心币张户余额
	public static final String USER_ACCOUNT_CURRENT = "account/current";
	//绑定支付宝账号
	public static final String ACCOUNT_BING_ALI_PAY = "account/bindalipay";
	//暖心币转现现金
	public static final String ACCOUNT_TO_CASH = "account/tocash";
	//获取tiqu金额列表接口
	public static final String USER_VALIDATE_CASH = "sys/validatetocash";
	//问题报道
	public static final String CHAT_REPORT = "sys/report";
	//暖心币结束会话
	public static final String CHAT_STOP = "talk/stop";
	//暖心币支付接口
	public static final String PAY_REQUEST = "talk/pay";
	// 用户反馈接口
	public static final String USER_FEEB_BACK = "sys/feedback";
	// 轮播图
	public static final String banner_url = "sys/banner";
	// 小友列表
	public static final String GET_EXPERT_LIST = "listener/list";
	//暖心币免费更新在线时长
	public static final String updateOrder_url = "listener/updateOrder";
	//推送暖心币余额不足提供切换历史会话接口
	public static final String Insert_voice = "voice/insert_voice";
	// 添加/编辑心情【发诉说】
	public static final String ADD_MOOD = "worry/add";
	// 发表心情
	public static final String EXPRESS_MOOD = "worry/add";
	// 验证小有邀请码是否有效
	public static final String CHECK_VALIDATE = "sys/validateinvite";
	//获取诉说列表
	public static final String GET_SAME_MOOD_LIST= "worry/sorrys";
	//热门处方笺列表
	public static final String GET_SAME_MOOD_Hot= "worry/sorrys_hot";
	//分享
	public static final String SaveURL = "front/share.html";
	//分享处方笺
	public static final String Same_Mood_Url = "front/comment.html";
	
	
	
	
	/**
	 * PersonHome, SeconsSub and SeconsTwo are HTML page paths, like SaveURL above. They are the
	 * only values here that end in '?', so whatever text is appended after them forms the query
	 * string.
	 */
	public static final String PersonHome = "front/QA_home.html?";
	public static final String SeconsSub = "front/QA_q_detail.html?";
	public static final String SeconsTwo = "front/QA_a_detail.html?";
	/**
	 * PersonHomePay has no '?' and is an ordinary API path, the same form as the entries that post
	 * joins to HOST_ADDRESS.
	 */
	public static final String PersonHomePay = "listener/insertQuestion";
	

	//请求语音拨入电话
	public static final String accept = "voice/accept";
	//语音列表
	public static final String VoiceListUrl = "voice/selectVoice";
	
	// 添加/编辑小有
	public static final String ADD_SORRY = "worry/addsorry";
	//提问我的有第
	public static final String meQuestion = "voice/meQuestion";
	//常问我的有第
	public static final String question_closely = "voice/question_closely";
	//我收听的
	public static final String meListener = "voice/meListen";
	//我回答的
	public static final String meAnswer = "voice/meAnswer";
	//语音获取Mp3地址
	public static final String voiceMp3 = "voice/voiceMp3";
	//点赞
	public static final String h5Zanshang = "voice/praiseMoney";
	//点赞支付接口
	public static final String voicepay = "voice/pay";
	// 关闭心情
	public static final String CLOSE_MOOD = "worry/close";
	// 设置心情权限
	public static final String SET_MOOD_TYPE = "worry/set";
	// 拥抱
	public static final String HUG = "worry/hug";
	//分享信息回调
	public static final String pdateForwardNum = "share/updateForwardNum";
	
	//接单  改
	public static final String ACCEPT_ORDER = "worry/accept";
	// 拒绝接单
	public static final String REFUSE_ORDER = "worry/refuse";
	//列表下拉刷新接口
	public static final String newWorryCount = "listener/newWorryCount";
	//待关怀列表
	public static final String GET_CARE_LIST = "listener/worryList";
	
	//小有状态
	public static final String START_RECEIVE_ORDER = "listener/start";
	// 关闭接单
	public static final String STOP_RECEIVE_ORDER = "listener/stop";
	//获取订单列表
	public static final String GET_ORDER_LIST = "listener/orderList";
	
	//获取小有信息
	public static final String GET_LISTENER_INFO = "listener/info";
	//评论部分
	public static final String COMMENT = "listener/comment";
	//打赏
	public static final String REWARD = "listener/reward";
	//打赏
	public static final String Share_Reward = "share/reward";
	//评论列表
	public static final String CONTENTS = "listener/comment_list";
	//获取小有信息参数
	public static final String LISTENER_INFO = "listener/info";
	
	
	// 等级权益说明
	public static final String URL_LISTENER_RULE = "http://www.app.example/reg.html";
	//使用说明 
	public static final String URL_SERVER_RULE = "http://www.app.example/regu.html";
	//优秀小有是怎样炼成的
	public static final String URL_GOOD_LISTENER = "http://www.app.example/ueg.html";
	//心理课堂
	public static final String URL_HOT_URL = HOST_ADDRESS + "front/mind_detail.html";
	//头像接口地址
	public static final String HEAD_URL = "user/head_url";
	
	//头像接口地址
	public static final String ZHENSHU_URL = "user/head_url";
	
	//人民币支付接口 
	public static final String balancePay = "sys/balancePay";
	
	/**
	 * A complete address that ignores forhappy.host. Of the full addresses here, only URL_HOT_URL
	 * is derived from HOST_ADDRESS. QiniuGetURL, URL_LISTENER_RULE, URL_SERVER_RULE,
	 * URL_GOOD_LISTENER and this one are fixed literals.
	 */
	public static final String downloadapkUrl = "https://www.api.app.example/download/android.apk";
	
	//群是否存在
	public static final String GruopisEnd = "sys/getstatus";
	// 分享会报名
	public static final String APPLY = "meeting/apply";
	// 分享会
	public static final String APPZHUANTI = "symposium/apply";
	//小课
	public static final String APPCLASS = "course/apply";
	//每日签到
	public static final String checkIn_url = "user/checkIn";
	
	//获取报名列表
	public static final String GET_APPLY_LIST = "meeting/apply_list";
	//获取分享会列表
	public static final String GET_APPZHUANTI_LIST = "symposium/list";
	//获取报名列表
	public static final String GET_APPCLASS_LIST = "course/apply_list";
	//分享会详情接口
	public static final String GET_POPULAR_SHARE_Detail = "meeting/detail";
	//获取分享会门票北地截
	public static final String APPLY_DOOR_RENZHEN = "meeting/validation";
	//获取小课门票北地截
	public static final String Class_DOOR_RENZHEN = "course/validation";
	//获取分享会列表
	public static final String GET_POPULAR_SHARE_LIST = "share/list";
	//结束直播
	public static final String SHARE_END = "meeting/finish";
	//结束小课
	public static final String CLASS_END = "course/finish";
	//check_update
	public static final String check_update = "sys/check_update";
	
	//获取小有量表
	public static final String GET_PSYCHIC_LIST = "listener/mental_list";
	//获取试卷问题
	public static final String GET_EXAM_PAPER = "listener/questions";

	//小课包年支付
	public static final String Pay_COURSE = "course/pay";
	

}
