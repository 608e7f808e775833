/*
 * Request callback for the popular-share list. parseJsonObject collects the ResonanceObj entries
 * parsed from the response's list array, and onSuccess passes them on as one list. A failure
 * reaches the listener only as the status message.
 */
package resonance;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;

import java.util.List;

import model.ResonanceObj;

import net.CustomRequestCallback;
import net.CustomRequestListener;
import net.PojoContainer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取热门分享页面
 * 
 */
public class GetPopularShareListCallback extends CustomRequestCallback<ResonanceObj> {

    private OnGetPopularShareListener mListener;

    public static interface OnGetPopularShareListener extends CustomRequestListener {

        void onSuccess(List<ResonanceObj> resonances);

    }

    public GetPopularShareListCallback(Context context, OnGetPopularShareListener listener) {
        super(context);

        mListener = listener;
    }

    @Override
    protected void onSuccess(PojoContainer<ResonanceObj> container) {

        if (mListener != null) {
            // The listener gets the backing list rather than the cursor, so the cursor position
            // plays no part here.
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
    protected PojoContainer<ResonanceObj> parseJsonObject(JSONObject jsonObject)
            throws JSONException {

        PojoContainer<ResonanceObj> container = new PojoContainer<ResonanceObj>();

        // Throws JSONException when the response lacks a list array or an entry is missing a
        // required field, so no partial list comes back.
        List<ResonanceObj> list = ResonanceParser.getPopularShareList(jsonObject);

        container.addAll(list);

        return container;
    }

}
