/*
 * Builds a hub screen of five tappable tiles, each opening a different activity, plus a counter
 * fed by the listener/newWorryCount endpoint. initView binds the views and click handlers, shows a
 * guide image when the stored guide string lacks the "jiedan" key, and requests the count using
 * the id kept in shared preferences. onResume repeats that request, so the counter is fetched
 * again each time the screen returns. Nothing is cached; each successful reply rewrites the two
 * counter texts directly.
 */
package fragment.main;

import activity.user.AppClassActivity;
import activity.user.ApplyActivity;
import activity.user.CareListActivity;
import activity.user.ListenerWealthActivity;
import activity.user.MyAnswerActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.OperateSharePreferences;

import com.forhappy.R;

import fragment.BaseFragment;

import java.util.HashMap;

import model.ResonanceBean;

import net.BaseRequestCallBack;
import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import utils.GuideUtil;
import utils.ProcessJson;

/**
 * 发现页主页面
 */
public class CareFragment extends BaseFragment implements View.OnClickListener{

	private ImageView iv_send;

	private RelativeLayout iv_class;
	private RelativeLayout iv_people;
	private RelativeLayout iv_subject;
	private RelativeLayout iv_share;
	private NetReqManager netReqManager;
	private TextView tv_resonance_num;
	private GuideUtil guideutil;
	/**
	 * Stored guide string read once in initView. A contains check for "jiedan" decides whether the
	 * guide is shown, so any stored value containing that text suppresses it.
	 */
	private String guide;
	private TextView tv_resonance_text;
	private ImageView zhuanti;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_care,container,false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		guideutil = new GuideUtil();
		guide = OperateSharePreferences.getInstance().getGuide();
		iv_class=(RelativeLayout)view.findViewById(R.id.iv_fragment_care_class);
		iv_send=(ImageView)view.findViewById(R.id.iv_fragment_care_send);
		iv_subject=(RelativeLayout)view.findViewById(R.id.iv_fragment_care_subject);
		iv_people=(RelativeLayout)view.findViewById(R.id.iv_fragment_care_people);
		iv_share=(RelativeLayout)view.findViewById(R.id.iv_fragment_care_share);
		tv_resonance_num = (TextView) view.findViewById(R.id.tv_care_num);
		tv_resonance_text = (TextView) view.findViewById(R.id.tv_care_resontext);
		
		iv_class.setOnClickListener(this);
		iv_send.setOnClickListener(this);
		iv_subject.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		iv_people.setOnClickListener(this);
		netReqManager = NetReqManager.getInstance();
		
		zhuanti = (ImageView) view.findViewById(R.id.zhuanti);

		// 255 is the top of ImageView's 0-255 alpha range, so the image is drawn fully opaque.
		zhuanti.setAlpha(255);
		
		// The id kept in shared preferences is sent as maxId. It is read fresh here and again in
		// onResume, so a changed value is picked up on resume.
		int id = OperateSharePreferences.getInstance().getResonanceID();
		Log.e("tag", "心事id----"+id);
		if(!guide.contains("jiedan")){
			guideutil.showGuide(context, "jiedan", OperateSharePreferences.getInstance(), R.drawable.img_user_guide_jiedan);
			// Dismissing the guide closes the helper's own dialog field.
			guideutil.setOnDismissListener(new GuideUtil.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					guideutil.dialog.dismiss();
				}
			});
		}
		GetnewWorryCount(id);
	}

	@Override
	public void onResume() {
		super.onResume();
		int id = OperateSharePreferences.getInstance().getResonanceID();
		Log.e("tag", "心事id----"+id);
		GetnewWorryCount(id);
	}

	@Override
	public void onClick(View v) {
		// Each tile id maps to one activity, and ids not listed fall to default and do nothing.
		// The people tile starts its activity through context rather than through the fragment.
		switch (v.getId()) {
		case R.id.iv_fragment_care_class:
			Intent intent1=new Intent(getActivity(),AppClassActivity.class);
			startActivity(intent1);
			break;
		case R.id.iv_fragment_care_share:
			Intent intent4=new Intent(getActivity(),ApplyActivity.class);
			startActivity(intent4);
			break;
		case R.id.iv_fragment_care_subject:
			Intent intent3=new Intent(getActivity(),MyAnswerActivity.class);
			startActivity(intent3);
			break;
		case R.id.iv_fragment_care_people:
			Intent intent5 = new Intent(context, ListenerWealthActivity.class);
			context.startActivity(intent5);
			break;
		case R.id.iv_fragment_care_send:
			Intent intent2=new Intent(getActivity(),CareListActivity.class);
			startActivity(intent2);
			break;
		default: 
			break;
		}
	}
	
	/**
	 * 获取未接心事数量
	 * 
	 * maxid 最大可刷新的id
	 * 
	 */
	private void GetnewWorryCount(final int maxId){
		// maxId travels in a plain map, which NetReqManager.post takes as the request parameters.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("maxId", maxId);
		netReqManager.post("listener/newWorryCount", map, new NormalRequestCallBack(new NormalRequestCallBack.OnGetJsonListener() {
			
			@Override
			public void onSuccess(int code, String msg, JSONObject resultObject) {
				Log.e("tag", "resultObject---"+resultObject.toString());
				ResonanceBean sharebean = ProcessJson.processMyJson(resultObject.toString(), ResonanceBean.class);
				// A non-success code leaves both labels as they were, and so does a network
				// failure, since onFailure is empty.
				if(sharebean.getCode() == BaseRequestCallBack.CODE_SUCCESS){
					ResonanceBean resonanceBean = sharebean.getData();
					// Zero shows the start/care-for-others pair. Any other number gets the 个
					// suffix, so 3 becomes "3个" above "未接心事".
					if(resonanceBean.getNumber() == 0){
						tv_resonance_num.setText("开始");
						tv_resonance_text.setText("关怀他人");
					}else{
						tv_resonance_num.setText(resonanceBean.getNumber()+"个");
						tv_resonance_text.setText("未接心事");
					}

				}
			}
			
			@Override
			public void onFailure(String msg) {
				
			}
		}));
		
	}


}
