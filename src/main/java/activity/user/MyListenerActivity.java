/*
 * Lists the voice replies the user has listened to, in a pull-to-refresh list paged ten at a time.
 * initData installs the adapter and listeners and loads page 0. Pulling down reloads from page 0,
 * and pulling up asks for the next page. Each response passes through RefreshHelper, whose return
 * value becomes mPage. When mList ends up empty, an empty-state panel replaces the list. Its
 * button opens TalkerActivity with TypeView 100. Tapping a row opens SecondDetailActivity with
 * that row's item.
 */
package activity.user;

import activity.BaseActivity;
import activity.TalkerActivity;

import adapters.MyListenerAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.forhappy.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.common.message.Log;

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

public class MyListenerActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener {
	private PullToRefreshListView listView;
	private List<MyQuestionObj> mList = new ArrayList<MyQuestionObj>();
	private int mPage;
	/**
	 * Page size; a request's offset is page * mSize.
	 */
	private int mSize = 10;
	private TextView tv_show;
	private RelativeLayout layout_data;

	private TextView tv_show_bt;
	private MyListenerAdapter adapter;
	private NetReqManager mNetReqManager;

	/**
	 * A public static flag that onClick sets to true before opening TalkerActivity. Nothing in
	 * this class resets it.
	 */
	public static boolean Listener = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title and layout are set before super.onCreate. initView, initData and addListener
		// below override BaseActivity methods.
		initTitle(true, true, false, "我听");
		setContentView(R.layout.activity_my_listener);
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.my_ask_list_view);
		tv_show = (TextView) findViewById(R.id.tv_nodata_showtext);
		tv_show_bt = (TextView) findViewById(R.id.tv_nodata_show_btn);
		layout_data = (RelativeLayout) findViewById(R.id.nomessage_layout);
		mNetReqManager = NetReqManager.getInstance();

	}

	@Override
	public void initData() {
		adapter = new MyListenerAdapter(context, mList);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// Loads the first page directly. mPage is still 0 here, which matches the page value
		// RefreshHelper receives.
		MyListenerList(0);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void addListener() {
		tv_show_bt.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, TalkerActivity.class);
		intent.putExtra("TypeView", 100);//代表我听
		Listener = true;
		startActivity(intent);

	}

	private void MyListenerList(final int page) {

		// Asks for mSize items starting at page * mSize. For example, page 2 requests ten items
		// from offset 20.
		mNetReqManager.post(
				"voice/meListen",
				ParamsUtils.mylistener(page * mSize, mSize),
				new NormalRequestCallBack(
						new NormalRequestCallBack.OnGetJsonListener() {

							@Override
							public void onSuccess(int code, String msg,
									JSONObject resultObject) {
								Log.e("tag", "待回复----"+resultObject.toString());
								MeQuestionBean myQuestionListBean = ProcessJson
										.processMyJson(resultObject.toString(),
												MeQuestionBean.class);

								if (myQuestionListBean.getCode() == BaseRequestCallBack.CODE_SUCCESS) {

									List<MyQuestionObj> list = myQuestionListBean
											.getData().getList();
									// The helper gets the current mPage rather than this call's
									// page argument, and its return value replaces mPage.
									mPage = RefreshHelper.onSuccess(context,
											listView, adapter, mPage, mList,
											list);
									// Visibility is decided from mList after RefreshHelper has
									// updated it, not from this response's list.
									if (mList.size() > 0) {
										listView.setVisibility(View.VISIBLE);
										layout_data.setVisibility(View.GONE);
									} else {
										listView.setVisibility(View.GONE);
										layout_data
												.setVisibility(View.VISIBLE);
										tv_show.setText("你还没有悄悄听过别人的语音回复哦~");
										tv_show_bt.setText("去听一下~");
									}
								} else {
									ToastUtils.Toast(context,
											myQuestionListBean.getMessage());
								}

							}

							@Override
							public void onFailure(String msg) {
								// The helper's return value replaces mPage, which
								// onPullUpToRefresh had already incremented before the request.
								mPage = RefreshHelper.onFailure(listView,
										mPage);

							}
						}));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 0 before the request makes the offset 0, so the list reloads from the
		// start.
		mPage = 0;
		MyListenerList(mPage);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request. The callbacks then overwrite mPage with RefreshHelper's
		// result.
		mPage++;
		MyListenerList(mPage);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, SecondDetailActivity.class);
		// position counts the pull-to-refresh list's header row, so position - 1 is the index into
		// mList.
		intent.putExtra("MyQuestion", mList.get(position-1));
		// Sends the same TypeView value, 100, that onClick passes to TalkerActivity.
		intent.putExtra("TypeView",100);
		startActivity(intent);
		
	}
}
