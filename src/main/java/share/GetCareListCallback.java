/*
 * Parses a JSON response into MoodListObjBean items and passes them to an optional listener.
 * Parsing is done by ResonanceParser.getCareList, not by ShareParser.getCareList in this package,
 * which builds CareListObj items instead. parseJsonObject wraps the parsed list in a PojoContainer
 * of the type onSuccess takes, and onSuccess passes its values on. Failures reach the listener
 * only as their message string.
 */
package share;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;

import java.util.List;

import model.MoodListObjBean;

import net.CustomRequest2Callback;
import net.CustomRequestListener;
import net.PojoContainer;

import org.json.JSONException;
import org.json.JSONObject;

import resonance.ResonanceParser;

public class GetCareListCallback extends
        CustomRequest2Callback<MoodListObjBean> {
    public interface OnGetCareListener extends CustomRequestListener {
        void onSuccess(List<MoodListObjBean> list);
    }

    private OnGetCareListener mListener;

    public GetCareListCallback(Context context, OnGetCareListener listener) {
        super(context);
        this.mListener = listener;
    }

    @Override
    protected void onSuccess(PojoContainer<MoodListObjBean> container) {
        if (mListener != null) {
            mListener.onSuccess(container.getValues());
        }
    }

    @Override
    protected void onFailure(int errorNum, String errorMsg,
            HttpException error, String strMsg) {
        if (mListener != null) {
            // errorNum, error and strMsg are ignored, so a listener cannot tell error kinds apart
            // from these arguments alone.
            mListener.onFailure(errorMsg);
        }
    }

    @Override
    protected PojoContainer<MoodListObjBean> parseJsonObject(JSONObject jsonObject)
            throws JSONException {
        PojoContainer<MoodListObjBean> container = new PojoContainer<MoodListObjBean>();
        // Any JSONException thrown while parsing leaves this method unhandled, and no container is
        // returned.
        List<MoodListObjBean> list = ResonanceParser.getCareList(jsonObject);
        container.addAll(list);
        return container;
    }
}
