/*
 * Shows a paged, pull-to-refresh list of ShareObj items loaded through
 * ResonanceManager.getApplyList, SIZE items per request. onCreateView builds the list and loads
 * page 0. Pulling down reloads from page 0, and pulling up asks for the next page. Each response
 * goes to RefreshHelper, which updates the shared mList and adapter and returns the page number to
 * keep. Tapping a row opens ApplyInfoActivity with that item's fields.
 */
package fragment;

import activity.user.ApplyInfoActivity;

import adapters.FindFragmentShareAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.Constants;
import app.OperateSharePreferences;

import com.easemob.easeui.images.ThumbnailManager;
import com.forhappy.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import model.ShareObj;

import net.NetReqManager;

import resonance.ResonanceManager;

import share.GetApplyListCallback;

import utils.RefreshHelper;

public class ShareFragment extends BaseFragment implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
    /**
     * Page size; the request offset is page * SIZE, so page 2 asks for items 20 to 29.
     */
    private static final int SIZE = 10;
    private ResonanceManager mshareManager;
    private FindFragmentShareAdapter mAdapter;
    private List<ShareObj> mList;
    private PullToRefreshListView mListView;
    /**
     * Current page index; it is reset on pull-down, incremented before a pull-up request, and
     * replaced by RefreshHelper's return value after each response.
     */
    private int mPage;
    private View mView;
    private NetReqManager mNetReqManager;
    private ThumbnailManager mThumbnailManager;
    private OperateSharePreferences mSharePreferences;
    @Override
    public void onAttach(Activity activity) {
        // Paired with the decrement in onDetach; the singletons are fetched here because initView
        // passes mThumbnailManager to the adapter.
        Constants.TASK_NUMBER++;
        super.onAttach(activity);
       
        mshareManager = ResonanceManager.getInstance();
        mThumbnailManager = ThumbnailManager.getInstance();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView(inflater);
        getPopularShareList(0);
        return mView;
    }
    public void initView(LayoutInflater inflater) {
        // Inflated with no parent, so the returned view is attached by the fragment framework
        // instead.
        mView = inflater.inflate(R.layout.fragment_share, null);
        mListView = (PullToRefreshListView) mView.findViewById(R.id.resonance_list_view);
        // This list is shared with the adapter; RefreshHelper fills it from responses and
        // onItemClick reads it, so it must not be replaced after the adapter is created.
        mList = new ArrayList<>();
        mAdapter = new FindFragmentShareAdapter(getActivity(), mThumbnailManager, mList , 1);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // BOTH enables pull-down to refresh and pull-up to load the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Cache colour hint 0 is transparent, which keeps the list background from flashing a
        // solid colour while scrolling.
        mListView.getRefreshableView().setCacheColorHint(0);
        mListView.setOnRefreshListener(this);
    }
    public void onDetach () {
        Constants.TASK_NUMBER--;
        super.onDetach();
    };
    public void getPopularShareList(int page) {
        // For example, page 1 requests offset 10 with count 10; the callback may arrive after the
        // user has pulled again, and whichever response comes last sets mPage.
        mshareManager.getApplyList(context, page * SIZE, SIZE,new GetApplyListCallback.OnGetApplyListener() {
            @Override
            public void onFailure(String msg) {
                // RefreshHelper decides the page number to keep after a failed load; it also
                // receives mListView.
                mPage = RefreshHelper.onFailure(mListView, mPage);
            }
            @Override
            public void onSuccess(List<ShareObj> rets) {
                dismissLoadingDialog();
                mPage = RefreshHelper.onSuccess(context, mListView, mAdapter, mPage, mList, rets);
            }
        });
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
        
        // Position 0 of the list is the pull-to-refresh header, so list position 1 maps to mList
        // index 0.
        ShareObj obj = mList.get(position-1);
        
        int keyId = obj.getKeyId();
        String uid = obj.getUid();
        String title = obj.getTitle();

        Intent intent = new Intent(context, ApplyInfoActivity.class);
        // The item's background URL, key id, uid and title go to ApplyInfoActivity under these
        // extra keys.
        intent.putExtra("intent_popular_url", obj.getBackgroundUrl());
        intent.putExtra("keyId", keyId);
        intent.putExtra("uid", uid);
        intent.putExtra("title", title);
        startActivity(intent);
        
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPage = 0;
        getPopularShareList(mPage);
        
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the request, so RefreshHelper gets the new page number on
        // success or failure.
        mPage ++;
        getPopularShareList(mPage);
        
    }
}
