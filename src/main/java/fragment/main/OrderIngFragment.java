/*
 * Lists orders in pages of SIZE through ResonanceManager.getOrderList, with pull-down reloading
 * from page 0 and pull-up loading the next page, each result merged into mList by RefreshHelper.
 * When the adapter reports a button press on an order, the order's user is saved to the chat
 * database and ChatActivity is opened for it.
 */
package fragment.main;

import activity.chat.ChatActivity;

import adapters.OrderIngAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.easemob.easeui.database.ChatDao;
import com.easemob.easeui.images.ThumbnailManager;
import com.easemob.easeui.model.ChatObj;
import com.forhappy.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import model.OrderDetailBean;

import resonance.GetOrderListCallback;
import resonance.ResonanceManager;

import utils.FHHelper;
import utils.RefreshHelper;

public class OrderIngFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> ,OrderIngAdapter.OnBtnClickListener {

	private OrderIngAdapter mAdapter;
	private PullToRefreshListView mListView;
	private ArrayList<OrderDetailBean> mList;
	private ThumbnailManager mThumbnailManager;
	private ChatDao chatDao;

	/**
	 * Page last requested; replaced by RefreshHelper's result after each load, success or failure.
	 */
	private int mPage;
	private ResonanceManager mResonanceManager;
	private static final int SIZE = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_orderview, container,
				false);
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.order_list_view);
		mResonanceManager = ResonanceManager.getInstance();
		mThumbnailManager = ThumbnailManager.getInstance();
		chatDao = ChatDao.getInstance(context);
		mListView.setOnRefreshListener(this);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.getRefreshableView().setCacheColorHint(0);
		mList = new ArrayList<OrderDetailBean>();
		mAdapter = new OrderIngAdapter(getActivity(),
				mThumbnailManager, mList ,this);
		mListView.setAdapter(mAdapter);
		// The adapter and mList are built before this first fetch, so the callback finds them in
		// place.
		getOrderList(0);
		return view;
	}

	public void getOrderList(final int page) {
		// The offset is SIZE * page, so page 3 starts at row 30; the argument 1 is passed
		// unchanged on every call.
		mResonanceManager.getOrderList(context, SIZE * page, SIZE, 1,
				new GetOrderListCallback.OnGetOrderListListener() {

					@Override
					public void onSuccess(List<OrderDetailBean> list) {
						// The loading dialog is dismissed only on success; failure only updates
						// mPage.
						dismissLoadingDialog();
						mPage = RefreshHelper.onSuccess(context, mListView,
								mAdapter, mPage, mList, list);
					}

					@Override
					public void onFailure(String msg) {
						mPage = RefreshHelper.onFailure(mListView, mPage);
					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPage = 0;
		getOrderList(mPage);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPage++;
		getOrderList(mPage);
	}
	
	@Override
	public void OrderService(OrderDetailBean orderDetailBean) {
		// The ids are turned into strings with "" + value; head image and nickname come straight
		// from the order.
		ChatObj mChatObj = new ChatObj(orderDetailBean.getHeadUrl(),
				orderDetailBean.getNickName(), 2, "" + orderDetailBean.getUserId(),
				"" + orderDetailBean.getTalkId());
		// The user is stored through chatDao before ChatActivity starts, and the same object is
		// passed as extra_chat.
		chatDao.insertUser(mChatObj);
		Intent it = new Intent(getActivity(), ChatActivity.class);
		it.putExtra("extra_chat", mChatObj);
		it.putExtra("hi", FHHelper.getHelloText(context));//软件定制的交流模板
		it.putExtra("chatType", 1);
		startActivity(it);
		
	}
}
