/*
 * Runs the listener's order screen. A button turns order receiving on or off through the server,
 * and broadcasts add or remove order cards in a pager. updateUI switches the views among three
 * modes and sets mIsStarted, which decides what the next button tap does. Two content-update
 * listeners, registered in onAttach, react to the refusals and accepts that OrderCardFragment
 * reports. The broadcast receiver is registered only between onStart and onStop, and onResume
 * reloads the profile into the name card and the share window.
 */
package fragment.main;

import adapters.OrderPageAdapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.OperateSharePreferences;

import com.forhappy.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;

import contents.AbstractOnContentUpdateListener;

import fragment.BaseFragment;

import java.util.List;

import listener.ListenerManager;

import model.ListenerObj;
import model.OrderObj;
import model.RegisterBean;

import net.CustomRequestCallback;
import net.PojoContainer;

import org.json.JSONException;
import org.json.JSONObject;

import resonance.GetListenerInfoCallback;
import resonance.ResonanceManager;

import utils.GuideHelper;
import utils.ParamsUtils;
import utils.ShowLogUtils;
import utils.ToastUtils;

import view.NameCardOrder;
import view.RadioGroup;
import view.ShareWindow;

/**
 * 倾听者“咨询单界面“
 *
 */
@SuppressWarnings("ResourceType")
public class OrderFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The modes for updateUI: NORMAL shows the name card with receiving off, START shows the
     * waiting tip with receiving on, and RECEIVING shows the pager of order cards.
     */
    public static final int NORMAL_MODE = 0;
    public static final int START_MODE = 1;
    public static final int RECEIVING_MODE = 2;
    /**
     * Static, so every instance shares one value; it changes only after the server confirms a
     * start or a stop.
     */
    public static boolean mIsOnReceivingOrder = false;
    private Button mButton;
    private TextView mTips;
    private NameCardOrder mNameCard;
    private ViewPager mOrderContainer;
    private LinearLayout mReceivedOrderContainer;
    /**
     * Changed only inside updateUI, so a failed start or stop request leaves the button's next
     * action as it was.
     */
    private boolean mIsStarted;
    private OrderPageAdapter mOrderPageAdapter;
    private ResonanceManager mResonanceManager;
    private String mExpertName;
    private OrderObj mItem;
    private ListenerManager mListenerManager;
    private ShareWindow mShareWindow;
    private String profileUrl;
    /**
     * Set in onCreateView, which runs before onResume passes it to getExpertInfo.
     */
    private int uid;
    private RegisterBean userBean;
    /**
     * When this is "y", the name card and share text use the name and head image stored locally
     * instead of the server's values.
     */
    private String isThird;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mListenerManager = ListenerManager.getInstance();
        mResonanceManager = ResonanceManager.getInstance();

        // Read from the "config" preferences with an empty default, so a missing entry counts as
        // not "y".
        isThird = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE).getString("isThird", "");
        userBean = OperateSharePreferences.getInstance().getUserInformation();

        // The refuse and received-order listeners are registered on each attach, before any card
        // can report.
        register();
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_order_arrived");
        filter.addAction("action_order_received");
        // This registration is paired with the unregisterReceiver call in onStop, so orders that
        // arrive while the fragment is stopped are not delivered here.
        context.registerReceiver(receiver, filter);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The profile is fetched on every resume so that the listen counts and praise rate on the
        // name card stay current.
        getExpertInfo(String.valueOf(uid));
    }

    @Override
    public void onStop() {
        super.onStop();
        context.unregisterReceiver(receiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        mNameCard = (NameCardOrder) view.findViewById(R.id.order_name_card);
        mTips = (TextView) view.findViewById(R.id.order_tips);
        mButton = (Button) view.findViewById(R.id.order_send);
        mOrderContainer = (ViewPager) view
				.findViewById(R.id.order_view_container);
		mReceivedOrderContainer = (LinearLayout) view
				.findViewById(R.id.order_received_container);
        mOrderPageAdapter = new OrderPageAdapter(getChildFragmentManager());
        mButton.setOnClickListener(this);
        mOrderContainer.setAdapter(mOrderPageAdapter);
        mOrderContainer.setPageMargin(10);
        // The screen starts with receiving off; it moves to START_MODE only after
        // startReceiveOrder succeeds.
        updateUI(NORMAL_MODE);

        uid = OperateSharePreferences.getInstance().getUserInformation().getUid();

        mNameCard.setShareClickListener(this);

        GuideHelper.showGuideIfNeed(getActivity(),
                               OperateSharePreferences.getInstance(),
                               "care",
                               mButton /* anchor view */);

        return view;
    }

    private void getExpertInfo(String userId) {
        mResonanceManager.getListenerInfo(context, userId,
                new GetListenerInfoCallback.OnGetListenerInfoListener() {

                    @Override
                    public void onSuccess(final ListenerObj obj) {
                        // A profile is chosen by isThird, but the id and the statistics always
                        // come from the server object.
                        if ("y".equals(isThird)) {
                            mExpertName = userBean.getName();
                            profileUrl = userBean.getHead();
                        } else {
                            mExpertName = obj.getName();
                            profileUrl = obj.getProfileUrl();
                        }
                        // This local uid shadows the int field and is the server's string id, used
                        // only in the share link.
                        String uid = obj.getId();
                        int listenCount = obj.getListenNum();
                        int listenTime = obj.getListenTime();
                        int praiseRate = obj.getPraiseRate();

                        String url = "http://api.example-app.example/front/info.html?userId=" + uid;
                        mNameCard.setInfo(profileUrl, mExpertName,
                                String.valueOf(listenCount),
                                String.valueOf(listenTime),
                                String.valueOf(praiseRate));

                        // Only the share window needs a live activity, so the name card above is
                        // still filled after detaching.
                        if (getActivity() == null) return;
                        mShareWindow = new ShareWindow(getActivity(),
                                ParamsUtils.shareContent(getActivity().getString(R.string.share_listener_title, mExpertName),
                                        "有小情绪来找伐开心", url, profileUrl));
                    }

                    @Override
                    public void onFailure(final String message) {
                        ShowLogUtils.e(message);
                    }
                });

    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_send:
                // mIsStarted, set by updateUI, makes the same button stop receiving after a
                // successful start and start it after a stop.
                if (mIsStarted) {
                    stopReceiveOrder();
                } else {
                    startReceiveOrder();
                }
                break;

            case R.id.name_card_share_order:
                // The share window is null until the first profile load succeeds, so an earlier
                // tap does nothing.
                if (mShareWindow != null) mShareWindow.showAtDecorView();
                break;
        }
    }

    /**
     * 开始接订单
     */
    private void startReceiveOrder() {
        mListenerManager.startReceiveOrder(new CustomRequestCallback(context) {

            @Override
            protected PojoContainer parseJsonObject(final JSONObject jsonObject) throws JSONException {
                // The response body is ignored; only whether the call succeeds matters.
                return null;
            }

            @Override
            protected void onSuccess(final PojoContainer container) {
                updateUI(START_MODE);
                // The UI changes before the static flag, and both change only on success.
                mIsOnReceivingOrder = true;
            }

            @Override
            protected void onFailure(final int resultCode, final String resultMessage,
                    final HttpException e, final String rawMessage) {
                ShowLogUtils.e("开启接单失败");
            }
        });
    }
    
    /**
     * 停止接订单
     */
    private void stopReceiveOrder() {
        mListenerManager.stopReceiveOrder(new CustomRequestCallback(context) {

            @Override
            protected PojoContainer parseJsonObject(final JSONObject jsonObject) throws JSONException {
                return null;
            }

            @Override
            protected void onSuccess(final PojoContainer container) {
                updateUI(NORMAL_MODE);
                mIsOnReceivingOrder = false;
            }

            @Override
            protected void onFailure(final int resultCode, final String resultMessage,
                    final HttpException e, final String rawMessage) {
                ShowLogUtils.e("停止接单失败");
            }
        });
    }

    /**
     * All three switchable views are hidden first, then each mode shows its own. For
     * RECEIVING_MODE this leaves only the pager visible, with the button set to stop.
     */
    public void updateUI(int mode) {
        mNameCard.setVisibility(View.GONE);
        mOrderContainer.setVisibility(View.GONE);
        mTips.setVisibility(View.GONE);
        switch (mode) {
            case NORMAL_MODE:
                mNameCard.setVisibility(View.VISIBLE);
                // Leaving receiving clears both the pending cards and the list of accepted orders.
                mOrderContainer.removeAllViews();
              //移除接单界面
    			mReceivedOrderContainer.removeAllViews();
                mIsStarted = false;
                break;
            case START_MODE:
                mTips.setVisibility(View.VISIBLE);
                mButton.setBackgroundResource(R.drawable.selector_receive_stop);
                mOrderContainer.removeAllViews();
                mIsStarted = true;
                break;
            case RECEIVING_MODE:
                // RECEIVING_MODE keeps the tip hidden and does not clear the pager, so cards added
                // just before the call stay visible.
                mIsStarted = true;
                mOrderContainer.setVisibility(View.VISIBLE);
                break;
        }
        // The final background comes from mIsStarted: START and RECEIVING get the stop selector,
        // NORMAL gets the start selector.
        mButton.setBackgroundResource(mIsStarted ? R.drawable.selector_receive_stop
                : R.drawable.selector_receive_start);
    }

    private void register() {
        // 拒绝被接了，刷新界面
        registerOnContentUpdateListener(new AbstractOnContentUpdateListener() {

            @Override
            public void onContentUpdated(final List<Object[]> values) {
                ToastUtils.Toast(context, "已拒绝");
                // Every card is removed, not only the refused one; the screen goes back to waiting
                // when the adapter then reports zero pages.
                mOrderPageAdapter.removeAllItem();
                // 候听界面移除所有咨询单，没有咨询单时回到等待接单状态
                if (mOrderPageAdapter.getCount() == 0) {
                    updateUI(START_MODE);
                }
            }

            @Override
            public boolean isActive() {
                // Updates are delivered only while the inherited mIsActive flag is true.
                return mIsActive;
            }

            @Override
            public String getKey() {
                return "content_update_refuse_order";
            }
        });

        // 倾听者接单被接了，刷新界面
        registerOnContentUpdateListener(new AbstractOnContentUpdateListener() {

            @Override
            public void onContentUpdated(final List<Object[]> values) {
                // 候听界面移除所有咨询单
                mOrderPageAdapter.removeAllItem();
                // Each accepted order appends one row, so the list grows until NORMAL_MODE clears
                // it.
                mReceivedOrderContainer.setVisibility(View.VISIBLE);
                View receivedOrderView = LayoutInflater.from(context).inflate(R.layout.item_received_order, null);
                LinearLayout.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A top margin from the middle dimension spaces the rows apart.
                params.setMargins(0, getMargin(R.dimen.middle), 0, 0);
                receivedOrderView.setLayoutParams(params);
                TextView orderFrom = (TextView) receivedOrderView.findViewById(R.id.tv_order_from);
                // The last values entry holds the OrderObj that OrderCardFragment passed with its
                // notify call; the row shows that order's content.
                orderFrom.setText(((OrderObj) values.get(values.size() - 1)[0]).getContent());
                mReceivedOrderContainer.addView(receivedOrderView);

            }

            @Override
            public boolean isActive() {
                return mIsActive;
            }

            @Override
            public String getKey() {
                return "content_update_received_order";
            }
        });

    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "action_order_received": {
                    ToastUtils.Toast(context, "订单被接了");
                    // The waiting tip comes back first, then the page the pager is currently
                    // showing is removed.
                    updateUI(START_MODE);
                    // 移除订单
                    mOrderPageAdapter.removeItem(mOrderContainer
                            .getCurrentItem());
                    break;
                }
                case "action_order_arrived": {
                    Bundle bundle = intent.getExtras();
					// The order arrives under order_info in the extras; when it is null, only an
					// error is logged and the screen stays as it was.
					mItem = (OrderObj) bundle.getSerializable("order_info");
					if (mItem != null) {
						ToastUtils.Toast(context, "收到新单！");
						OrderCardFragment fragment = new OrderCardFragment();
                        Bundle arg = new Bundle();
                        // This key must match the one OrderCardFragment.onAttach reads.
                        arg.putSerializable("bundle_order_info", mItem);
                        fragment.setArguments(arg); // 传递订单信息
						mOrderPageAdapter.addItem(fragment);
						// Switching to RECEIVING_MODE after adding the card makes the pager
						// visible with the new page.
						updateUI(RECEIVING_MODE);
					} else {
						LogUtils.e("获取订单信息有误");
					}
					break;
                }
            }
        }
    };
    
	private int getMargin(int id) {
		// Converts a dimension resource into whole pixels for the layout margin.
		return getResources().getDimensionPixelSize(id);
	}
}
