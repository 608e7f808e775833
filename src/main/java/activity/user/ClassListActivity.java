/*
 * Shows a pull-to-refresh list of topic entries that are fetched from ResonanceManager in pages of
 * ten. Pulling down resets mPage to 0 and pulling up advances it, and both then call
 * getPopularShareList. Its callback hands the page, mList and the new results to RefreshHelper,
 * which decides the page value stored back into mPage. mList is the same list object the
 * SubjectAdapter was built with. The first fetch is made from onCreate only after super.onCreate
 * returns.
 */
package activity.user;

import activity.BaseActivity;

import adapters.SubjectAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.easeui.images.ThumbnailManager;
import com.forhappy.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import model.ShareObj;

import mood.MoodManager;

import resonance.ResonanceManager;

import share.GetApplyListCallback;

import utils.RefreshHelper;

/**
 * 专题分类的Activity
 */
public class ClassListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Page size; a request for page p asks for SIZE items starting at offset p * SIZE, so page 2
     * starts at offset 20.
     */
    private static final int SIZE = 10;
    /**
     * Backing list shared with mAdapter; RefreshHelper.onSuccess receives it together with each
     * new result list.
     */
    private List<ShareObj> mList;
    private SubjectAdapter mAdapter;
    private PullToRefreshListView mListView;
    private ThumbnailManager mThumbnailManager;
    private MoodManager mMoodManager;
    /**
     * Current page index: set to 0 on pull-down, incremented on pull-up, then replaced by whatever
     * RefreshHelper returns.
     */
    private int mPage;
    private ResonanceManager mshareManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initTitle(true, true, false, "专题列表");
        setContentView(R.layout.fragment_subject);
        super.onCreate(savedInstanceState);
        // Initial load of page 0; mPage keeps its default of 0 here.
        getPopularShareList(0);
    }

    @Override
    public void initView() {
        this.mListView = (PullToRefreshListView) findViewById(R.id.findfragment_subject);
        //PullToRefreshListView的基本设置
        this.mListView.setMode(PullToRefreshBase.Mode.BOTH);
        this.mListView.getRefreshableView().setCacheColorHint(0);
    }

    @Override
    public void initData() {
        //专题列表
        mList = new ArrayList<>();
        //Adapter创建
        this.mAdapter = new SubjectAdapter(this, mThumbnailManager, mList);
        this.mListView.setAdapter(mAdapter);
    }

    @Override
    protected void init() {
        super.init();
        this.mshareManager = ResonanceManager.getInstance();
        this.mThumbnailManager = ThumbnailManager.getInstance();
    }

    @Override
    public void addListener() {
        this.mListView.setOnRefreshListener( this );
        this.mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is ignored, so every item opens the same AppZhuantiActivity with no
        // extras.
        Intent intent = new Intent(this, AppZhuantiActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.mPage = 0;
        getPopularShareList(mPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the request; after a failure mPage takes the value
        // RefreshHelper.onFailure returns.
        this.mPage++;
        getPopularShareList(mPage);
    }
    public void getPopularShareList(int page) {
        showLoadingDialog();
        // The offset is derived from the page, e.g. page 1 gives offset 10 with count 10.
        this.mshareManager.getAppZhuantiList( context, page * SIZE, SIZE, new GetApplyListCallback.OnGetApplyListener() {
            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                // The returned page value replaces mPage, so RefreshHelper decides what the next
                // pull-up will request.
                mPage = RefreshHelper.onFailure(mListView, mPage);
            }

            @Override
            public void onSuccess(List<ShareObj> list) {
                dismissLoadingDialog();
                mPage = RefreshHelper.onSuccess(context, mListView, mAdapter, mPage, mList, list);
            }
        } );
    }
}
