/*
 * Request callback for one listener's details. parseJsonObject wraps the single ListenerObj built
 * by ResonanceParser.getListenerInfo in a PojoContainer, and onSuccess passes that object to the
 * listener. A failure passes on only the status message.
 */
package resonance;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;

import model.ListenerObj;

import net.CustomRequestCallback;
import net.CustomRequestListener;
import net.PojoContainer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得一个听众的详细信息
 * 
 */
public class GetListenerInfoCallback extends
        CustomRequestCallback<ListenerObj> {

    private OnGetListenerInfoListener mListener;

    public interface OnGetListenerInfoListener extends CustomRequestListener {

        public void onSuccess(ListenerObj pojo);

    }

    public GetListenerInfoCallback(Context context,
            OnGetListenerInfoListener listener) {
        super(context);

        mListener = listener;
    }

    @Override
    protected void onSuccess(PojoContainer<ListenerObj> container) {

        if (mListener != null) {
            // getNextValue returns the first element and advances the cursor, so a second call on
            // the same container yields null.
            mListener.onSuccess(container.getNextValue());
        }

    }

    @Override
    protected void onFailure(int statusCode, String statusMsg,
            HttpException error, String content) {
        if (mListener != null) {
            mListener.onFailure(statusMsg);
        }
    }

    @Override
    protected PojoContainer<ListenerObj> parseJsonObject(
            JSONObject jsonObject) throws JSONException {

        PojoContainer<ListenerObj> container = new PojoContainer<ListenerObj>();

        ListenerObj pojo = ResonanceParser.getListenerInfo(jsonObject);

        // Only one item is added, so one cursor step in onSuccess retrieves it.
        container.add(pojo);

        return container;
    }

}
