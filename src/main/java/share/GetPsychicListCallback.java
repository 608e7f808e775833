/*
 * Parses a JSON response into PsychicObj items with ShareParser.getPsychicList and passes them to
 * an optional listener. Unlike the other callbacks in this package, it extends
 * CustomRequest1Callback. The parser reads the top-level list array rather than data. Each of the
 * three hooks writes an error-level log line under the tag "tag" after its own work, whether or
 * not a listener is set.
 */
package share;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;

import java.util.List;

import model.PsychicObj;

import net.CustomRequest1Callback;
import net.CustomRequestListener;
import net.PojoContainer;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPsychicListCallback extends
		CustomRequest1Callback<PsychicObj> {
	public interface OnGetPsychicListener extends CustomRequestListener {
		public void onSuccess(List<PsychicObj> list);
	}

	private OnGetPsychicListener mListener;

	public GetPsychicListCallback(Context context, OnGetPsychicListener listener){
		super(context);
		this.mListener = listener;
	}

	protected void onSuccess(PojoContainer<PsychicObj> container) {
		if (mListener != null) {
			mListener.onSuccess(container.getValues());
		}
		// This log line is written even when mListener is null.
		Log.e("tag", "hdhshshdlsf;safsdflkdsf;lo---1--");
	}

	@Override
	protected void onFailure(int errorNum, String errorMsg,
			HttpException error, String strMsg) {
		if (mListener != null) {
			// Only the message text is forwarded; the numeric code and the exception are dropped.
			mListener.onFailure(errorMsg);
		}
		Log.e("tag", "hdhshshdlsf;safsdflkdsf;lo---2--");
	}

	protected PojoContainer<PsychicObj> parseJsonObject(JSONObject jsonObject)
			throws JSONException {
		PojoContainer<PsychicObj> container = new PojoContainer<PsychicObj>();
		// Each element of the list array must carry goodAt and level, or getExpertInfo throws and
		// the whole parse fails.
		List<PsychicObj> list = ShareParser.getPsychicList(jsonObject);
		container.addAll(list);
		Log.e("tag", "hdhshshdlsf;safsdflkdsf;lo---3--");
		return container;
	}
}
