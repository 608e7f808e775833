package fragment.main;

import activity.mood.ImagePageActivity;
import activity.mood.SendMoodActivity;
import activity.resonance.SameMoodDetailActivity;
import activity.resonance.SameMoodFragmentActivity;

import adapters.SameMoodAdapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.OperateSharePreferences;

import com.easemob.easeui.database.ChatDao;
import com.easemob.easeui.widget.ActionSheetDialog;
import com.forhappy.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import model.MoodListObjBean;
import model.ShareObjBean;

import mood.MoodManager;
import mood.OnAddSorryListener;
import mood.OnHugCallback;

import net.BaseRequestCallBack;
import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import resonance.GetSameMoodListCallback;
import resonance.ResonanceManager;

import utils.ParamsUtils;
import utils.ProcessJson;
import utils.RefreshHelper;
import utils.ShowLogUtils;
import utils.ToastUtils;

import view.ShareWindow;

/**
 * Mood feed for the type chosen by the host activity, with hug, same-feeling, share, copy-link,
 * report and detail actions.
 */
public class MoodChoiceFragment extends BaseFragment implements SameMoodAdapter.OnSameMoodListClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener, ShareWindow.CopyCallBack{
	private PullToRefreshListView mListView;					//交流listview
	private int mPage;											//分页页码
	private List<MoodListObjBean> mList;							//适配器数据源
	private SameMoodAdapter mAdapter;								//适配器
	private ResonanceManager mResonanceManager;					//交流模块初始化类

	private int mMoodType;
	
	private static final int SIZE = 10;
	
	private ImageView img_same_mood_send;
	private RelativeLayout layout_data;
	private ShareWindow mShareWindow;
	private MoodManager mMoodManager;

	private ChatDao chatDao;
	private TextView tv_show,tv_show_bt;
	private NetReqManager netReqManager;
	private String shareUrl;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.activity_same_mood, container, false); 
		// InitView sends the first request before InitData creates mList and mAdapter. The reply
		// reads both, so it must arrive after this method returns.
		InitView(view);
		InitData();
		return view;
		
	}
	//初始化控件
	private void InitView(View view) {
		// The host activity must be a SameMoodFragmentActivity, or this cast throws.
		SameMoodFragmentActivity parentActivity = (SameMoodFragmentActivity) getActivity();
		mMoodType = parentActivity.type;
		// Type 0 is replaced by 3, and that choice is also written to shared preferences.
		if(mMoodType==0){
			mMoodType=3;
			OperateSharePreferences.getInstance().setMoodType(mMoodType);
		}
		
		Log.e("tag", "最新---"+mMoodType);
		
		mResonanceManager =  ResonanceManager.getInstance();
		netReqManager = NetReqManager.getInstance();
		chatDao = ChatDao.getInstance(context);
		mMoodManager = MoodManager.getInstance();
		mListView= (PullToRefreshListView) view.findViewById(R.id.same_mood_list_view);
		img_same_mood_send= (ImageView) view.findViewById(R.id.img_same_mood_send);
		//data为空提示
		tv_show=(TextView) view.findViewById(R.id.tv_nodata_showtext);
		tv_show_bt=(TextView) view.findViewById(R.id.tv_nodata_show_btn);
		layout_data= (RelativeLayout) view.findViewById(R.id.nodata_gongming);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);

		tv_show_bt.setOnClickListener(this);
		img_same_mood_send.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(this);
		getSameMoodList(0);
	}
	//初始化数据
	private void InitData() {
		mList=new ArrayList<MoodListObjBean>();
		mAdapter=new SameMoodAdapter(getActivity(), mList,this);
		mListView.setAdapter(mAdapter);
	}
	
	
	//刷新
	@Override
	public void onResume() {
		super.onResume();
		SameMoodFragmentActivity parentActivity = (SameMoodFragmentActivity) getActivity();
		mMoodType = parentActivity.type;
		if(mMoodType==0){
			mMoodType=3;
			OperateSharePreferences.getInstance().setMoodType(mMoodType);
		}
		// Runs on every resume, including the first one. The first display therefore asks for page
		// 0 twice, once from InitView and once here.
		getSameMoodList(0);
	}
	
	//获取同频数据
		private void getSameMoodList(int page) {
			// The requested page is recorded before the call, so RefreshHelper works from the page
			// actually asked for.
			mPage = page;
			mResonanceManager.getSameMoodList(context, mMoodType, page * SIZE, SIZE,
					new GetSameMoodListCallback.OnGetSameMoodListener() {
						@Override
						public void onSuccess(List<MoodListObjBean> list) {
							mPage = RefreshHelper.onSuccess(context, mListView,
									mAdapter, mPage, mList, list);
							// The empty view depends on the whole list, not the last page, so an
							// empty next page still keeps the list visible.
							if(mList.size()>0){
								mListView.setVisibility(View.VISIBLE);
								layout_data.setVisibility(View.GONE);
								
							}else {
								mListView.setVisibility(View.GONE);
								layout_data.setVisibility(View.VISIBLE);
								tv_show.setText("还没有人发心事");
								tv_show_bt.setText("我来~");
							}
						}
						@Override
						public void onFailure(String msg) {
							ShowLogUtils.e(msg);
							mPage = RefreshHelper.onFailure(mListView, mPage);
						}
					});
		}

		@Override
		public void onClick(View v) {
			startActivity(new Intent(context, SendMoodActivity.class));
		}

		@Override
		public void onHugClick(String moodId) {
			// Analytics event only; the hug request itself follows.
			MobclickAgent.onEvent(getActivity(), "click hug");
			mMoodManager.hug(context, moodId, new OnHugCallback.OnHugListener() {
				@Override
				public void onSuccess() {
					ToastUtils.Toast(context, "抱了");
				}
				@Override
				public void onFailure(String msg) {
					ToastUtils.Toast(context, msg);
				}
			});
			
		}

		@Override
		public void onSameFeelingClick(String userId, String moodId, String head, String nickName) {
			MobclickAgent.onEvent(getActivity(), "click same feeling");
			mMoodManager.addSorry(getActivity(), moodId, new OnAddSorryListener() {
				@Override
				public void onSuccess(String nickname) {
				}
				
				@Override
				public void onFailure(String msg) {
					dismissLoadingDialog();

				}
			});

		}
		//大图查看
		@Override
		public void onbackGroundClick(ArrayList<String> list) {
			Log.e("tag", "收到----"+list);
			Intent intent = new Intent(getActivity(), ImagePageActivity.class);
			// The viewer always opens on the first image of the list.
			intent.putExtra("image_urls", list);
			intent.putExtra("image_index", 0);
			startActivity(intent);
		}

		@Override
		public void onShareClick(String content, String url, String backgroup) {
			// Kept so copyOnclick can put the same link on the clipboard later.
			shareUrl=url;
			mShareWindow = new ShareWindow(getActivity(), ParamsUtils.shareContent("伐开心|" + content, "来自伐开心", url,backgroup), this);
			mShareWindow.showAtDecorView();
			// Shows the menu only if showAtDecorView did not already show it.
			if (!mShareWindow.mPopMenu.isShowing()) {
				mShareWindow.mPopMenu.show();
			}
			
		}
		@Override
		public void onReport(int uid) {
			final ActionSheetDialog alterdialog = new ActionSheetDialog(
					context).builder();
			alterdialog.addSheetItem("举报",
					ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
						public void onClick(int which) {
							report(uid);
						}
			});
			alterdialog.show();
		}

		
		
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			mPage = 0;
			getSameMoodList(mPage);
			
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			mPage++;
			getSameMoodList(mPage);
		}
		//跳转心事详情页面
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(context,
					SameMoodDetailActivity.class);
			// The pull-to-refresh list counts its header as position 0, so the row at position n
			// is mList item n - 1.
			intent.putExtra("intent_popular_title", mList.get(position - 1).getText());
			intent.putExtra("intent_popular_hotId", mList.get(position - 1).getWorryId());
			intent.putExtra("intent_popular_url", mList.get(position - 1).getHead());
			startActivity(intent);
			
		}
		
		private void report(final int uid) {
			showLoadingDialog();
			netReqManager.post("sys/report", ParamsUtils.reportPrams(uid),
					new NormalRequestCallBack(new NormalRequestCallBack.OnGetJsonListener() {
						@Override
						public void onSuccess(int code, String msg,
								JSONObject resultObject) {
							Log.e("TAG", resultObject.toString());
							ShareObjBean forword = ProcessJson
									.processMyJson(resultObject.toString(),
											ShareObjBean.class);
							// A successful report gives no message; only a server error code is
							// shown.
							if (forword.getCode() != BaseRequestCallBack.CODE_SUCCESS) {
								ToastUtils.Toast(getActivity(), forword.getMessage());
							}
							dismissLoadingDialog();
						}
						
						@Override
						public void onFailure(String msg) {
							dismissLoadingDialog();
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						}
					}));
		}

		@Override
		public void copyOnclick() {
			//将分享链接复制到剪贴板  
			 ClipboardManager myClipboard; 
			
		 myClipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE); 
		 ClipData myClip; 
		    // Copies whatever link the last share click stored.
		    myClip = ClipData.newPlainText("text", shareUrl); 
		    myClipboard.setPrimaryClip(myClip); 
				Log.e("tag", "复制----"+shareUrl);
		    ToastUtils.Toast(context, "已复制到您的粘贴板里");		//提示复制成功

		}
}
