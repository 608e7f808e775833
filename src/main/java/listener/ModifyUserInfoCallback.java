/*
 * Reports a profile edit to an optional listener: success carries no data, and failure passes the
 * raw response json.
 */
package listener;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;

import net.CustomRequestCallback;
import net.CustomRequestListener;
import net.PojoContainer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户信息
 */
public class ModifyUserInfoCallback extends CustomRequestCallback {

    private OnModifyUserInfoListener mListener;

    public ModifyUserInfoCallback(Context context, OnModifyUserInfoListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onSuccess(PojoContainer mContainer) {
        if (mListener != null) {
            mListener.onSuccess();
        }
    }

    @Override
    protected PojoContainer parseJsonObject(JSONObject responseJson) throws JSONException {
        // Returns null because the success path reads nothing from the reply.
        return null;
    }

    @Override
    protected void onFailure(int errorCode, String errorMsg, HttpException e, String json) {
        if (mListener != null) {
            // Unlike GetQuestionsCallback, this passes the raw json rather than the error message,
            // so the listener receives the response body text.
            mListener.onFailure(json);
        }
    }

    public interface OnModifyUserInfoListener extends CustomRequestListener {
        void onSuccess();
    }
}
