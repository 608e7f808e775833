/*
 * Shows orders fetched through ResonanceManager in a pull-to-refresh list that pages ten at a
 * time. onCreateView wires the list, the adapter and the shared mList, then loads page 0. The pull
 * callbacks move mPage and call getOrderList. Its callback passes the new rows and mPage to
 * RefreshHelper and keeps the page that comes back. The adapter reports button taps back through
 * OrderPublic.
 */
package fragment.main;

import activity.user.PsychicInfoActivity;

import adapters.AllOrderAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.OperateSharePreferences;

import com.easemob.easeui.images.ThumbnailManager;
import com.forhappy.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import model.OrderDetailBean;

import resonance.GetOrderListCallback;
import resonance.ResonanceManager;

import utils.RefreshHelper;

public class AllOrderFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,AllOrderAdapter.OnBtnClickListener{

	private ArrayList<OrderDetailBean> mList;
	private AllOrderAdapter mAdapter;
	/**
	 * Page size and offset step: page n starts at item n*10.
	 */
	private static final int SIZE = 10;
	/**
	 * Zero-based page of the latest request. After every reply it is overwritten with
	 * RefreshHelper's return value.
	 */
	private int mPage;
	
	private PullToRefreshListView mListView;
	private ResonanceManager mResonanceManager;
	private ThumbnailManager mThumbnailManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_orderview, container, false);//获取根布局
		mListView = (PullToRefreshListView)view.findViewById(R.id.order_list_view);
		mResonanceManager = ResonanceManager.getInstance();
		mThumbnailManager = ThumbnailManager.getInstance();
		
		//监听refresh事件
		mListView.setOnRefreshListener(this);
		// BOTH enables pulling at the top and at the bottom, which route to onPullDownToRefresh
		// and onPullUpToRefresh respectively.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);

	
		//禁止ListView的cache效果
		mListView.getRefreshableView().setCacheColorHint(0);

		mList = new ArrayList<OrderDetailBean>();
		// The adapter holds the same mList instance that RefreshHelper fills, and it takes this
		// fragment as its button listener.
		mAdapter = new AllOrderAdapter(getActivity(), mThumbnailManager, mList,this);

		mListView.setAdapter(mAdapter);

		getOrderList(0);
		
		return view;
	}

	
	/**
	 * 获取自己订单的数据
	 * @param page 页码
	 */
	public void getOrderList(int page){
		// Turns the page into an item offset, so page 2 requests ten items starting at offset 20.
		// The fixed 2 is passed through as given.
		mResonanceManager.getOrderList(context, page*SIZE, SIZE, 2, new GetOrderListCallback.OnGetOrderListListener() {
			
			@Override
			public void onSuccess(List<OrderDetailBean> list) {
				dismissLoadingDialog();
				// Only the success path dismisses the loading dialog; the failure path just hands
				// mPage to RefreshHelper.
				mPage = RefreshHelper.onSuccess(context, mListView, mAdapter, mPage, mList, list);
			}
			
			@Override
			public void onFailure(String msg) {
				mPage = RefreshHelper.onFailure(mListView, mPage);
			}
		});
	}
	
	/**
	 * 下拉刷新列表时候的回调
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPage = 0;
		getOrderList(mPage);
	}

	/**
	 * 上拉加载更多的回调
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPage++;
		getOrderList(mPage);
	}

	//公开订单
	@Override
	public void OrderPublic(OrderDetailBean orderDetailBean) {
	      Intent i = new Intent(context, PsychicInfoActivity.class);
	        i.putExtra("title",orderDetailBean.getNickName());
	        // uid is the logged-in user's id from shared preferences, not an id from the order;
	        // only the nickname comes from the clicked order.
	        i.putExtra("uid", OperateSharePreferences.getInstance().getUserInformation().getUid());
	        startActivity(i);
		
	}

	
}
