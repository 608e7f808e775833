/*
 * Lists questions from the voice/meAnswer endpoint in a pull-to-refresh list, ten per page, and
 * shows a placeholder panel when nothing comes back. onCreateView finds the views and calls
 * InitData, which binds the adapter to the shared mList, registers the pull listener and loads
 * page 0. onResume loads page 0 again, so the first display sends two requests. Each reply is
 * parsed into MeQuestionBean and merged by RefreshHelper, and the result decides whether the list
 * or the empty panel is visible.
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
 * 全部问题
 */
public class AnswerAllFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{

	private PullToRefreshListView my_ask_list_view;
	private WaitReplyAdapter replyAdapter;
	private int mSize = 10;
	/**
	 * Created once per instance and shared with the adapter, and RefreshHelper updates it in
	 * place. Assigning a new list would leave the adapter showing the old one.
	 */
	private List<MyQuestionObj> mList = new ArrayList<MyQuestionObj>();
	private TextView tv_show;
	private TextView tv_show_bt;
	private NetReqManager mNetReqManager;
	/**
	 * Zero-based page of the latest request: pull-down resets it and pull-up advances it.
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

		// The trailing 1 is an adapter argument passed as given.
		replyAdapter = new WaitReplyAdapter(getActivity(), mList,1);
		my_ask_list_view.setAdapter(replyAdapter);
		
		
		my_ask_list_view.setOnRefreshListener(this);
		my_ask_list_view.setMode(PullToRefreshBase.Mode.BOTH);
		// The empty-state button opens CareListActivity, giving the user a way forward when there
		// are no rows.
		tv_show_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, CareListActivity.class));

			}
		});
		getAllAnswerList(0);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the first page every time the fragment returns to the foreground.
		getAllAnswerList( 0);

	}

	/**
	 * 获取全部问题列表
	 * @param page 页码
	 */
	private void getAllAnswerList(int page){
		// The first mequestion argument is 0 here, while AnswerWaitFragment passes 1 to the same
		// endpoint. The offset is mSize*page, so page 3 asks for items 30 to 39.
		mNetReqManager.post("voice/meAnswer", ParamsUtils.mequestion(0,mSize*page, mSize), new NormalRequestCallBack(getActivity(), new NormalRequestCallBack.OnGetJsonListener() {
			
			@Override
			public void onSuccess(int code, String msg, JSONObject resultObject) {
				Log.e("tag", "待回复----"+resultObject.toString());
				MeQuestionBean meQuestionBean = ProcessJson.processMyJson(resultObject.toString(), MeQuestionBean.class);
				// A reply with a non-success code only shows the server message in a toast, and
				// mPage and mList stay as they were.
				if(meQuestionBean.getCode() == BaseRequestCallBack.CODE_SUCCESS){
					List<MyQuestionObj> list = meQuestionBean.getData().getList();
					mPage = RefreshHelper.onSuccess(context, my_ask_list_view, replyAdapter, mPage, mList, list);
					// Visibility depends on the merged mList, not on the page just received. An
					// empty later page therefore keeps earlier rows on screen.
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
				// A network failure goes straight to RefreshHelper, which supplies the page to
				// keep, and the empty-panel visibility is not touched.
				mPage = RefreshHelper.onFailure(my_ask_list_view, mPage);
				
			}
		}));
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPage = 0;
		getAllAnswerList(mPage);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPage++;
		getAllAnswerList(mPage);
	}
}
