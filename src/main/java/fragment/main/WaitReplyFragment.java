/*
 * Lists the user's questions of list type 2 from voice/meQuestion, ten per page, with
 * pull-to-refresh in both directions. When nothing is loaded, an empty-state panel with a button
 * to SendMoodActivity replaces the list. Page 0 loads once when the view is created. After that
 * only pulls reload: pull-down from page 0, pull-up from the next page, with RefreshHelper
 * returning the page to keep. Rows have no tap handler here.
 */
package fragment.main;

import activity.mood.SendMoodActivity;

import adapters.WaitReplyAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.forhappy.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.common.message.Log;

import fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import model.MeQuestionBean;
import model.MyQuestionObj;

import net.BaseRequestCallBack;
import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import utils.ParamsUtils;
import utils.ProcessJson;
import utils.RefreshHelper;
import utils.ToastUtils;

/**
 * 待回复
 */
public class WaitReplyFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView my_ask_list_view;
    private NetReqManager mNetReqManager;
    private int mSize = 10;
    private int mPage;
    private WaitReplyAdapter replyAdapter;
    /**
     * Created with the fragment rather than in InitData, so a recreated view builds a new adapter
     * over this same list.
     */
    private List<MyQuestionObj> mList = new ArrayList<MyQuestionObj>();
    private TextView tv_show;
    private TextView tv_show_bt;
    private RelativeLayout layout_data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myask_view, container, false);
        my_ask_list_view = (PullToRefreshListView) view.findViewById(R.id.my_ask_list_view);
        tv_show = (TextView) view.findViewById(R.id.tv_nodata_showtext);
        tv_show_bt = (TextView) view.findViewById(R.id.tv_nodata_show_btn);
        layout_data = (RelativeLayout) view.findViewById(R.id.nomessage_layout);
        mNetReqManager = NetReqManager.getInstance();
        InitData();
        return view;
    }

    private void InitData() {
        replyAdapter = new WaitReplyAdapter(getActivity(), mList, 0);
        my_ask_list_view.setAdapter(replyAdapter);
        my_ask_list_view.setOnRefreshListener(this);
        my_ask_list_view.setMode(PullToRefreshBase.Mode.BOTH);
        tv_show_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SendMoodActivity.class));
            }
        });
        getWaitReplyList(0);
    }


    /**
     * The offset is mSize * page, e.g. page 1 asks from offset 10. mPage is not updated here; the
     * pull handlers set it first.
     */
    private void getWaitReplyList(int page) {
        //type 2待回复
        mNetReqManager.post("voice/meQuestion", ParamsUtils.mequestion(2, mSize * page, mSize),
                new NormalRequestCallBack(new NormalRequestCallBack.OnGetJsonListener() {
                    @Override
                    public void onSuccess(int code, String msg, JSONObject resultObject) {
                        Log.e("tag", "待回复----" + resultObject.toString());
                        MeQuestionBean meQuestionBean = ProcessJson.processMyJson(resultObject.toString(), MeQuestionBean.class);
                        if (meQuestionBean.getCode() == BaseRequestCallBack.CODE_SUCCESS) {
                            List<MyQuestionObj> list = meQuestionBean.getData().getList();
                            mPage = RefreshHelper.onSuccess(context, my_ask_list_view, replyAdapter,
                                    mPage, mList, list);
                            // When mList is empty after the merge, the list hides and the panel
                            // shows the no-question text and the ask button.
                            if (mList.size() > 0) {
                                my_ask_list_view.setVisibility(View.VISIBLE);
                                layout_data.setVisibility(View.GONE);
                            } else {
                                my_ask_list_view.setVisibility(View.GONE);
                                layout_data.setVisibility(View.VISIBLE);
                                tv_show.setText("你还没有提问哦~");
                                tv_show_bt.setText("去问一个~");
                            }
                        } else {
                            // A non-success code only toasts the server message and leaves both
                            // views unchanged.
                            ToastUtils.Toast(getActivity(), meQuestionBean.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // RefreshHelper.onFailure gets the page that was requested and returns the
                        // page to keep.
                        mPage = RefreshHelper.onFailure(my_ask_list_view, mPage);
                    }
                }));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPage = 0;
        getWaitReplyList(mPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advances before requesting, so a pull-up from page 0 asks for offset 10.
        mPage++;
        getWaitReplyList(mPage);
    }

}
