/*
 * Shows a pull-to-refresh list loaded from listener/mental_list in pages of SIZE, with each page
 * merged into mList through RefreshHelper. The managers are fetched in onAttach, which runs before
 * onCreateView, so mThumbnailManager is already set when initView builds the adapter. Tapping a
 * row opens PsychicInfoActivity with fields from that entry. Constants.TASK_NUMBER is raised on
 * attach and lowered on detach, keeping the two in balance.
 */
package fragment.main;

import activity.user.PsychicInfoActivity;

import adapters.PsychicAdapter;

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

import fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import model.PsychicObj;

import net.BaseRequestCallBack;
import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import resonance.ResonanceManager;

import utils.ParamsUtils;
import utils.ProcessJson;
import utils.RefreshHelper;
import utils.ToastUtils;

public class PsychicFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private View mView;
	private ThumbnailManager mThumbnailManager;
	private PullToRefreshListView mListView;
	private ResonanceManager mshareManager;
	private PsychicAdapter mAdapter;
	private int mPage;
	private List<PsychicObj> mList;
	private static final int PRICEORDER = 1;
	private static final int SIZE = 10;
	private NetReqManager mNetReqManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView has to run first because the load callback uses mListView, mAdapter and mList.
		initView(inflater);
		getPopularShareList(0);
		return mView;
	}

	@Override
	public void onAttach(Activity activity) {
		// Incremented before super.onAttach and undone by the decrement in onDetach.
		Constants.TASK_NUMBER++;
		super.onAttach(activity);
		mshareManager = ResonanceManager.getInstance();
		mNetReqManager = NetReqManager.getInstance();
		mThumbnailManager = ThumbnailManager.getInstance();

	}

	private void initView(LayoutInflater inflater) {
		// Inflated with a null parent, so the root view's layout parameters are not applied
		// against a container.
		mView = inflater.inflate(R.layout.fragment_subject, null);
		mListView = (PullToRefreshListView) mView
				.findViewById(R.id.findfragment_subject);
		mList = new ArrayList<PsychicObj>();
		mAdapter = new PsychicAdapter(getActivity(), mThumbnailManager, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		// A cache color hint of 0 makes the scrolling cache transparent.
		mListView.getRefreshableView().setCacheColorHint(0);
		// refresh() only installs the pull listeners; it loads nothing itself.
		refresh();
	}

	private void refresh() {
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The list is cleared, and the list view told, before anything reloads. A
						// new PsychicObj is built just to test getGoodAt(). Only when that returns
						// null does the page reset and page 0 get fetched.
						mList.clear();
						mAdapter.notifyDataSetChanged();
						PsychicObj obj = new PsychicObj();
						if (obj.getGoodAt() != null) {
							obj.getGoodAt().clear();
						} else {
							mPage = 0;
							getPopularShareList(mPage);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up advances mPage before requesting, so 0 becomes 1 and the request
						// starts at offset 10.
						mPage++;
						getPopularShareList(mPage);
					}
				});

	}

	public void getPopularShareList(final int page) {
		// The offset is SIZE * page and the count is SIZE; the last argument 1 is the same on
		// every call.
		mNetReqManager.post("listener/mental_list",
				ParamsUtils.PsyList(SIZE * page , SIZE , 1),
				new NormalRequestCallBack(new NormalRequestCallBack.OnGetJsonListener() {
					@Override
					public void onSuccess(int code, String msg,
							JSONObject resultObject) {
						// The whole response is parsed as one PsychicObj whose data list holds the
						// entries, so the same type serves as both envelope and row.
						PsychicObj psyobj = ProcessJson.processMyJson(
								resultObject.toString(), PsychicObj.class);
						if(psyobj.getCode()==BaseRequestCallBack.CODE_SUCCESS){
							List<PsychicObj> list=psyobj.getData().getList();
							mPage = RefreshHelper.onSuccess(context,
									mListView, mAdapter, mPage, mList, list);
						}else{
							ToastUtils
									.Toast(getActivity(), psyobj.getMessage());
						}
					}

					@Override
					public void onFailure(String msg) {
						mPage = RefreshHelper.onFailure(mListView, mPage);
					}
				}));
	}

	@Override
	public void onDetach() {
		Constants.TASK_NUMBER--;
		super.onDetach();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position - 1 maps the clicked row to its entry in mList, which sits one index below the
		// list view's position.
		PsychicObj psychicObj = mList.get(position - 1);
		Intent intent = new Intent(context, PsychicInfoActivity.class);
		intent.putExtra("title", psychicObj.getProfile());
		intent.putExtra("name", psychicObj.getName());
		intent.putExtra("price", psychicObj.getPrice());
		// uid is sent as a String, built with + "".
		intent.putExtra("uid", psychicObj.getUid() + "");
		intent.putExtra("intent_popular_url", psychicObj.getBackground());
		Log.e("tag", "===="+psychicObj.getName());
		startActivity(intent);
	}

}
