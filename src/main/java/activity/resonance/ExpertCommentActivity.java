/*
 * Lists the comments users left for one listener, chosen by the uid extra, in a pull-to-refresh
 * list. Pages of five come from listener/comment_list. Pulling down reloads from page 0, and
 * pulling up asks for the next page. Each response or failure goes through RefreshHelper, whose
 * return value becomes the current page.
 */
package activity.resonance;

import activity.BaseActivity;

import adapters.ExpertCommentAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.forhappy.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import model.ListenerContentBean;

import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import utils.JsonUtils;
import utils.ParamsUtils;
import utils.RefreshHelper;

/**
 * 专家评论
 */
public class ExpertCommentActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Current page index; it starts at 0 and is overwritten with RefreshHelper's result after
     * every response.
     */
    private int mPage;
    /**
     * Page size, so page n starts at offset 5 times n.
     */
    private int mSize = 5;

    private PullToRefreshListView mListView;
    private ExpertCommentAdapter mAdapter;
    private List<ListenerContentBean> mList;

    private String mUid;
    private NetReqManager netReqManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initTitle(true, true, false, "用户评价");
        setContentView(R.layout.activity_expert_comment);
        super.onCreate(savedInstanceState);
        // Loads page 0; getContents needs mUid and netReqManager, which init assigns.
        getContents(0);
    }

    @Override
    public void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.expert_comment_list_view);
    }

    @Override
    public void initData() {
        mList = new ArrayList<>();
        mAdapter = new ExpertCommentAdapter(context, mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        // BOTH enables pull-down refresh and pull-up loading, which call the two
        // OnRefreshListener2 methods below.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void addListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void init() {
        super.init();
        mUid = getIntent().getStringExtra("uid");

        netReqManager = NetReqManager.getInstance();
    }

    /**
     * 获取用户评价
     */
    private void getContents(int page) {
        // The server takes an offset and a count rather than a page number: page 2 sends offset 10
        // and count 5.
        netReqManager.post("listener/comment_list", ParamsUtils.getContents(mUid, mSize * page, mSize), new NormalRequestCallBack(this, new NormalRequestCallBack.OnGetJsonListener() {
            @Override
            public void onSuccess(int code, String msg, JSONObject resultObject) {
                List<ListenerContentBean> list = JsonUtils.getContents(resultObject);
                // Hands the parsed items, mList and mAdapter (which is built on that same list) to
                // RefreshHelper, and stores the page value it returns.
                mPage = RefreshHelper.onSuccess(context, mListView, mAdapter, mPage, mList, list);
            }

            @Override
            public void onFailure(String msg) {
                // After a failure, the page value RefreshHelper returns is stored as well.
                mPage = RefreshHelper.onFailure(mListView, mPage);
            }
        }));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts from the first page.
        mPage = 0;
        getContents(mPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advances before requesting, so the first pull-up after the initial load asks for page 1,
        // offset 5.
        ++mPage;
        getContents(mPage);
    }
}
