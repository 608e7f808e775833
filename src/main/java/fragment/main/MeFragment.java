/*
 * Builds the personal-centre tab. onCreateView inflates the layout. InitView looks up the widgets,
 * reads the three red-dot flags and the mode argument, and registers a receiver for the "wowen"
 * and "woda" actions. InitData then applies those values and routes every clickable view to
 * onClick. Each onResume calls GetData, which either shows the logged-out state or posts a
 * request. That request's success callback fills the profile and price text, picks a panel by
 * role, and caches the name, head URL and role in preferences. Most onClick entries send a user
 * without a token to login first.
 */
package fragment.main;

import activity.BaseActivity;
import activity.login.LoginActivity;
import activity.user.FeedBackActivity;
import activity.user.GoldenlistenerInfoActivity;
import activity.user.KnowledgeStarActivity;
import activity.user.MyAnswerActivity;
import activity.user.MyAskActivity;
import activity.user.MyListenerActivity;
import activity.user.TalkerInformationActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.OperateSharePreferences;

import com.easemob.easeui.images.ThumbnailManager;
import com.easemob.easeui.widget.EaseImageView;
import com.forhappy.R;

import fragment.BaseFragment;

import model.UserInfoBean;
import model.UserObj;

import net.BaseRequestCallBack;
import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import utils.GuideUtil;
import utils.ParamsUtils;
import utils.ProcessJson;

import view.BaseUserCenterView;

/**
 * Tab showing the user's profile, asked and answered question entries and settings. Red dots on
 * those entries follow flags kept in shared preferences and broadcasts received while the view
 * exists.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
	
	/**
	 * Widgets looked up once in InitView and later used by onClick, the request callback and the
	 * receiver.
	 */
	private LinearLayout 		linear_me_login, linear_nodredge,linear_dredge_success;
	private TextView			tv_nick,tv_jianjie,tv_price;
	private Button				btn_second;
	private RelativeLayout		rel_wen, rel_listen, rel_report, rel_yaoqing, rel_set,rel_me_da,rel_me_person;
	private ImageView           iv_edit,iv_wowen,iv_woda,iv_me_set_tips_dot;
	private NetReqManager		netReqManager;
	/**
	 * Refreshed in GetData on every resume, so onClick decides between login and the requested
	 * screen from the state at the last resume.
	 */
	private String				token;
	private OperateSharePreferences 	mSharePreferences;
	/**
	 * Profile from the last successful listener/info response. It stays null until one arrives.
	 */
	private UserObj						userdata;
	private EaseImageView		iv_head;
	private LinearLayout		linear_listen_model,linear_care_model;
	/**
	 * modechange comes from the fragment arguments and picks the panel InitData shows.
	 * answerDotFlag, wealthDotFlag and askDotFlag are stored dot states read only when the view is
	 * created.
	 */
	private int					modechange,answerDotFlag;
	private int					notifi;
	private MyBroadcastReceiver mReceiver;
	/**
	 * Role from the server: zero shows linear_nodredge, and any other value shows
	 * linear_dredge_success.
	 */
	private int					role;
	private GuideUtil 			guideutil;
	/**
	 * Stored guide string. GetData shows the network_hot_person guide only while this lacks that
	 * key.
	 */
	private String				guide;
	private	int					wealthDotFlag,askDotFlag;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_me, container, false);
		// InitView must run first, because InitData reads the flags and widgets it sets.
		InitView(view);
		InitData();
		return view;
	}
	
	private void InitView(View view) {
		netReqManager = NetReqManager.getInstance();
		mSharePreferences = OperateSharePreferences.getInstance();
		// The flags are read only here, so a stored change shows on the next view creation. While
		// the view lives, clicks and broadcasts change the dots directly.
		answerDotFlag = mSharePreferences.getNotifyOnclick();
		wealthDotFlag = mSharePreferences.getNotifyCaifuOnclick();
		askDotFlag = mSharePreferences.getNotifyWOwenOnclick();
		
		Log.e("tag","answerDotFlag---"+answerDotFlag);
		Log.e("tag","wealthDotFlag---"+wealthDotFlag);
		Log.e("tag","askDotFlag---"+askDotFlag);
		// Requires an arguments Bundle on the fragment. A missing key gives 0, which shows the
		// care panel.
		modechange = this.getArguments().getInt("modechange", 0);
		notifi=getActivity().getIntent().getIntExtra("notifi", 0);
		guideutil=new GuideUtil();
		guide=mSharePreferences.getGuide();
		Log.e("tag", "modechange----" + modechange);
		iv_head 	= 	(EaseImageView) view.findViewById(R.id.iv_me_head);
		iv_edit	  =	(ImageView) view.findViewById(R.id.iv_me_edit);
		tv_jianjie= (TextView) view.findViewById(R.id.tv_me_touxian);
		iv_wowen  = (ImageView) view.findViewById(R.id.iv_me_red_wowen);
		iv_woda  = (ImageView) view.findViewById(R.id.iv_me_red_woda);
		tv_price  = (TextView) view.findViewById(R.id.tv_me_price);
		btn_second = (Button) view.findViewById(R.id.btn_me_second);	
		tv_nick 	= 	(TextView) view.findViewById(R.id.tv_me_nick);
		rel_wen		= (RelativeLayout) view.findViewById(R.id.rel_me_wen);
		rel_listen	=	(RelativeLayout) view.findViewById(R.id.rel_me_listen);
		rel_report	=	(RelativeLayout) view.findViewById(R.id.rel_me_report);
		rel_yaoqing	=	(RelativeLayout) view.findViewById(R.id.rel_me_yaoqing);
		rel_set			=	(RelativeLayout) view.findViewById(R.id.rel_me_set);
		linear_me_login	=	(LinearLayout) view.findViewById(R.id.linear_me_login);
		linear_nodredge =	(LinearLayout ) view.findViewById(R.id.linear_nodredge);
		linear_dredge_success=(LinearLayout) view.findViewById(R.id.linear_dredge_success);
		linear_listen_model=(LinearLayout) view.findViewById(R.id.linear_listen_model);
		linear_care_model	=(LinearLayout) view.findViewById(R.id.linear_care_model);
		rel_me_person          = (RelativeLayout) view.findViewById(R.id.rel_me_person);//个人信息
		rel_me_da                     = (RelativeLayout) view.findViewById(R.id.rel_me_da);//私人问答
		iv_me_set_tips_dot = (ImageView) view.findViewById(R.id.iv_me_set_tips_dot);
		
		// Registered on the activity here and unregistered in onDestroyView, so the receiver lives
		// as long as this view. Only the two actions in this filter reach onReceive.
		mReceiver = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("wowen");
		filter.addAction("woda");
		getActivity().registerReceiver(mReceiver, filter);
		
	}
	
	/**
	 * Each flag pair hides or shows one dot. A stored value outside the pair leaves the dot as the
	 * layout declared it. For example, wealthDotFlag of 3 hides the settings dot, 4 shows it, and 0
	 * changes nothing.
	 */
	private void InitData() {
		// 100 shows the listen panel; any other value, including the default 0, shows the care
		// panel.
		if (modechange == 100) {
			linear_care_model.setVisibility(View.GONE);
			linear_listen_model.setVisibility(View.VISIBLE);
		} else {
			linear_care_model.setVisibility(View.VISIBLE);
			linear_listen_model.setVisibility(View.GONE);
		}
		if (wealthDotFlag==3) {
			iv_me_set_tips_dot.setVisibility(View.GONE);
		} else if (wealthDotFlag == 4) {
			iv_me_set_tips_dot.setVisibility(View.VISIBLE);
		}
		if (answerDotFlag==1) {
			iv_woda.setVisibility(View.GONE);
		} else if (answerDotFlag == 2) {
			iv_woda.setVisibility(View.VISIBLE);
		}
		if (askDotFlag==5) {
			iv_wowen.setVisibility(View.GONE);
		} else if (askDotFlag == 6) {
			iv_wowen.setVisibility(View.VISIBLE);
		}
		
		
		// Every listener is this fragment, so all taps are dispatched by view id in onClick.
		iv_head.setOnClickListener(this);
		iv_edit.setOnClickListener(this);
		btn_second.setOnClickListener(this);
		rel_wen.setOnClickListener(this);
		rel_listen.setOnClickListener(this);
		rel_report.setOnClickListener(this);
		rel_yaoqing.setOnClickListener(this);
		rel_set.setOnClickListener(this);
		rel_me_da.setOnClickListener(this);
		rel_me_person.setOnClickListener(this);
		linear_me_login.setOnClickListener(this);
	}
	
	/**
	 * Runs on every resume, so a login or logout done in another screen shows when the tab
	 * returns. An empty or null token shows the logged-out state. Otherwise the cached uid is sent
	 * to requestUserInformation, and the name, avatar and panels keep their old content until the
	 * response arrives.
	 */
	private void GetData() {
		token = mSharePreferences.getAccessToken();
		if (TextUtils.isEmpty(token)) {
			tv_nick.setText("点击登录");
			iv_edit.setVisibility(View.GONE);
			linear_nodredge.setVisibility(View.VISIBLE);
			linear_dredge_success.setVisibility(View.GONE);
			iv_head.setImageResource(R.drawable.ease_default_avatar);
			// The guide dialog is shown only when the stored guide string does not yet contain
			// this key.
			if(!guide.contains("network_hot_person")){
				guideutil.showGuide(context, "network_hot_person", OperateSharePreferences.getInstance(),R.drawable.img_user_guide_intentred);
				guideutil.setOnDismissListener(new GuideUtil.OnDismissListener() {
					
					@Override
					public void onDismiss() {
						// When the helper reports dismissal, the guide dialog is closed through
						// the helper's own dialog field.
						guideutil.dialog.dismiss();
					}
				});
			}
		} else {
			iv_edit.setVisibility(View.VISIBLE);
			// The uid comes from the user information cached in preferences, not from the server.
			requestUserInformation(mSharePreferences.getUserInformation().getUid());
		}
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		GetData();
	}
	
	@Override
	public void onDestroyView() {
		// Pairs with registerReceiver in InitView. Unregistering a receiver that is not registered
		// throws IllegalArgumentException, so each view must register exactly once.
		getActivity().unregisterReceiver(mReceiver);
		super.onDestroyView();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_me_set:
			// Hidden for this view only: no flag is stored, so InitData sets it again from
			// wealthDotFlag on the next creation.
			iv_me_set_tips_dot.setVisibility(View.GONE);
			BaseUserCenterView.startSettingsActivity(getActivity(),0);
			break;
		case R.id.linear_me_login:
			// Once logged in, tapping this area does nothing.
			if (TextUtils.isEmpty(token)) {
				startActivity(new Intent(context, LoginActivity.class));
			}
			break;
		case R.id.iv_me_head:
		{
			if (TextUtils.isEmpty(token)) {
				Intent intent=new Intent(context, LoginActivity.class);
				// Started from the fragment, so the login result comes back to this fragment. The
				// profile screen below is started from the activity, so request 1002 is delivered
				// to the activity instead.
				startActivityForResult(intent, BaseActivity.REQUESTCODE_LOGIN);
			} else {
				Intent intent=new Intent(getActivity(), TalkerInformationActivity.class);
				getActivity().startActivityForResult(intent, 1002);
			}
		}
			break;
		case R.id.iv_me_edit: 
		{
			if (TextUtils.isEmpty(token)) {
				Intent intent=new Intent(context, LoginActivity.class);
				startActivityForResult(intent, BaseActivity.REQUESTCODE_LOGIN);
			} else {
				Intent intent=new Intent(getActivity(), KnowledgeStarActivity.class);
				// If no request has succeeded yet, userdata is null and the extra carries null.
				intent.putExtra("userobj", userdata);
				startActivity(intent);
			}
		}
			break;
		case R.id.btn_me_second:
		{
			if (TextUtils.isEmpty(token)) {
				Intent intent=new Intent(context, LoginActivity.class);
				startActivityForResult(intent, BaseActivity.REQUESTCODE_LOGIN);
			} else {
				Intent intent=new Intent(getActivity(), KnowledgeStarActivity.class);
				// Same target as the edit icon, but it carries the extra "1" with value 333
				// instead of the profile.
				intent.putExtra("1", 333);
				startActivity(intent);
			}
		}
			break;
		// This branch reads userdata, which is set only after requestUserInformation succeeds;
		// until then the tap does nothing.
		case R.id.rel_me_person:{
			if (TextUtils.isEmpty(token)) {
				Intent intent=new Intent(context, LoginActivity.class);
				startActivityForResult(intent, BaseActivity.REQUESTCODE_LOGIN);
			} else if (userdata != null) {
				Intent intent=new Intent(context, GoldenlistenerInfoActivity.class);
				intent.putExtra("intent_popular_url",
						userdata.getHead());
				intent.putExtra("intent_popular_title", 
						userdata.getProfession());
				intent.putExtra("intent_popular_hotId", 
						userdata.getUid());
				intent.putExtra("intent_goodlistener_name", 
						userdata.getName());
				intent.putExtra("price", userdata.getPrice());
				startActivity(intent);
				
			}
		}
		break;
		case R.id.rel_me_da:
			{
				if (TextUtils.isEmpty(token)) {
					Intent intent=new Intent(context, LoginActivity.class);
					startActivityForResult(intent, BaseActivity.REQUESTCODE_LOGIN);
				} else {
					// Storing 1 makes InitData hide the answer dot on the next view creation. The
					// dot is also hidden now, after the screen opens.
					mSharePreferences.setNotifyOnclick(1);
					Intent intent= new Intent(getActivity(), MyAnswerActivity.class);
					startActivity(intent);
					iv_woda.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.rel_me_wen:
			{
				if (TextUtils.isEmpty(token)) {
					Intent intent=new Intent(context, LoginActivity.class);
					startActivityForResult(intent, BaseActivity.REQUESTCODE_LOGIN);
				} else {
					Intent intent= new Intent(getActivity(), MyAskActivity.class);
					startActivity(intent);
					// 5 is the value InitData treats as hidden for askDotFlag, so the dot stays
					// hidden on recreation while 5 remains stored.
					mSharePreferences.setNotifyWOwenOnclick(5);
					iv_wowen.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.rel_me_listen:
			{
			if (TextUtils.isEmpty(token)) {
				Intent intent=new Intent(context, LoginActivity.class);
				startActivityForResult(intent, BaseActivity.REQUESTCODE_LOGIN);
			} else {
				Intent intent= new Intent(getActivity(), MyListenerActivity.class);
				startActivity(intent);
			}
		}
			break;
		case R.id.rel_me_report:
			{
			// Feedback, and the invite entry after it, open without any login check.
			Intent intent= new Intent(getActivity(), FeedBackActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.rel_me_yaoqing:
			BaseUserCenterView.startSharedActivity(getActivity());
			break;
		}
	}
	

	/**
	 * Posts the uid, converted to a string, to listener/info. The callback runs later, possibly
	 * after the view has gone.
	 */
	private void requestUserInformation(int uid) {
		Log.e("tag", "mkeyid---"+uid);
		netReqManager.post("listener/info", ParamsUtils.QueryUserInfo("" + uid), new NormalRequestCallBack(
				new NormalRequestCallBack.OnGetJsonListener() {
					@Override
					public void onSuccess(int code, String msg,
							JSONObject resultObject) {
						Log.e("TAG", resultObject.toString());
						UserInfoBean userInfoBean = ProcessJson
								.processMyJson(resultObject.toString(),
										UserInfoBean.class);
						// Only a response body whose own code equals CODE_SUCCESS changes
						// anything. Other codes leave the screen and preferences as they were.
						if (userInfoBean.getCode() == BaseRequestCallBack.CODE_SUCCESS) {
							userdata=userInfoBean.getData();
							String name=userdata.getName();
							String headUrl=userdata.getHead();
							role=userdata.getRole();
							Log.e("tag","role----"+role);
							// Cached before the activity check, so the stored name, head URL and
							// role are updated even if the fragment has detached.
							mSharePreferences.getUserInformation()
							.setName(name);
							mSharePreferences.getUserInformation()
							.setHead(headUrl);
							mSharePreferences.setRole(role);
							// Stops before touching views or getResources(), which need an
							// attached fragment.
							if (getActivity() == null) return;
							if(role!=0){
								linear_nodredge.setVisibility(View.GONE);
								linear_dredge_success.setVisibility(View.VISIBLE);
								
							}else{
								linear_nodredge.setVisibility(View.VISIBLE);
								linear_dredge_success.setVisibility(View.GONE);
								
							}
							// Income and price are in hundredths: income 1234 gives "12.34", and
							// price "500" gives 5.0. Double formatting keeps at least one decimal,
							// so income 100 gives "1.0".
							String money=userdata.getInCome()/100.00+"";
							String content="向我提问需要支付"+Double.parseDouble(userdata.getPrice())/100
									+"元，可追问；\n回答了"+userdata.getQuestions()+"个问题，总收入";
							tv_nick.setText(name);
							String priceshow=content+money+"元；\n收入90%全部归你，自动存入你的钱包里。";
							SpannableStringBuilder style=new SpannableStringBuilder(priceshow);
							// Colours the income amount plus the one character after it, the 元.
							// For example, with content of length 40 and money "12.34", the span
							// covers 40 up to 46 exclusive.
							style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.price_red)), content.length(), content.length()+money.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							tv_price.setText(style);
							tv_jianjie.setText(userInfoBean.getData().getProfession());
							ThumbnailManager.getInstance().loadUserProfile(iv_head, headUrl);
						}
					}
					
					@Override
					public void onFailure(String msg) {
						// A failure only shows a toast; the profile fields keep whatever they last
						// showed.
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
				}));
	}
	

	/**
	 * Inner receiver so it can reach the dot views. It shows dots immediately but stores nothing,
	 * so after recreation the dots follow the stored flags again.
	 */
	class MyBroadcastReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			// The action is never null here: an intent with no action cannot match a filter that
			// lists actions.
			switch (action) {
			case "woda":
				iv_woda.setVisibility(View.VISIBLE);
				break;
			case "wowen":
				iv_wowen.setVisibility(View.VISIBLE);
				break;
			case "caifu":
				iv_me_set_tips_dot.setVisibility(View.VISIBLE);
				break;
			}
		}	
}

}
