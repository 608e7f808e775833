/*
 * Lists questions from voice/meAnswer, passing 1 as the first argument of ParamsUtils.mequestion,
 * ten per page in a pull-to-refresh list backed by the shared mList. onCreateView finds the list
 * and the empty-state panel. InitData then binds the adapter, the pull listener and the panel
 * button before loading page 0. onResume also loads page 0, so a newly created view asks twice.
 * Each reply is checked for a success code and merged by RefreshHelper, and then the list or the
 * panel is shown depending on whether mList holds anything.
 */
package fragment.main;

import activity.user.CareListActivity;

import adapters.WaitReplyAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.forhappy.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.common.message.Log;

import fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import model.MeQuestionBean;
import model.MyQuestionObj;

import net.BaseRequestCallBack;
import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import utils.ParamsUtils;
import utils.ProcessJson;
import utils.RefreshHelper;
import utils.ToastUtils;

/**
 * 待回复界面
 */
public class AnswerWaitFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{

	private PullToRefreshListView my_ask_list_view;
	private WaitReplyAdapter replyAdapter;
	/**
	 * Page size and offset step: page n begins at item n*10.
	 */
	private int mSize = 10;
	/**
	 * One instance for the fragment's lifetime: the adapter reads it and RefreshHelper changes it
	 * in place.
	 */
	private List<MyQuestionObj> mList = new ArrayList<MyQuestionObj>();
	private TextView tv_show;

	private TextView tv_show_bt;
	private NetReqManager mNetReqManager;
	/**
	 * Zero-based page of the latest request, replaced by RefreshHelper's return value after each
	 * reply.
	 */
	private int mPage;
	private RelativeLayout layout_data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View myask = inflater.inflate(R.layout.fragment_myask_view, container, false);
		my_ask_list_view = (PullToRefreshListView) myask.findViewById(R.id.my_ask_list_view);
		tv_show = (TextView) myask.findViewById(R.id.tv_nodata_showtext);
		tv_show_bt = (TextView) myask.findViewById(R.id.tv_nodata_show_btn);
		layout_data = (RelativeLayout) myask.findViewById(R.id.nomessage_layout);
		mNetReqManager = NetReqManager.getInstance();
		InitData();
		return myask;
	}

	//初始化
	private void InitData(){

		replyAdapter = new WaitReplyAdapter(getActivity(), mList,1);
		my_ask_list_view.setAdapter(replyAdapter);
		
		
		my_ask_list_view.setOnRefreshListener(this);
		my_ask_list_view.setMode(PullToRefreshBase.Mode.BOTH);
		// The panel button leads to CareListActivity whenever the empty state is on screen.
		tv_show_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, CareListActivity.class));

			}
		});
		getWaitAnswerList(0);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches the first page every time the fragment resumes, on top of the load in InitData.
		getWaitAnswerList( 0);

	}

	/**
	 * 获取待回复问题列表
	 * @param page 页码
	 */
	private void getWaitAnswerList(int page){
		// Unlike AnswerAllFragment, no activity is handed to NormalRequestCallBack. The offset is
		// mSize*page, so page 2 starts at item 20.
		mNetReqManager.post("voice/meAnswer", ParamsUtils.mequestion(1,mSize*page, mSize), new NormalRequestCallBack(new NormalRequestCallBack.OnGetJsonListener() {
			
			@Override
			public void onSuccess(int code, String msg, JSONObject resultObject) {
				Log.e("tag", "待回复----"+resultObject.toString());
				MeQuestionBean meQuestionBean = ProcessJson.processMyJson(resultObject.toString(), MeQuestionBean.class);
				// Only a success code touches mList; any other code shows the server message in a
				// toast.
				if(meQuestionBean.getCode() == BaseRequestCallBack.CODE_SUCCESS){
					List<MyQuestionObj> list = meQuestionBean.getData().getList();
					mPage = RefreshHelper.onSuccess(context, my_ask_list_view, replyAdapter, mPage, mList, list);
					// Checks the merged list, so a later empty page leaves earlier rows showing.
					// Only a completely empty list switches to the panel.
					if(mList.size() > 0){
						my_ask_list_view.setVisibility(View.VISIBLE);
						layout_data.setVisibility(View.GONE);
					}else{
						my_ask_list_view.setVisibility(View.GONE);
						layout_data.setVisibility(View.VISIBLE);
						tv_show.setText("你还没有回复过别人的问题哦~");
						tv_show_bt.setText("马上回答~");
					}


				}else{
					ToastUtils.Toast(getActivity(), meQuestionBean.getMessage());
				}
			}
			
			@Override
			public void onFailure(String msg) {
				// The failure path skips the visibility switch, and RefreshHelper alone decides
				// which page value is kept.
				mPage = RefreshHelper.onFailure(my_ask_list_view, mPage);
				
			}
		}));
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPage = 0;
		getWaitAnswerList(mPage);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request, so the next offset is one page further on.
		// RefreshHelper's return value replaces mPage when the reply arrives.
		mPage++;
		getWaitAnswerList(mPage);
	}
}
