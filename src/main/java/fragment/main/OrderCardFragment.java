/*
 * Shows one incoming order as a card and turns the user's answer into a server call. onAttach
 * reads the order from the fragment arguments, onCreateView fills the card, routes its callbacks
 * here and starts its countdown. Accepting fetches a talk id, opens the chat screen and hands the
 * order to the received-order listeners. Refusing and timing out both go through refuseOrder.
 */
package fragment.main;

import activity.chat.ChatActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.easeui.model.ChatObj;
import com.forhappy.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;

import contents.ContentsManager;

import fragment.BaseFragment;

import listener.ListenerManager;

import model.OrderObj;

import net.CustomRequestCallback;
import net.PojoContainer;

import org.json.JSONException;
import org.json.JSONObject;

import utils.FHHelper;
import utils.ToastUtils;

import view.OrderCard;

@SuppressWarnings("ResourceType")
public class OrderCardFragment extends BaseFragment implements OrderCard.OnOrderListener {

    private View mView;
    /**
     * The order shown by this card, read once in onAttach and used by every callback below.
     */
    private OrderObj mOrderObj;
    private ListenerManager mListenerManager;
    private ContentsManager mContentsManager;

    public OrderCardFragment() {}

    /**
     * The arguments must already hold the order under bundle_order_info, as OrderFragment's
     * receiver sets them; with no arguments, getArguments() is null and the read throws.
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        mListenerManager = ListenerManager.getInstance();
        mContentsManager = ContentsManager.getInstance();
        // 获取用户订单信息
        mOrderObj = (OrderObj) getArguments().getSerializable("bundle_order_info");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        mView = inflater
                .inflate(R.layout.fragment_order_card, null);
        // The worry type is concatenated into a string before formatting, so a type of 3 reaches
        // formatOrderTitle as "3".
        OrderCard orderCard = (OrderCard) mView
                .findViewById(R.id.fragment_order_card);
        // 对订单的关注点类型进行文字转换
        orderCard.setInfo(FHHelper.formatOrderTitle(context, "" + mOrderObj.getWorryType()), mOrderObj.getContent());
        // 设置订单被接受或拒接的响应事件
        orderCard.setOrderListener(this);
        orderCard.startCountDown();
        return mView;
    }

    @SuppressWarnings("SpellCheckingInspection")
    @Override
    public void onRefuse() {
        // refuseOrder notifies the refuse listeners before it sends the request, and it sends that
        // request with a null callback, so OrderFragment clears its pager whether or not the
        // server accepts the refusal.
        refuseOrder(mOrderObj.getWorryId());
    }

    @Override
    public void onReceive() {
        acceptOrder(mOrderObj.getWorryId(),
                mOrderObj.getProfileUrl(),
                mOrderObj.getCreatorName());
    }

    /**
     * A timeout is handled exactly like a manual refusal.
     */
    @Override
    public void onTimeOut() {
        refuseOrder(mOrderObj.getWorryId());
    }

    /**
     * 接受对方的连线请求
     * 
     * @param worryId
     */
    private void acceptOrder(final String worryId,
            final String profileUrl, final String userName) {
        // The talkId field in the response is kept by parseJsonObject and read later in onSuccess;
        // parseJsonObject returns null, and onSuccess never uses the container.
        mListenerManager.acceptOrder(worryId, new CustomRequestCallback(context) {

            private String talkId;

            @Override
            protected PojoContainer parseJsonObject(final JSONObject jsonObject) throws JSONException {
                talkId = jsonObject.getString("talkId");
                return null;
            }

            @Override
            protected void onSuccess(final PojoContainer container) {

                Intent intent = new Intent(context, ChatActivity.class);
                // 组装新的Extra数据
                ChatObj chatObj = new ChatObj(profileUrl, userName, 1,
                        mOrderObj.getCreatorId(), talkId);
                intent.putExtra("extra_chat", chatObj);
                // 打个招呼～
                intent.putExtra("hi", FHHelper.getHelloText(context));

                // Once the chat opens, listeners keyed content_update_received_order receive this
                // order; OrderFragment reads it as element 0 of the last values entry.
                startActivity(intent);
                LogUtils.i("===talker Id =" + mOrderObj.getCreatorId());
                // 触发接单成功的界面刷新监听事件，带上所接的订单
                mContentsManager.notifyContentUpdateSuccess("content_update_received_order", mOrderObj);
            }

            @Override
            protected void onFailure(final int resultCode, final String resultMessage,
                    final HttpException e, final String rawMessage) {
                // On failure only the server message is shown, and the card stays in place.
                ToastUtils.Toast(context, resultMessage);
            }

        });

    }

    /**
     * 拒接对方的连线请求
     * 
     * @param worryId
     */
    private void refuseOrder(final String worryId) {
        // 取消订单成功的界面监听
        mContentsManager.notifyContentUpdateSuccess("content_update_refuse_order");
        // 取消订单成功的网络请求
        mListenerManager.refuseOrder(worryId, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
