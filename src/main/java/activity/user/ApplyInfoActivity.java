/*
 * Shows a meeting detail page in a WebView and walks the user through the checks needed to enter
 * that meeting's group chat. The page URL is built from the intent's keyId and uid plus the stored
 * access token, and the page can call back through the "OCModel" JavaScript bridge to ask a paid
 * question. When a loaded URL carries a "#session" fragment, the group is fetched on a background
 * thread, and then the entry check runs on the UI thread: login first, then "meeting/validation".
 * If validation fails, a dialog offers paying (type "1") or sharing (type "2" once the share
 * completes), and either choice re-runs the check. If it passes, "sys/getstatus" decides between
 * the waiting screen and joining and opening the group chat.
 */
package activity.user;

import activity.BaseActivity;
import activity.chat.ChatActivity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.OperateSharePreferences;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.database.ChatDao;
import com.easemob.easeui.model.ChatObj;
import com.easemob.easeui.widget.AlertDialog;
import com.easemob.exceptions.EaseMobException;
import com.forhappy.R;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.List;

import model.JavaScriptObject;
import model.PayBean;
import model.ShareDetailBean;
import model.ShareObjBean;
import model.UserInfoBean;
import model.UserObj;

import net.BaseRequestCallBack;
import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import utils.ParamsUtils;
import utils.ProcessJson;
import utils.ToastUtils;

import view.ShareWindow;

public class ApplyInfoActivity extends BaseActivity implements PlatformActionListener,ShareWindow.CopyCallBack {

	private ChatDao chatDao;
	private WebView mWebView;
	private ApplyInfoActivity context;
	private String mappUrl;
	private String mUrl;
	private String mtitle;
	private int mkeyId;
	private String muid;
	private String mtoken;
	/**
	 * Validation type sent to meeting/validation. It is empty on the first check, "1" after the
	 * pay button and "2" after a share that completes while isYanZheng is set.
	 */
	private String type = "";
	/**
	 * Parsed from the page's JSON in getTheInnerUserInfo.
	 */
	private double price;//爱心值
	private ShareDetailBean shareDetailBean;

	private String mappShareUrl;
	private String mbackurl;
	/**
	 * Filled from the "#session=" fragment in onPageFinished, then used for the status request and
	 * as the chat ID in ChatObj.
	 */
	private String groupID;//分享会环信群ID
	/**
	 * Written by the background fetch thread. It stays at its previous value (null at first) if
	 * the fetch throws, which is why ShareisStart checks it for null.
	 */
	private EMGroup group;
	private String startTime;

	private  String userid ;
	private  ShareWindow mShareWindow;

	private NetReqManager netReqManager;
	/**
	 * True only while a share is meant to satisfy entry validation; onComplete re-validates with
	 * type "2" only when it is set.
	 */
	private boolean isYanZheng;

	private String mShareUrl;//分享会链接

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, true, "详情") ;
		setContentView(R.layout.activity_popular);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		super.init();
		context = ApplyInfoActivity.this;
		netReqManager = NetReqManager.getInstance();
		mUrl = "https://api.share-meet.example/";
		chatDao = ChatDao.getInstance(context);
		// Defaults to 0 when the intent has no keyId.
		mkeyId = getIntent().getIntExtra("keyId", 0);
		muid = getIntent().getStringExtra("uid");
		userid =  OperateSharePreferences.getInstance().getUserInformation().getUid()+"";
		mbackurl =  getIntent().getStringExtra("intent_popular_url");
		mtoken= OperateSharePreferences.getInstance().getAccessToken() ;
		// Covers null too, so the page URL gets an empty token parameter instead of the text
		// "null".
		if(TextUtils.isEmpty(mtoken)){
			mtoken = "";
		}
		mShareUrl = getIntent().getStringExtra("web_url");
		mtitle = getIntent().getStringExtra("title") ;
	}

	@Override
	public void rightButtonClick(View v) {
		// A share started from the title-bar icon is not an entry share, so clearing the flag
		// stops onComplete from re-running validation.
		isYanZheng = false;
		mShareWindow.showAtDecorView(); ;
		if(!mShareWindow.mPopMenu.isShowing()){
			mShareWindow.mPopMenu.show();
		}
	}

	@Override
	public void initView() {
		btn_right.setVisibility(View.GONE) ;
		iv_right.setVisibility(View.VISIBLE) ;
		iv_right.setImageResource(R.drawable.fenxiang_icon) ;
		ll_left.setOnClickListener(this) ;
		mWebView = (WebView) findViewById(R.id.popular_web_view);
		//分享会的分享
		mappUrl =  mUrl + "front/discovery.html?keyId=" + mkeyId + "&uid=" + muid +"&token=" + mtoken;
		mappShareUrl =  mUrl + "front/discovery.html?keyId=" + mkeyId + "&uid=" + muid;
		/**
		 * 分享信息
		 */
		if(!TextUtils.isEmpty(mShareUrl)){
			mShareWindow = new ShareWindow(this, ParamsUtils
					.shareContent("如何安全优雅地呵呵",
							"安抚你的小情绪", mappShareUrl, ""),
					this,this);
		}else {
			mShareWindow = new ShareWindow(this, ParamsUtils
					.shareContent("免费分享会|" + mtitle,
							mtitle, mappShareUrl, mbackurl),
					this,this);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the client and bridge are set again and the page reloads each
		// time the activity returns to the foreground.
		initData();
	}

	/**
	 * 去掉日志里的访问令牌
	 */
	private String maskToken(String url) {
		// The empty check matters: String.replace with an empty target would insert "***" between
		// every character. Example: token "abc" turns "...&token=abc" into "...&token=***".
		return TextUtils.isEmpty(mtoken) ? url : url.replace(mtoken, "***");
	}

	@Override
	public void initData() {
		WebSettings webSettings=mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);//打开js支持
		// Page script reaches JavaScriptObj as window.OCModel; only its @JavascriptInterface
		// methods are callable.
		mWebView.addJavascriptInterface(new JavaScriptObj() , "OCModel");

		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("applyUrl=====",maskToken(url));
				bridgeOwnPagesOnly(view, mUrl, url, new JavaScriptObj());
				view.loadUrl(url);
				// Loading the URL here and returning true keeps every navigation inside this
				// WebView.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.e("applyUrl",maskToken(url));
				/**
				 * 从链接中取出群组ID并同步群组信息
				 */
				if(url.contains("#session")){
					// Example: "...#session=g42" gives session "#session=g42" and groupID "g42".
					// The split uses the first '#' and the first '=' after it.
					String session = url.substring(url.indexOf("#"),url.length());
					groupID = session.substring(session.indexOf("=")+1 , session.length());
					Log.i("群组ID-------",groupID);
					// The group fetch and the local group update are blocking network and storage
					// calls, so they run off the UI thread.
					new Thread(new Runnable() {
						@Override
						public void run() {

							try {
								group =  EMGroupManager.getInstance().getGroupFromServer(groupID);
								EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
							} catch (EaseMobException e) {
								e.printStackTrace();
							}
							// 群组信息取到后再校验进入
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									applyDoorUrl(type);
								}
							});
						}
					}).start();
				}
			}
		});

		mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		if(mappUrl.equals("http://www.share-meet.example/reg.html") ||
				mUrl.equals("http://www.share-meet.example/ueg.html")
				||mUrl.equals("http://www.share-meet.example/regu.html"))

		{
			mWebView.loadUrl(mUrl);

		}
		else
		{
			mWebView.loadUrl(mappUrl);
		}
	}


	@Override
	public void addListener() {

	}

	@Override
	public void onClick(View v) {
		// Only the left title button is registered here, so any click routed to this method closes
		// the page.
		finish() ;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return  super.onKeyDown(keyCode, event);
	}
	/**
	 * 供网页调用的 JS 接口
	 */
	public class JavaScriptObj{
		@android.webkit.JavascriptInterface
		public void getTheInnerUserInfo(String json){
			//在 UI 线程中调用 WebView
			mWebView.post(new Runnable() {
				@Override
				public void run() {
					mWebView.loadUrl("javascript:getTheInnerUserInfoResult()");
				}
			});
			Log.e("tag", "分享会---11-------" + json);
			JavaScriptObject data = ProcessJson
					.processMyJson(json, JavaScriptObject.class);
			// Throws NumberFormatException if the page sends a missing or non-numeric price.
			price = Double.parseDouble(data.getPrice());
		}
		@android.webkit.JavascriptInterface
		public void someOneAskedMeAQuestion(String json){
			Log.e("tag", "个人主页------ff----" + json);

			JavaScriptObject data = ProcessJson
					.processMyJson(json, JavaScriptObject.class);
			// An empty question only shows a toast, and no order request is sent.
			if (TextUtils.isEmpty(data.getText())){

				ToastUtils.Toast(context, "问题不能为空哦!");
			}else {
				// The uid must be a decimal integer string, or parseInt throws.
				getBillNum(Integer.parseInt(data.getUid()) , data.getText());
			}

		}
	}

	private void getBillNum(final int uid, String text) {
		netReqManager.post("listener/insertQuestion", ParamsUtils.PersonHomePay(uid, text),
				new NormalRequestCallBack(context, new NormalRequestCallBack.OnGetJsonListener() {
					@Override
					public void onSuccess(int code, String msg, JSONObject resultObject) {
						PayBean payBean = ProcessJson.processMyJson(
								resultObject.toString(), PayBean.class);

						// Only a success code opens the payment screen; other codes and network
						// failures produce no visible result here.
						if(payBean.getCode() == BaseRequestCallBack.CODE_SUCCESS){
							Intent intent = new Intent(context, NewPayActivity.class);
							// The server amount is in hundredths: 1500 becomes 15.0.
							intent.putExtra("money" , (payBean.getData().getMoney()*1.0/100));
							intent.putExtra("uid" , uid);
							intent.putExtra("billNo" , payBean.getData().getBillNo());
							intent.putExtra("text" ,"享问");
							intent.putExtra("type" ,5);
							intent.putExtra("PostID" ,payBean.getData().getTalkId());
							intent.putExtra("success_hint" ,"question");
							startActivity(intent);
						}
					}
					@Override
					public void onFailure(String msg) {
					}
				}));
	}

	/**
	 * 申请进入聊天室
	 * @param types
	 */
	private void applyDoorUrl(String types) {
		// A logged-out user is sent to login, and the check is not resumed afterwards.
		if (!userIsOnLine()) {
			startLoginActivity();
		}else{
			applyDoorRenzheng(mkeyId,userid,types);
		}
	}

	/**
	 * 是否分享和支付
	 */
	private void ShowDialogRenzheng() {
		// Any share that completes after this dialog counts as the sharing option for entry.
		isYanZheng = true;
		new AlertDialog(context).builder().setTitle("温馨提示：").setMsg("支付爱心值或者分享到朋友圈，就可以参加分享会")
				.setPositiveButton("分享到朋友圈", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.e("tag" , "hahah----");
						mShareWindow.shareWechatSpace(ParamsUtils.shareContent("免费分享会|" + mtitle, mtitle, mappShareUrl, mbackurl));
					}
				})
				.setNegativeButton("支付爱心值", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Choosing to pay re-runs validation immediately with type "1".
						type = "1";
						applyDoorUrl(type);

					}
				}).show();
	}

	/**
	 * 验证-----进群前验证分享和支付金额
	 * meeting/validation
	 */
	private void applyDoorRenzheng(final int meetId, String uid, String types) {
		netReqManager.post("meeting/validation", ParamsUtils.applydoorrenzhen(meetId, uid, types),
				new NormalRequestCallBack(context, new NormalRequestCallBack.OnGetJsonListener() {
					@Override
					public void onSuccess(int code, String msg, JSONObject resultObject) {
						ShareObjBean sharetochatBean = ProcessJson.processMyJson(
								resultObject.toString(), ShareObjBean.class);
						//入群检测验证
								if (sharetochatBean.getCode() == BaseRequestCallBack.CODE_SUCCESS) {

									// A success response without "data" counts as passed.
									if (resultObject.has("data")){

										ShareDetailBean objBean =  sharetochatBean.getData();
										// Status 0 means neither payment nor share has been
										// accepted; any other status continues to the start check.
										if (objBean.getStatus() == 0){
											LogUtils.e("没有通过----");
											//未通过验证，提示用户分享或支付
											ShowDialogRenzheng();
										}else{
											LogUtils.e("通过验证----");
											//判断分享会是否开始
											ShareisStart();
										}
									}else {
										ShareisStart();
										LogUtils.e("通过验证----");
									}

								}
					}

					@Override
					public void onFailure(String msg) {
						Toast.makeText(ApplyInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				}));
	}
	/**
	 * 进入群聊
	 */
	public void gotoGroup(ChatObj chatObj){
		Intent intent = new Intent(context, ChatActivity.class);
		// chatType 2 and the extra ChatObj tell ChatActivity to open a group conversation. The
		// "hi" text is the join greeting built from the user's name.
		intent.putExtra("chatType", 2);
		intent.putExtra("type", "1");
		intent.putExtra("extra_chat", chatObj);
		intent.putExtra("hi", OperateSharePreferences.getInstance().getUserInformation().getName() + "已加入群聊");
		startActivity(intent);

	}


	/**
	 * 查询用户信息
	 */
	private void requestUserInformation(String uid, final String name) {
		Log.e("tag", "mkeyid---" + uid);
		netReqManager.post("listener/info",ParamsUtils.QueryUserInfo(uid),
				new NormalRequestCallBack(context, new NormalRequestCallBack.OnGetJsonListener() {
					@Override
					public void onSuccess(int code, String msg, JSONObject resultObject) {
						Log.e("TAG", resultObject.toString());
						UserInfoBean userInfoBean = ProcessJson.processMyJson(
								resultObject.toString(), UserInfoBean.class);
						if (userInfoBean.getCode() == BaseRequestCallBack.CODE_SUCCESS) {
							UserObj userinfo = userInfoBean.getData();
							// Built from the owner's avatar, the group name, type 2 and the group
							// ID. It is stored in chatDao so later entries hit the cached branch
							// of ShareisStart.
							ChatObj chatObj =new ChatObj( userinfo.getHead(), name, 2, groupID,groupID);
							chatDao.insertUser(chatObj);
							gotoGroup(chatObj) ;

						}
					}

					@Override
					public void onFailure(String msg) {
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
				}));
	}

	/**
	 * 判断分享会是否已开始，已开始则进入群聊
	 *  sys/getstatus
	 */
	private void ShareisStart() {
		Log.e("TAG", "校验是否开始1111111111-----");
		netReqManager.post("sys/getstatus", ParamsUtils.groupparams(groupID,"1"),
				new NormalRequestCallBack(new NormalRequestCallBack.OnGetJsonListener() {

					@Override
					public void onSuccess(int code, String msg, JSONObject resultObject) {

						Log.e("TAG", "校验是否开始-----" + resultObject.toString());
						ShareObjBean sharetochatBean = ProcessJson.processMyJson(
								resultObject.toString(), ShareObjBean.class);
						if (sharetochatBean.getCode() == BaseRequestCallBack.CODE_SUCCESS) {
							shareDetailBean  =  sharetochatBean.getData();
							Log.e("TAG", "分享会没有开始-----" +shareDetailBean.getStatus());
							startTime = shareDetailBean.getStartTime();
							// Status 0 means the meeting has not started. This activity finishes
							// after opening the waiting screen, so Back does not return to it.
							if(shareDetailBean.getStatus() == 0){
								//分享会没有开始
								Intent intent = new Intent(ApplyInfoActivity.this ,   ApplyWaitActivity.class);
								intent.putExtra("starttime" , startTime);
								intent.putExtra("title" ,mtitle);
								startActivity(intent);
								finish();

							}else{
								//分享会开始，画面跳转
								if(group != null){
									String name = group.getGroupName();
									// This ID is the key for the chatDao lookup below.
									String Owner = group.getId();
									List<String> listmember = group.getMembers();
									Log.e("TAG", "群组名称：" + name);
									Log.e("TAG", "群组成员：" + listmember.size());
									// A join is requested only when the user is not yet a member.
									// It runs on its own thread because joinGroup blocks, and the
									// chat screen is opened without waiting for it to finish.
									if (!listmember.contains(userid)){
										new Thread(new Runnable() {
											@Override
											public void run() {

												try {
													EMGroupManager.getInstance().joinGroup(group.getGroupId());
												} catch (EaseMobException e) {
													e.printStackTrace();
													ToastUtils.Toast(context,"进入群组失败，请重新加入...");
												}
											}
										}).start();
									}

									ChatObj chatObjs = chatDao.selectUser(Owner);
									Log.e("TAG","group.getDescription()----"+ group.getDescription());
									Log.e("TAG","group.getOwner()----"+ group.getOwner());

									// On a cache miss, the owner's profile is fetched before the
									// chat opens. On a hit, the cached avatar is used with the
									// page's uid as the last ChatObj field.
									if (chatObjs == null){
										//请求服务器查找用户信息
										Log.e("TAG", "当前群的信息查询不到：");
										requestUserInformation(group.getOwner()  , name) ;

									}else{
										Log.e("TAG", "当前群的信息已查询到：");

										ChatObj chatObj =new ChatObj( chatObjs.getHead(), name, 2, groupID, muid);
										gotoGroup(chatObj) ;

									}}else{

									Log.e("TAG","组为空----");
								}

							}
						}
					}
					@Override
					public void onFailure(String msg) {
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
				}));
	}


	@Override
	public void copyOnclick() {
		ClipboardManager myClipboard;
		myClipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);

		ClipData myClip;

		// Copies the token-free share link.
		myClip = ClipData.newPlainText("text", mappShareUrl);
		myClipboard.setPrimaryClip(myClip);
		Log.e("tag", "复制----"+mappShareUrl);
		ToastUtils.Toast(context,"已复制到您的粘贴板里");
	}


	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
		// A share counts toward entry only while the validation dialog flow is active.
		if(isYanZheng){
			type = "2";
			applyDoorUrl(type);
			Log.e("TAG" , "分享成功");
		}else {
			Log.e("TAG" , "空分享成功");

		}
	}

	/**
	 * Failed or cancelled shares are ignored, so type and the entry check stay as they were.
	 */
	@Override
	public void onError(Platform platform, int i, Throwable throwable) {

	}

	@Override
	public void onCancel(Platform platform, int i) {

	}
}
