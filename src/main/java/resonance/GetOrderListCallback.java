/*
 * Request callback for the order list. parseJsonObject fills a PojoContainer with the
 * OrderDetailBean items that ResonanceParser.getorderList extracts, and onSuccess hands them to
 * the listener. A failure forwards only the status message; the status code, exception and body
 * are dropped.
 */
package resonance;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;

import java.util.List;

import model.OrderDetailBean;

import net.CustomRequestCallback;
import net.CustomRequestListener;
import net.PojoContainer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取订单列表
 * 
 * 
 */
public class GetOrderListCallback extends CustomRequestCallback<OrderDetailBean> {

    private OnGetOrderListListener mListener;

    public static interface OnGetOrderListListener extends CustomRequestListener {

        void onSuccess(List<OrderDetailBean> resonances);

    }

    public GetOrderListCallback(Context context, OnGetOrderListListener listener) {
        super(context);

        mListener = listener;
    }

    @Override
    protected void onSuccess(PojoContainer<OrderDetailBean> container) {

        if (mListener != null) {
            // getValues returns the container's own backing list, so the listener receives that
            // same list object.
            mListener.onSuccess(container.getValues());
        }

    }

    @Override
    protected void onFailure(int statusCode, String statusMsg, HttpException error,
            String content) {

        if (mListener != null) {
            mListener.onFailure(statusMsg);
        }

    }

    @Override
    protected PojoContainer<OrderDetailBean> parseJsonObject(JSONObject jsonObject)
            throws JSONException {

        PojoContainer<OrderDetailBean> container = new PojoContainer<OrderDetailBean>();

        List<OrderDetailBean> list = ResonanceParser.getorderList(jsonObject);

        // The parsed list must be non-null, because ArrayList.addAll rejects null.
        container.addAll(list);

        return container;
    }

}
