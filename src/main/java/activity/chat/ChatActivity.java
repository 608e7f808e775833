/*
 * Runs one chat screen, either one-to-one or group, on top of an EaseChatFragment subclass.
 * onCreate reads a serialized ChatObj from the intent, then initView measures and collapses the
 * animated button bar, and initData saves the chat user, builds the fragment arguments and wires
 * the fragment's setting callbacks; only then is the fragment added. For group chats (chatType
 * other than 1), the server is asked whether the share session or course has ended, and if it has,
 * the input menu is swapped for an end banner. Button taps fetch the group on a worker thread and
 * pass the result to the main-thread Handler as message codes. Every outgoing message is rewritten
 * by ChatUtils.parseMessage with the logged-in user's head, name and sex plus this chat's talk id
 * and role.
 */
package activity.chat;

import activity.TalkerActivity;
import activity.user.GoldenlistenerInfoActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.OperateSharePreferences;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.database.ChatDao;
import com.easemob.easeui.model.ChatObj;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.ui.EaseChatFragment;
import com.easemob.easeui.widget.AlertDialog;
import com.easemob.exceptions.EaseMobException;
import com.forhappy.R;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import model.RegisterBean;
import model.ShareObjBean;
import model.UserInfoBean;
import model.UserObj;

import net.BaseRequestCallBack;
import net.NetReqManager;
import net.NormalRequestCallBack;
import net.NormalRequestCallBack.OnGetJsonListener;

import org.json.JSONObject;

import utils.ChatUtils;
import utils.ParamsUtils;
import utils.ProcessJson;
import utils.ToastUtils;

/**
 * 聊天界面
 */
public class ChatActivity extends EaseBaseActivity implements ChatConstants, View.OnClickListener {
	/**
	 * Set in onCreate and used as the Context for the Handler, dialogs, intents and
	 * network-callback toasts.
	 */
	public static ChatActivity activityInstance = null;
	private NetReqManager netReqManager;
	private int sex;
	/** 本次聊天是否为点评群组的聊天*/
	private int chattype;
	/**
	 * Greeting text taken from the "hi" extra; the fragment sends it once it is created, if it is
	 * non-empty.
	 */
	private String hi;
	private ChatObj chatObj;
	private int roleType;
	/**
	 * Conversation id carried by stop messages and sent in the talk/stop request.
	 */
	private String talkId;
	/**
	 * Peer id from the ChatObj; it is the message recipient, the group id passed to
	 * getGroupFromServer, and the id compared in onNewIntent.
	 */
	private String talkerId;
	private String talkerUserName;
	/**
	 * 群组类型：1 分享会，2 课程
	 * */
	private String type;
	private String userName,head;
	private String mGoEvaluate;
	 /**
	  * Starts false, so the first strtaAnim call from initView takes the collapsing branch and
	  * sets it true.
	  */
	 private boolean flag;
	  private ImageView wait_close;
	 private TextView tv_zhuye, tv_tiwen;
	 private LinearLayout lin_anim;
	 private LinearLayout ll_content;
	 private RotateAnimation rotateAnimation;
	 private TranslateAnimation translateAnimation;
	 /**
	  * width is the measured content width, used as the slide distance; notifi 111 marks a launch
	  * from the notification bar, so leaving the screen first opens TalkerActivity.
	  */
	 private int width,notifi;
	 /**
	  * 记录本次聊天的用户数据
	  * */
	private ChatDao chatDao;
	/**记录该画管理员或者老板，如果为群的话*/
	private String OwerName;
	public static final String EXTRA_CHAT = "extra_chat";
	public static final String EXTRA_GROUP = "extra_group";
	/**
	 * Written by worker threads just before they post to the Handler, which then reads the owner
	 * from it.
	 */
	public EMGroup group; 
	/**
	 * Static and replaced on each initData; the network callbacks and dialogs reach the input menu
	 * and end banner through it.
	 */
	public static MyChatFragment chatFragment;
	String toChatUsername;
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views; codes 101 and 103 (group not found) fall to default and are ignored.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100://请求成功
				// A cached owner name skips the network; otherwise requestUserInformation fills
				// the mention and caches the owner for next time.
				ChatObj user=chatDao.selectUser(group.getOwner());
				if (user!=null) {
					OwerName=user.getName();
				}else {
					// The request is asynchronous; it fills in the mention once the name arrives.
					requestUserInformation(group.getOwner());
					break;
				}
				// Replaces whatever the user had already typed with the mention.
				chatFragment.inputMenu.chatPrimaryMenu.editText.setText("@"+OwerName);
				break;
			case 102://点击进入直播间
				// Opens the owner's page keyed by the owner id and closes this chat.
				Intent intent=new Intent(activityInstance, GoldenlistenerInfoActivity.class);
				intent.putExtra("intent_popular_hotId", group.getOwner());
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		activityInstance = this;
		chatDao=ChatDao.getInstance(activityInstance);
		// Read before the null check so that a missing chat object finishes the screen without
		// building any views.
		chatObj = (ChatObj) getIntent().getExtras().getSerializable(EXTRA_CHAT);
		netReqManager = NetReqManager.getInstance();
		 // Defaults to 0 when the extra is absent, which selects the plain finish path in Exit and
		 // onKeyDown.
		 notifi = getIntent().getIntExtra("notifi", 0);
		if (chatObj == null) {
			ToastUtils.Toast(ChatActivity.this, "无法建立聊天");
			finish();
		} else {
			// initView must run before initData, because initData sets lin_anim's visibility;
			// initData also creates chatFragment, which the next line adds.
			initView();
			initData();
			getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
		}
		
	}
	
	/**
	 * rx/ry are the rotation's start and end angles and tx/ty the translation's start and end x
	 * offsets, set on each strtaAnim call.
	 */
	int rx = 0;
	int ry = 0;
	int tx = 0;
	int ty = 0;  
	private void initView() {
		lin_anim = (LinearLayout) findViewById(R.id.lin_anim);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		wait_close = (ImageView) findViewById(R.id.wait_close);
		tv_zhuye = (TextView) findViewById(R.id.tv_zhuye);
		tv_tiwen = (TextView) findViewById(R.id.tv_tiwen);
		wait_close.setOnClickListener(this);
		tv_zhuye.setOnClickListener(this);
		tv_tiwen.setOnClickListener(this);
		
		/**
		 * 测量视图的宽高。
		 * 
		 *  0 ： 如果视图那边直接写了100dp，那么在这里使用getMeasuredWidth()获取到的值就是0,需要在下面使用ll_content.measure(w,h)来对消息框进行测量一下,之后
		 *  才能使用中间变量，来进行宽度的获取 ； 如果设置的是wrao_contet这种包裹内容，那么下面这行就可以去掉；也可以获取到视图的大小
		 *  注意：  属性动画的控件或者视图一定要在相对布局中是可以移动的，如果在其他不能移动的类型的布局容器中。控件的属性动画是看不出效果的
		 * */
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// UNSPECIFIED specs let the bar report its natural width before any layout pass, so width
		// is known for the very first animation.
		ll_content.measure(w, h);
		width = ll_content.getMeasuredWidth();
		// Runs the animation once with flag false, leaving the bar collapsed and both buttons
		// disabled.
		strtaAnim();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wait_close:
			strtaAnim();
			break;
		case R.id.tv_zhuye:
			// getGroupFromServer is a synchronous server call, so it runs off the main thread; an
			// EaseMobException is only printed and nothing reaches the Handler.
			new Thread(new Runnable() {//从服务器获取当前群组
				@Override
				public void run() {
					try {
						group=EMGroupManager.getInstance().getGroupFromServer(talkerId);
						if (group!=null) {//群组存在
							handler.sendEmptyMessage(102);
						}else {
							handler.sendEmptyMessage(103);
						}
					} catch (EaseMobException e) {
						e.printStackTrace();
					}
				}
			}).start();
			
			break;
		case R.id.tv_tiwen://会话窗口
			// The keyboard is forced up at once, before the group fetch finishes and message 100
			// writes the mention.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(chatFragment.inputMenu.chatPrimaryMenu.editText, InputMethodManager.SHOW_FORCED);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						group=EMGroupManager.getInstance().getGroupFromServer(talkerId);
						if (group!=null) {//群组存在
							handler.sendEmptyMessage(100);
						}else {
							handler.sendEmptyMessage(101);
						}
					} catch (EaseMobException e) {
						e.printStackTrace();
					}
				}
			}).start();
			break;

		default:
			break;
		}
	}
	/**
	 * 开始动画；右边的+  旋转;两个按钮从中间向左右移动，出现效果 ;结束动画：右边的+ 旋转，并且恢复原位，两个按钮从两边向中间移动隐藏起来
	 * */
	private void strtaAnim() {
		/* 开始动画需要将+按钮旋转135度， 同时平移，并且准备第一个平移的数 起始和结束位置 */
		if (flag) {//启动动画

			// Reverses the collapse: the + turns back from 135 to 0 degrees, the content slides
			// from width back to 0, and both buttons accept clicks again.
			flag = false;
			rx = 135;
			ry = 0;
			//将中间的控件往右平移一个宽度
			tx = width;
			ty = 0;
			tv_zhuye.setEnabled(true);//点击事件生效
			tv_tiwen.setEnabled(true);//点击事件生效
		}else {//结束动画
			// Collapse: the + turns from 0 to 135 degrees and the content slides from 0 to width,
			// e.g. with width 300 it ends 300 px to the right; both buttons stop accepting clicks.
			flag = true;
			rx = 0;
			ry = 135;
			//将中间的控件往左平移一个宽度
			tx = 0;
			ty = width;
			tv_zhuye.setEnabled(false);//点击事件不生效
			tv_tiwen.setEnabled(false);//点击事件不生效
		}

		// 旋转动画 + 号旋转135度
		/** 参数1 起始角度 ; 参数2 结束角度 */
		rotateAnimation = new RotateAnimation(rx, ry, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// 动画要持续多久
		rotateAnimation.setDuration(300);
		// Holds the end angle after 300 ms instead of snapping back to the start.
		rotateAnimation.setFillAfter(true);
		wait_close.startAnimation(rotateAnimation);

		/*
		 * 参数1 ； 起始x轴, 参数2：结束x轴 参数3 ： 起来y轴 起始y坐标/结束y坐标
		 * 设定是否填充。但是填充的时候会有一个bug：体现在属性动画和普通动画中。属性动画只移动了大概的5分之一左右；而普通动画没有动，但实际已经移动
		 * ，在点击后面的按钮才会有效果
		 */
		translateAnimation = new TranslateAnimation(tx, ty, 0, 0);
		translateAnimation.setDuration(300);
		translateAnimation.setFillAfter(true);
		// A view animation only moves the drawing, which is why the buttons are switched on and
		// off through setEnabled above.
		ll_content.startAnimation(translateAnimation);
	}
	String name;
	
	private void initData() {
		// The logged-in user, whose name, head and sex are stamped onto every outgoing message.
		RegisterBean bean= OperateSharePreferences.getInstance().getUserInformation();
		chatFragment =new MyChatFragment();
		Bundle bundle = getIntent().getExtras();
		chatObj=(ChatObj) bundle.getSerializable(EXTRA_CHAT);
		mGoEvaluate=bundle.getString("evaluate");
		// Records the peer locally so that later lookups by ChatDao can find it.
		chatDao.insertUser(chatObj);
		talkerId = chatObj.getTalkerId();
		roleType=chatObj.getRoleType();
		talkId = chatObj.getTalkId();
		talkerUserName = chatObj.getName();
		type = getIntent().getStringExtra("type");	
		Log.e("TAG", "群组1111111名称：" + talkerUserName);
		
		// Defaults to 1 (not a group), which hides the bar and lets the greeting be sent.
		chattype = getIntent().getIntExtra("chatType", 1);
		//本次是否为付费的问题：chatObj.isPayTalk() = false 为免费问题
		LogUtils.e("本次聊天是否为付费："+chatObj.isPayTalk());
		if (chattype==1) {//不是点评群组
			lin_anim.setVisibility(View.GONE);
		}else {
			lin_anim.setVisibility(View.VISIBLE);
			// A non-empty type goes straight to the status query; an empty one is worked out from
			// the group's description.
			if (!type.equals("")) {
				groupisEnd(talkerId,type);//查询当前的分享会是否已经结束 ---
			}else {
				EMGroupManager.getInstance().asyncGetGroupsFromServer(new EMValueCallBack<List<EMGroup>>() {

					@Override
					public void onSuccess(List<EMGroup> value) {
						
						try {
						group=EMGroupManager.getInstance().getGroupFromServer(talkerId);
						    Log.e("tag", "group-----"+group.getGroupName());
						    Log.e("tag", "chatObjs22-----"+group.getDescription());
						    // Any description containing "分享会" makes this a share session ("1");
						    // every other description counts as a course ("2").
						    if (group.getDescription().contains("分享会")) {
						    	type="1";//分享会
								}else {
									type="2";//课程
								}
						   groupisEnd(talkerId,type);//查询当前的分享会是否已经结束
						} catch (EaseMobException e) {
							e.printStackTrace();
						}
						
					}

					// On error type stays empty, so no status query runs and GroupEnd would post
					// to course/finish.
					@Override
					public void onError(int error, String errorMsg) {
						
					}
				
				});
			}
		}
	
		userName = bean.getName();
		head=bean.getHead();
		sex=bean.getSex();
		// The extras bundle is reused as the fragment arguments, so they keep every launch extra
		// and gain these keys.
		bundle.putString("uid", "" + bean.getUid());
		bundle.putInt("chatType", chattype);
		bundle.putSerializable(EXTRA_CHAT, chatObj);
		// Captures type as it is now; a value derived later in the async callback updates only the
		// field, which GroupEnd and EndGruopFromURl read.
		bundle.putString("type", type);
		bundle.putString("userId", talkerId);
		chatFragment.setArguments(bundle);
		hi=bundle.getString("hi");
		/**
		 * 聊天界面针对 结束分享会，聊天界面，种子选手直播间分别做一些处理
		 * */
		chatFragment.setOnSettingClickListener(new EaseChatFragment.onSettingClickListener() {
			@Override
			public void EndChat() {//大V/种子选手对会话的结束
				Log.e("tag","结束对话");
	            final AlertDialog  altetdialog=new AlertDialog(activityInstance).builder();
	            altetdialog.setTitle("温馨提示：");
	            altetdialog.setMsg("结束对话后您将不再收到对方发送的消息，也不能再给对方发送消息，确定结束对话吗?");
	            altetdialog.setPositiveButton("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						chatFragment.sendStopMessage("对话已结束");
						EndChatFromURL(talkId);
						
					}
				});
	            altetdialog.setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				});
	            altetdialog.show();
			}
			@Override
			public void ReportChater() {
				Log.e("tag", "举报");
				Intent intent=new Intent(activityInstance, ReportActivity.class);
				// Passes the whole ChatObj to ReportActivity under "extra_report".
				intent.putExtra("extra_report", chatObj);
				startActivity(intent);
			}
			@Override
			public void GroupEnd(String groupId) {//结束分享会，通知服务器
				Log.e("tag", "结束分享会");
				// Only "1" ends a share session; any other value, including an empty one, takes
				// the course endpoint.
				if (type.equals("1")) {//分享会
					EndGruopFromURl("meeting/finish", groupId);
				}else {//课程
					EndGruopFromURl("course/finish", groupId);	
				}
			}
			@Override
			public void GroupExit(final String groupId) {
				Log.e("tag", "退出分享会");
				AlertDialog builders=new AlertDialog(activityInstance).builder();
				builders.setTitle("温馨提示：").setMsg("退出聊天将不能收发消息!").setPositiveButton("确定", new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// exitFromGroup is a blocking call and runs on a worker thread; the title
						// bar's right layout is hidden right away without waiting for the result.
						new Thread(new Runnable(){

                            @Override
                            public void run(){
                                try
                                {
                                    EMGroupManager.getInstance().exitFromGroup(groupId);
                                }catch (EaseMobException e)
                                {
                                    e.printStackTrace();
                                    ToastUtils.Toast(activityInstance, "退出失败");
                                    return;
                                }
                            }
                        }).start();
						
						chatFragment.titleBar.rightLayout.setVisibility(View.GONE);
					}
				}).setNegativeButton("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancelling shows the right layout again.
						chatFragment.titleBar.rightLayout.setVisibility(View.VISIBLE);
					}
				}).show();
			}
			@Override
			public void Exit() {
				// The same two exits are used by onKeyDown for the hardware back key.
				if (notifi==111) {//通知栏跳转
					startActivity(new Intent(activityInstance, TalkerActivity.class));
					activityInstance.finish();
				}else {
					activityInstance.finish();
				}
			}

		});
	
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// 为了检测来自不同的userid,还是需要更新数据，要处理这个方法
		String username = intent.getStringExtra("userId");
        // The same peer keeps this screen; a different or missing userId finishes it and starts a
        // fresh one with the new intent, so initData runs for the new chat.
        if (talkerId.equals(username)){
            super.onNewIntent(intent);
        }else{
            finish();
            startActivity(intent);
        }
	}
	
	@Override
	public void onBackPressed() {
		// The fragment handles back presses.
		chatFragment.onBackPressed();
	}

	public String getToChatUsername() {
		// Returns talkerId, the same id that is given to the fragment as "userId".
		return talkerId;
	}

	@SuppressLint("ValidFragment")
	class MyChatFragment extends EaseChatFragment{
		@Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        // Group chats (type 2) never get the greeting.
	        if (chattype!=2) {
	        	 sendHiMessage(hi);
				
			}
	    }
		
		public void sendHiMessage(String hiMessage){
			if(!TextUtils.isEmpty(hiMessage)){
				// toChatUsername is the fragment's own field, set from the "userId" argument (talkerId).
				EMMessage message = EMMessage.createTxtSendMessage(hiMessage, toChatUsername);
				sendMessage(message);
			}
		}
		/**
		 * 大v/种子选手发起结束聊天请求并作处理。
		 * */
		public void sendStopMessage(String msg){
			// Calls super.sendMessage so that the overridden sendMessage below does not rewrap the
			// stop message with CHAT_STOP_FALSE.
			EMMessage message = ChatUtils.createStopMessage(toChatUsername, talkId, msg);
			super.sendMessage(message);
		}
		
		@Override
		protected void sendMessage(EMMessage message) {
			// Every ordinary message, the greeting included, is tagged with the sender's profile,
			// talk id, role and a "not stopped" flag.
			super.sendMessage(ChatUtils.parseMessage(message, head, userName, sex, talkId, roleType,CHAT_STOP_FALSE));
		}
	}
	/**
	 * 退出聊天的打醒
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // The back key is consumed here (true), so it always leaves the screen by the same route
		 // as Exit.
		 if (keyCode == KeyEvent.KEYCODE_BACK){// 如果是返回键
			 if (notifi==111) {//通知栏跳转
					startActivity(new Intent(activityInstance, TalkerActivity.class));
					finish();
				}else {
					finish();
				}
            return true;
        }
        return super.onKeyDown(keyCode, event);
	}


	 /**
	  * Posts the group id with an empty type; success is judged by the code in the parsed body. On
	  * success a stop message matching type goes out and the input is replaced by the end banner,
	  * and any other code leaves the input showing.
	  */
	 private void EndGruopFromURl(final String URl,final String groupId){
		 netReqManager.post(URl,ParamsUtils.groupparams(groupId,""), new NormalRequestCallBack(new OnGetJsonListener() {
				@Override
				public void onSuccess(int code, String msg, JSONObject resultObject) {
					Log.e("TAG",resultObject.toString());
					ShareObjBean shareObjBean=ProcessJson.processMyJson(resultObject.toString(), ShareObjBean.class);
					if (shareObjBean.getCode()==BaseRequestCallBack.CODE_SUCCESS) {
						if (type.equals("1")) {
							chatFragment.sendStopMessage("分享会已结束");
							chatFragment.tv_endGroup.setText("分享会已结束，您暂时不能发送消息");
						}else {
							chatFragment.sendStopMessage("课程已结束");
							chatFragment.tv_endGroup.setText("课程已结束，您暂时不能发送消息");
						}
						chatFragment.linear_endGroup.setVisibility(View.VISIBLE);
						chatFragment.inputMenu.setVisibility(View.GONE);
					}else {
						chatFragment.linear_endGroup.setVisibility(View.GONE);
						chatFragment.inputMenu.setVisibility(View.VISIBLE);
					}
				}
				@Override
				public void onFailure(String msg) {
					Toast.makeText(activityInstance, msg, Toast.LENGTH_SHORT).show();
				}
			}));
	 }
	 /**
		 * 查询分享会，课程是否结束
		 * @param groupid
		 */
		private void groupisEnd(String groupid,String type){
			netReqManager.post("sys/getstatus",ParamsUtils.groupparams(groupid,type), new NormalRequestCallBack(new OnGetJsonListener() {
				@Override
				public void onSuccess(int code, String msg, JSONObject resultObject) {
					Log.e("TAG","群聊是否结束-----"+resultObject.toString());
					ShareObjBean sharetochatBean=ProcessJson.processMyJson(resultObject.toString(), ShareObjBean.class);
					if (sharetochatBean.getCode()==BaseRequestCallBack.CODE_SUCCESS) {
						if (sharetochatBean.getData().getStatus()==2) {//已经结束,改变按钮
							Log.e("tag", "分享会已结束-----");
							chatFragment.linear_endGroup.setVisibility(View.VISIBLE);
							chatFragment.tv_endGroup.setText("分享会已结束，您暂时不能发送消息");
							chatFragment.inputMenu.setVisibility(View.GONE);
						}else {//没有结束
							chatFragment.linear_endGroup.setVisibility(View.GONE);
							chatFragment.inputMenu.setVisibility(View.VISIBLE);
						}		
					}
				}
				@Override
				public void onFailure(String msg) {
					Toast.makeText(activityInstance, msg, Toast.LENGTH_SHORT).show();
				}
			}));
		}
		 /**
		  * 请求对方的个人信息
		  * */
		 private void requestUserInformation(String uid) {
				netReqManager.post("listener/info",ParamsUtils.QueryUserInfo(uid), new NormalRequestCallBack(new OnGetJsonListener() {
					@Override
					public void onSuccess(int code, String msg, JSONObject resultObject) {
						Log.e("TAG", resultObject.toString());
						UserInfoBean userInfoBean = ProcessJson.processMyJson(resultObject.toString(), UserInfoBean.class);
						if (userInfoBean.getCode() == BaseRequestCallBack.CODE_SUCCESS) {
							UserObj userinfo = userInfoBean.getData();
							OwerName=userinfo.getName();
							chatFragment.inputMenu.chatPrimaryMenu.editText.setText("@"+OwerName);
							// Caches the owner with role 2 so the next lookup in the handler finds
							// the name locally; under its own uid as talk id, since insertUser rewrites
							// every row of this chat's talkId when the chat opens again.
							ChatObj chatobj=new ChatObj(userinfo.getHead(), OwerName, 2, userinfo.getUid(), userinfo.getUid());
							chatDao.insertUser(chatobj);
						}
					}
					@Override
					public void onFailure(String msg) {
						Toast.makeText(activityInstance, msg, Toast.LENGTH_SHORT).show();
					}
				}));
			}
		 /**
		  * 大v/种子选手结束聊天
		  * */
		 private void EndChatFromURL(String talkID){
			 // Posts the talk id with the value 1. Success locks the input behind the end banner,
			 // while a failure code or a failed request keeps the input usable.
			 netReqManager.post("talk/stop", ParamsUtils.EndChat(talkID, 1), new NormalRequestCallBack(new OnGetJsonListener() {
				 @Override
				 public void onSuccess(int code, String msg, JSONObject resultObject) {
					 Log.e("TAG", resultObject.toString());
						UserInfoBean userInfoBean = ProcessJson.processMyJson(resultObject.toString(), UserInfoBean.class);
						if (userInfoBean.getCode() == BaseRequestCallBack.CODE_SUCCESS) {
							chatFragment.tv_endGroup.setText("对话已结束，您暂时不能发送消息");
							chatFragment.linear_endGroup.setVisibility(View.VISIBLE);
							chatFragment.inputMenu.setVisibility(View.GONE);
						}else {
							chatFragment.linear_endGroup.setVisibility(View.GONE);
							chatFragment.inputMenu.setVisibility(View.VISIBLE);
						}
				 }
				 @Override
				 public void onFailure(String msg) {
					 Toast.makeText(activityInstance, msg, Toast.LENGTH_SHORT).show();
					 chatFragment.linear_endGroup.setVisibility(View.GONE);
					chatFragment.inputMenu.setVisibility(View.VISIBLE);
				 }
			 }));
		 }

}
