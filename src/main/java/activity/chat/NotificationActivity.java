/*
 * Shows the current user's notices as a paged list that loads more on pull-up and reloads from the
 * first page on pull-down. initView gets the network manager and user id, and initData binds the
 * adapter over mList. Each pull sets mPage and calls getNoticeList, which posts the offset and
 * size. The reply is handed with the list, adapter and page to RefreshHelper, and its return value
 * becomes the new mPage.
 */
package activity.chat;

import activity.BaseActivity;

import adapters.NotificationAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import app.OperateSharePreferences;

import com.forhappy.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import model.NoticeListBean;

import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import utils.JsonUtils;
import utils.ParamsUtils;
import utils.RefreshHelper;

public class NotificationActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Backing list shared with mAdapter; RefreshHelper receives it together with the adapter on
	 * each successful load.
	 */
	private List<NoticeListBean> mList;
	private NotificationAdapter mAdapter;
	private PullToRefreshListView mListView;
	private NetReqManager mNetReqManager;
	/**
	 * Page size; it also sets the offset step, so page n requests items from mSize * n.
	 */
	private int mSize = 10;
	private int mUid;
	/**
	 * Zero-based page index; the pull handlers set it, and both request callbacks replace it with
	 * RefreshHelper's return value.
	 */
	private int mPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, false, "通知");
		// 设置布局文件
		setContentView(R.layout.activity_notification);
		super.onCreate(savedInstanceState);
		// mNetReqManager and mUid are only assigned in initView, so this first load depends on
		// initView having run during super.onCreate.
		getNoticeList(0);
	}

	/**
	 * Converts the page into an offset and count, for example page 2 sends offset 20 and count 10
	 * with the default mSize.
	 */
	private void getNoticeList(final int page) {
		mNetReqManager.post(
				"user/notice_list",
				ParamsUtils.getNotice(mUid, mSize * page, mSize),
				new NormalRequestCallBack(this,
						new NormalRequestCallBack.OnGetJsonListener() {

							@Override
							public void onSuccess(int code, String msg,
									JSONObject resultObject) {
								List<NoticeListBean> list = JsonUtils
										.getNotice(resultObject);
								mPage = RefreshHelper.onSuccess(context,
										mListView, mAdapter, mPage, mList,
										list);
							}

							@Override
							public void onFailure(String msg) {
								mPage = RefreshHelper.onFailure(mListView,
										mPage);
							}
						}));
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initView() {
		mListView = (PullToRefreshListView) findViewById(R.id.lv_activity_notification);
		mNetReqManager = NetReqManager.getInstance();
		mUid = OperateSharePreferences.getInstance().getUserInformation()
				.getUid();
	}

	@Override
	public void initData() {
		mList = new ArrayList<NoticeListBean>();
		mAdapter = new NotificationAdapter(context, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(this);
		// BOTH enables the pull-down and pull-up gestures, which are routed to the two refresh
		// handlers below.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void addListener() {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resets to the first page so the reload starts at offset 0.
		mPage = 0;
		getNoticeList(mPage);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advances the page before the request, so the next call asks for the following block of
		// mSize items.
		mPage++;
		getNoticeList(mPage);
	}

}
