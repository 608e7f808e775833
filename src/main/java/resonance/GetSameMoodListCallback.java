/*
 * Request callback for the same-mood list. parseJsonObject delegates to
 * ResonanceParser.getSameMoodList, which maps the whole response onto MoodListObjBean and takes
 * its list. onSuccess forwards those beans to the listener. A failure is reduced to its status
 * message.
 */
package resonance;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;

import java.util.List;

import model.MoodListObjBean;

import net.CustomRequestCallback;
import net.CustomRequestListener;
import net.PojoContainer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取/刷新同心情列表
 * 
 * 
 */
public class GetSameMoodListCallback extends
        CustomRequestCallback<MoodListObjBean> {

    private OnGetSameMoodListener mListener;

    public static interface OnGetSameMoodListener extends
            CustomRequestListener {

        void onSuccess(List<MoodListObjBean> moods);

    }

    public GetSameMoodListCallback(Context context,int start,
            OnGetSameMoodListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onSuccess(PojoContainer<MoodListObjBean> container) {

        if (mListener != null) {
            // The listener receives the container's backing list itself.
            mListener.onSuccess(container.getValues());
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
    protected PojoContainer<MoodListObjBean> parseJsonObject(
            JSONObject jsonObject) throws JSONException {
        List<MoodListObjBean> list = ResonanceParser
                .getSameMoodList(jsonObject);
        PojoContainer<MoodListObjBean> container = new PojoContainer<MoodListObjBean>();
        // The parsed list must be non-null, because ArrayList.addAll rejects null and would throw
        // a NullPointerException rather than a JSONException.
        container.addAll(list);

        return container;
    }

}
