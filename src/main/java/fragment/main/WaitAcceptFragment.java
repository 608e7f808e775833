/*
 * Lists the user's own questions of list type 1 from voice/meQuestion, with pull-to-refresh in
 * both directions. When nothing is loaded it swaps the list for an empty-state panel whose button
 * opens SendMoodActivity. Page 0 is requested when the view is created and on every resume; the
 * pull handlers set mPage and then request that page, and RefreshHelper returns the page to keep.
 * Adapter callbacks drive the row actions: accepting posts voice/accept and opens NewPayActivity
 * with the bill it returns. The arrow opens an action sheet whose single item reports the row's
 * listener through sys/report.
 */
package fragment.main;

import activity.mood.SendMoodActivity;
import activity.user.NewPayActivity;
import activity.user.SecondDetailActivity;

import adapters.WaitAcceptAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.widget.ActionSheetDialog;
import com.forhappy.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.common.message.Log;

import fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import model.MeQuestionBean;
import model.MyQuestionObj;
import model.PayBean;
import model.ShareObjBean;

import net.BaseRequestCallBack;
import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import utils.ParamsUtils;
import utils.ProcessJson;
import utils.RefreshHelper;
import utils.ToastUtils;

/**
 * 待采纳
 */
public class WaitAcceptFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
        WaitAcceptAdapter.AcceptCallBack, AdapterView.OnItemClickListener {

    private WaitAcceptAdapter adapter;
    private PullToRefreshListView my_ask_list_view;
    private NetReqManager mNetReqManager;
    /**
     * Page for pull-up paging. getWaitAcceptList never sets it, so the pull handlers change it
     * before asking for a page.
     */
    private int mPage;
    /**
     * Rows per request, and so also the step between page offsets.
     */
    private int mSize = 10;
    /**
     * Rows behind the adapter; row taps index into it with an offset of one.
     */
    private List<MyQuestionObj> mList;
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
        mList = new ArrayList<>();
        // The fragment is passed as the AcceptCallBack, so the adapter's accept and arrow taps
        // come back to AcceptOnClick and ArrowOnClick.
        adapter = new WaitAcceptAdapter(getActivity(), mList, this);
        my_ask_list_view.setAdapter(adapter);
        my_ask_list_view.setOnRefreshListener(this);
        my_ask_list_view.setMode(PullToRefreshBase.Mode.BOTH);
        my_ask_list_view.setOnItemClickListener(this);
        tv_show_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SendMoodActivity.class));
            }
        });
        // Initial load. onResume requests page 0 again right after, so the first display issues
        // two loads of page 0.
        getWaitAcceptList(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 0 on every return to the screen but leaves mPage as it was.
        getWaitAcceptList(0);
    }

    /**
     * The page argument only sets the offset, e.g. page 2 asks for ten rows from offset 20.
     * RefreshHelper is handed the field mPage instead.
     */
    private void getWaitAcceptList(int page) {
        //type 1待采纳
        mNetReqManager.post("voice/meQuestion", ParamsUtils.mequestion(1, mSize * page, mSize),
                new NormalRequestCallBack(new NormalRequestCallBack.OnGetJsonListener() {
                    @Override
                    public void onSuccess(int code, String msg, JSONObject resultObject) {
                        Log.e("tag", "待认可----" + resultObject.toString());
                        MeQuestionBean meQuestionBean = ProcessJson.processMyJson(resultObject.toString(), MeQuestionBean.class);
                        if (meQuestionBean.getCode() == BaseRequestCallBack.CODE_SUCCESS) {
                            List<MyQuestionObj> list = meQuestionBean.getData().getList();
                            mPage = RefreshHelper.onSuccess(context, my_ask_list_view, adapter,
                                    mPage, mList, list);
                            // The empty-state panel replaces the list only when mList is still
                            // empty after the merge, e.g. when the first page returns zero rows.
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
                            // views as they were.
                            ToastUtils.Toast(getActivity(), meQuestionBean.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        mPage = RefreshHelper.onFailure(my_ask_list_view, mPage);
                    }
                }));
    }

    /**
     * 认可
     *
     * @param voiceId
     * @param price
     */
    private void accept(final int voiceId, double price, final int uid) {
        // Posts the voice id and accept amount. On a success code it opens the pay screen with the
        // returned bill, the listener's uid and the voice id as PostID. Other codes and failures
        // leave the screen unchanged.
        mNetReqManager.post("voice/accept", ParamsUtils.accept(voiceId, price),
                new NormalRequestCallBack(new NormalRequestCallBack.OnGetJsonListener() {
                    @Override
                    public void onSuccess(int code, String msg, JSONObject resultObject) {
                        Log.e("tag", "待认可----" + resultObject.toString());
                        PayBean payBean = ProcessJson.processMyJson(resultObject.toString(), PayBean.class);
                        if (payBean.getCode() == BaseRequestCallBack.CODE_SUCCESS) {
                            Intent intent = new Intent(context, NewPayActivity.class);
                            // The returned money is divided by 100 into a double before it is
                            // passed, e.g. 1250 becomes 12.5.
                            intent.putExtra("money", payBean.getData().getMoney() / 100.00);
                            intent.putExtra("billNo", payBean.getData().getBillNo());
                            intent.putExtra("text", "认可");
                            intent.putExtra("uid", uid);
                            intent.putExtra("type", 9);
                            intent.putExtra("PostID", voiceId);
                            intent.putExtra("success_hint", "steallistener");
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                }));
    }

    /**
     * 举报
     *
     * @param uid
     */
    private void report(int uid) {
        // The loading dialog shown here is dismissed on both paths. A success code shows nothing,
        // any other code toasts the server message, and a transport failure toasts its message.
        showLoadingDialog();
        mNetReqManager.post("sys/report", ParamsUtils.reportPrams(uid),
                new NormalRequestCallBack(new NormalRequestCallBack.OnGetJsonListener() {
                    @Override
                    public void onSuccess(int code, String msg, JSONObject resultObject) {
                        android.util.Log.e("TAG", resultObject.toString());
                        ShareObjBean forword = ProcessJson.processMyJson(resultObject.toString(), ShareObjBean.class);
                        if (forword.getCode() != BaseRequestCallBack.CODE_SUCCESS) {
                            ToastUtils.Toast(getActivity(), forword.getMessage());
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(String msg) {
                        dismissLoadingDialog();
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPage = 0;
        getWaitAcceptList(mPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPage++;
        getWaitAcceptList(mPage);
    }

    @Override
    public void AcceptOnClick(MyQuestionObj obj) {
        // The row's listener id goes through as the uid handed to the pay screen.
        accept(obj.getVoiceId(), obj.getAcceptMoney(), obj.getListenerId());
    }

    @Override
    public void ArrowOnClick(final MyQuestionObj obj) {
        // Action sheet with one item; choosing it reports the listener of this row.
        ActionSheetDialog alterdialog = new ActionSheetDialog(context)
                .builder();
        alterdialog.addSheetItem("举报", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        report(obj.getListenerId());
                    }
                });
        alterdialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, SecondDetailActivity.class);
        // Positions run one ahead of mList, so position 1 opens mList.get(0). The question goes to
        // the detail screen with TypeView 100.
        intent.putExtra("MyQuestion", mList.get(position - 1));
        intent.putExtra("TypeView", 100);
        startActivity(intent);
    }
}
