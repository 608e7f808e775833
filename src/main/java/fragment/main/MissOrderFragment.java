package fragment.main;

import activity.chat.ChatActivity;

import adapters.MissOrderAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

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
import model.ShareObjBean;

import net.BaseRequestCallBack;
import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import resonance.GetOrderListCallback;
import resonance.ResonanceManager;

import utils.FHHelper;
import utils.ParamsUtils;
import utils.ProcessJson;
import utils.RefreshHelper;
import utils.ToastUtils;

/**
 * Order list with pull-to-refresh at both ends; the adapter's accept and refuse buttons call back
 * into OrderOk and Orderrefuse.
 */
public class MissOrderFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, MissOrderAdapter.OnBtnClickListener {
	public  ChatDao chatDao;
	private PullToRefreshListView mListView;
	private ResonanceManager mResonanceManager;
	private ThumbnailManager mThumbnailManager;
	private ArrayList<OrderDetailBean> mList;// 数据源
	private int mPage;// 分页页码
	private MissOrderAdapter missOrderAdapter;
	private NetReqManager netReqManager;

	private static final int SIZE = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.layout_orderview,
				container, false);
		mListView = (PullToRefreshListView) view
				.findViewById(R.id.order_list_view);
		mResonanceManager = ResonanceManager.getInstance();
		mThumbnailManager = ThumbnailManager.getInstance();
		netReqManager = NetReqManager.getInstance();
		chatDao = ChatDao.getInstance(context);
		mListView.setOnRefreshListener(this);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.getRefreshableView().setCacheColorHint(0);
		mList = new ArrayList<OrderDetailBean>();
		missOrderAdapter = new MissOrderAdapter(getActivity(), mThumbnailManager, mList, this);
		mListView.setAdapter(missOrderAdapter);
		getOrderList(0);
		return view;
	}

	public void getOrderList(int page) {
		// Pages are turned into a row offset, so page 2 asks for rows starting at 20, ten at a
		// time.
		mResonanceManager.getOrderList(context, page * SIZE, SIZE, 0,
				new GetOrderListCallback.OnGetOrderListListener() {

					@Override
					public void onFailure(String msg) {
						// mPage is overwritten with whatever RefreshHelper returns, so after each
						// reply the page counter follows its result, not the increment made before
						// the request.
						mPage = RefreshHelper.onFailure(mListView, mPage);
					}

					@Override
					public void onSuccess(List<OrderDetailBean> list) {
						// Closes the dialog that updateOrder opens, because a status change ends
						// by reloading this list.
						dismissLoadingDialog();
						mPage = RefreshHelper.onSuccess(context, mListView,
								missOrderAdapter, mPage, mList, list);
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
		// The counter moves before the request, so the request already uses the new page.
		mPage++;
		getOrderList(mPage);
	}

	@Override
	public void Orderrefuse(OrderDetailBean orderDetailBean) {
		Log.e("tag", "hjhhhh-----" + orderDetailBean.getOrderId());
		// Status 3 is sent for refuse; only status 1 goes on to open a chat.
		updateOrder(orderDetailBean.getOrderId(), 3,orderDetailBean.getHeadUrl(),orderDetailBean.getNickName(),orderDetailBean.getUserId(),orderDetailBean.getTalkId());

	}

	@Override
	public void OrderOk(OrderDetailBean orderDetailBean) {
		updateOrder(orderDetailBean.getOrderId(), 1,orderDetailBean.getHeadUrl(),orderDetailBean.getNickName(),orderDetailBean.getUserId(),orderDetailBean.getTalkId());
	}

	private void updateOrder(final int orderId, final int orderStatus,final String head, final String nickName,final int userId,final int talkId) {
		showLoadingDialog();
		netReqManager.post("listener/updateOrder", ParamsUtils.updateOrder(orderId, orderStatus),
				new NormalRequestCallBack(new NormalRequestCallBack.OnGetJsonListener() {
					@Override
					public void onSuccess(int code, String msg,
							JSONObject resultObject) {
						Log.e("TAG", resultObject.toString());
						ShareObjBean forword = ProcessJson
								.processMyJson(resultObject.toString(),
										ShareObjBean.class);
						if (forword.getCode() == BaseRequestCallBack.CODE_SUCCESS) {
							// A changed status can move an order, so the list restarts from the
							// first page instead of patching rows.
							mPage=0;
							getOrderList(mPage);
							if (orderStatus == 1) {
								// 创建conversation
								final ChatObj chatObj = new ChatObj(head, nickName, 2, ""+userId,
										""+talkId);
								// The conversation is stored before the chat screen opens, so the
								// chat page can find it.
								chatDao.insertUser(chatObj);
								Intent intent = new Intent(getActivity(), activity.chat.ChatActivity.class);
								intent.putExtra("extra_chat", chatObj);
								// 获取你好文案
								// 进入聊天页面
								intent.putExtra("hi", FHHelper.getHelloText(context));
								intent.putExtra("chatType", 1);
								startActivity(intent);
							}
						} else {
							ToastUtils.Toast(getActivity(), forword.getMessage());
						}
						// Runs on both the success and the error-code branch, after any chat
						// screen has been started.
						dismissLoadingDialog();
					}

					@Override
					public void onFailure(String msg) {
						dismissLoadingDialog();
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
				}));
	}
}
