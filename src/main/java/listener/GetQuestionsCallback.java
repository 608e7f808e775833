/*
 * Turns the response to a question-list request into a list of ExamPaperObj and hands it to an
 * optional listener.
 */
package listener;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;

import java.util.List;

import model.ExamPaperObj;

import net.CustomRequestCallback;
import net.CustomRequestListener;
import net.PojoContainer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取问题列表
 */
public class GetQuestionsCallback extends CustomRequestCallback<ExamPaperObj> {

    /**
     * May be null; results and errors are then dropped.
     */
    private OnGetQuestionsListener mListener;

    public GetQuestionsCallback(Context context, OnGetQuestionsListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onSuccess(PojoContainer<ExamPaperObj> mContainer) {
        if (mListener != null) {
            mListener.onSuccess(mContainer.getValues());
        }
    }

    @Override
    protected PojoContainer<ExamPaperObj> parseJsonObject(JSONObject responseJson) throws JSONException {
        // Parsing is delegated to ListenerParser; a JSONException is thrown on to the caller of
        // this method.
        List<ExamPaperObj> paperObjList = ListenerParser.getExamPaper(responseJson);
        PojoContainer<ExamPaperObj> container = new PojoContainer<>();
        // The container holds exactly the parsed papers, in parser order.
        container.addAll(paperObjList);
        return container;
    }

    @Override
    protected void onFailure(int errorCode, String errorMsg, HttpException e, String json) {
        if (mListener != null) {
            // Only the message is forwarded; the code, exception and raw json are dropped.
            mListener.onFailure(errorMsg);
        }
    }

    public interface OnGetQuestionsListener extends CustomRequestListener {
        void onSuccess(List<ExamPaperObj> paperObjList);

    }

}
