/*
 * Request callback for an expert list. parseJsonObject turns the response into ListenerObj items
 * through ResonanceParser and records how many there were. onSuccess then hands the list to the
 * listener, together with the start offset given at construction and that count. A failure
 * forwards only the status message.
 */
package resonance;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;

import java.util.List;

import model.ListenerObj;

import net.CustomRequestCallback;
import net.CustomRequestListener;
import net.PojoContainer;

import org.json.JSONException;
import org.json.JSONObject;

public class GetExpertListCallback extends
        CustomRequestCallback<ListenerObj> {

    private OnGetExpertListener mListener;
    /**
     * Caller-supplied offset, echoed back unchanged in onSuccess.
     */
    private int mStart;
    private int mResultSize;

    public interface OnGetExpertListener extends CustomRequestListener {

        public void onSuccess(int start, int resultSize, List<ListenerObj> list);

    }

    public GetExpertListCallback(Context context, int start,
            OnGetExpertListener listener) {
        super(context);

        mStart = start;
        mListener = listener;
    }

    @Override
    protected void onSuccess(PojoContainer<ListenerObj> container) {
        if (mListener != null) {
            mListener.onSuccess(mStart, mResultSize, container.getValues());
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
        List<ListenerObj> list = ResonanceParser
                .getExpertList(jsonObject);
        // onSuccess reads this count later. It stays 0 on an instance where this parse has not
        // run.
        mResultSize = list.size();
        PojoContainer<ListenerObj> listContainer = new PojoContainer<ListenerObj>();
        listContainer.addAll(list);
        return listContainer;
    }

}
