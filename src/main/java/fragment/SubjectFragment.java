/*
 * Shows a paged, pull-to-refresh list of topic items loaded through
 * ResonanceManager.getAppZhuantiList, SIZE per request, offset page * SIZE. Each load shows a
 * loading dialog that either callback dismisses. Results go to RefreshHelper, which updates mList
 * and the adapter and returns the page to keep. A tap opens AppZhuantiInfoActivity using values
 * that SubjectAdapter stored as tags on the row view.
 */
package fragment;

import activity.user.AppZhuantiInfoActivity;

import adapters.SubjectAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.Constants;

import com.easemob.easeui.images.ThumbnailManager;
import com.forhappy.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import model.ShareObj;

import resonance.ResonanceManager;

import share.GetApplyListCallback;

import utils.RefreshHelper;

public class SubjectFragment extends BaseFragment implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
    /**
     * Page size; page 3 requests offset 30 with count 10.
     */
    private static final int SIZE = 10;
    private ResonanceManager mshareManager;
    private SubjectAdapter mAdapter;
    private List<ShareObj> mList;
    private PullToRefreshListView mListView;
    /**
     * Page index; it is reset to 0 on pull-down, incremented before pull-up, and overwritten by
     * RefreshHelper after each response.
     */
    private int mPage;
    private View mView;
    private ThumbnailManager mThumbnailManager;
    @Override
    public void onAttach(Activity activity) {
        // Paired with the decrement in onDetach; the singletons must exist before initView builds
        // the adapter.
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
        mView = inflater.inflate(R.layout.fragment_subject, null);
        mListView = (PullToRefreshListView) mView.findViewById(R.id.findfragment_subject);
        // Shared with SubjectAdapter and filled by RefreshHelper; the adapter keeps this same
        // instance.
        mList = new ArrayList<>();
        mAdapter = new SubjectAdapter(getActivity(), mThumbnailManager, mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.getRefreshableView().setCacheColorHint(0);
        mListView.setOnRefreshListener(this);
    }
    public void onDetach () {
        Constants.TASK_NUMBER--;
        super.onDetach();
    };
    public void getPopularShareList(int page) {
        // Shown before every request, including pull-to-refresh ones, and dismissed in both
        // callbacks below.
        showLoadingDialog();
        mshareManager.getAppZhuantiList(context, page * SIZE, SIZE,new GetApplyListCallback.OnGetApplyListener() {
            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                // RefreshHelper takes the list view and current page and returns the page number
                // to keep after a failure.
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
        // The values come from row-view tags keyed by resource ids, so no header offset on
        // position is needed here; the key id is cast to String.
        String url = (String) convertView.getTag(R.id.zhuanti_share_url);
        String title = (String) convertView.getTag(R.id.zhuanti_share_title);
        String keyId = (String) convertView.getTag(R.id.zhuanti_key_id);
        Log.i("zhuantiKeyId", ""+keyId);
        Intent intent = new Intent(context, AppZhuantiInfoActivity.class);
        intent.putExtra("intent_popular_url", url);
        intent.putExtra("intent_popular_title", title);
        // The topic URL, title and key id travel to AppZhuantiInfoActivity under these extra keys.
        intent.putExtra("intent_popular_hotId", keyId);
        startActivity(intent);
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPage = 0;
        getPopularShareList(mPage);
        
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Advanced before the request; whatever RefreshHelper returns replaces it.
        mPage ++;
        getPopularShareList(mPage);
        
    }
}
