/*
 * Shows a paged list of class items from ResonanceManager.getAppClassList and opens a detail
 * activity for a tapped row. onAttach fetches the two managers and raises the shared
 * Constants.TASK_NUMBER counter, which onDetach lowers again. onCreateView builds the list through
 * initView and loads page 0. Pull gestures change mPage, and RefreshHelper merges each reply into
 * mList and returns the page to keep.
 */
package fragment.main;

import activity.user.AppClassInfoActivity;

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

import com.easemob.easeui.images.ThumbnailManager;
import com.forhappy.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import model.ShareObj;

import resonance.ResonanceManager;

import share.GetAppClassListCallback;

import utils.RefreshHelper;

public class ClassFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private View mView;
	private PullToRefreshListView mListView;
	private FindFragmentShareAdapter mAdapter;
	private ThumbnailManager mThumbnailManager;
	private List<ShareObj> mList;
	private ResonanceManager mshareManager;
	private static final int SIZE = 10;
	private int mPage;
	


	@Override
	public void onAttach(Activity activity) {
		// Paired with the decrement in onDetach, so each attach/detach cycle leaves the shared
		// counter where it started.
		Constants.TASK_NUMBER++;
		super.onAttach(activity);
		// Managers are fetched at attach time, before initView needs mThumbnailManager to build
		// the adapter.
		mshareManager = ResonanceManager.getInstance();
		mThumbnailManager = ThumbnailManager.getInstance();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		
		initView(inflater);

		
		//初始化文章列表
		getAppClassList(0);
		
		return mView;
	}

	public void initView(LayoutInflater inflater){
		// Inflated without a parent, so the root element's layout_* attributes are not applied
		// against a container.
		mView = inflater.inflate(R.layout.fragment_share, null);
		mListView = (PullToRefreshListView) mView.findViewById(R.id.resonance_list_view);


		mList = new ArrayList<ShareObj>();
		// The trailing 2 is an adapter argument passed as given. The adapter shares mList by
		// reference, so RefreshHelper's changes reach it.
		mAdapter = new FindFragmentShareAdapter(getActivity(), mThumbnailManager, mList, 2);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.getRefreshableView().setCacheColorHint(0);
		//监听refresh事件
		mListView.setOnRefreshListener(this);




	}



	@Override
	public void onDetach() {
		Constants.TASK_NUMBER--;
		super.onDetach();
	}


	/**
	 * 获取课程列表
	 * @param page 页码
	 */
	public void getAppClassList(int page){
		// page*SIZE gives the starting item, so page 1 asks for items 10 to 19.
		mshareManager.getAppClassList(context, page*SIZE, SIZE, new GetAppClassListCallback.OnGetAppClassListener() {

			@Override
			public void onSuccess(List<ShareObj> list) {
				dismissLoadingDialog();
				mPage = RefreshHelper.onSuccess(context, mListView, mAdapter, mPage, mList, list);
			}

			@Override
			public void onFailure(String msg) {
				mPage = RefreshHelper.onFailure(mListView, mPage);
			}
		});
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one from position to index mList, which assumes the list reports one leading
		// header row before the data rows.
		ShareObj shareObj = mList.get(position-1);
		int keyId = shareObj.getKeyId();
		String uid = shareObj.getUid();
		Intent intent = new Intent(context, AppClassInfoActivity.class);
		intent.putExtra("keyId", keyId);
		intent.putExtra("uid", uid);
		intent.putExtra("price", shareObj.getMoney());
		intent.putExtra("intent_popular_title", shareObj.getTitle());
		// Passes the whole ShareObj as an extra, which putExtra accepts only for a Serializable or
		// Parcelable type.
		intent.putExtra("intent_popular_url", shareObj);
		startActivity(intent);
	}

	/**
	 * 下拉刷新列表时候的回调
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPage = 0;
		getAppClassList(mPage);
	}

	/**
	 * 上拉加载更多的回调
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advanced before the request is sent. Whether the call succeeds or fails, RefreshHelper's
		// return value becomes the page kept.
		mPage++;
		getAppClassList(mPage);
	}

}
