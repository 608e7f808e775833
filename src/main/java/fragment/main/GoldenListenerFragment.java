/*
 * Shows a paged, pull-to-refresh list of listeners fetched from the "listener/list" endpoint, and
 * opens a detail screen when one is tapped. onCreateView builds the list and adapter, wires the
 * refresh listener, then requests page 0. A pull-down resets mPage to 0 and a pull-up advances it.
 * Each response hands the new items, the adapter, mList and the current page to RefreshHelper,
 * whose returned page becomes the new mPage. Taps read their row from mList, the same list the
 * adapter was built on.
 */
package fragment.main;

import activity.user.GoldenlistenerInfoActivity;

import adapters.PsychicAdapter;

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

public class GoldenListenerFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	PullToRefreshListView mListView;
	// 每页数量
	private static final int SIZE = 10;
	// 页数
	private int mPage ;
	private View mView ;
	private NetReqManager mNetReqManager;
	private ResonanceManager mshareManager;
	private ThumbnailManager mThumbnailManager;
	// 倾听者列表
	private List<PsychicObj> mList;
	// 倾听者适配器
	private PsychicAdapter mAdapter;
	private String gender="0";

	@Override
	public void onAttach(Activity activity) {
		// Shared counter raised here and lowered in onDetach, so each attach is balanced by one
		// detach.
		Constants.TASK_NUMBER++;
		super.onAttach(activity);
		mshareManager = ResonanceManager.getInstance();
		// Taken in onAttach because initView, run later from onCreateView, passes
		// mThumbnailManager into the adapter.
		mThumbnailManager = ThumbnailManager.getInstance();
	}

	@Override
	public void onDetach() {
		Constants.TASK_NUMBER--;
		super.onDetach();
	}

	@Override
	public View onCreateView( LayoutInflater inflater,
			 ViewGroup container,  Bundle savedInstanceState) {
		initView(inflater);
		getPopularShareList(0);
		return mView;
	}

	private void initView(LayoutInflater inflater) {
		mNetReqManager = NetReqManager.getInstance();
		mView = inflater.inflate(R.layout.fragment_golden_list, null);
		mListView = (PullToRefreshListView) mView.findViewById(R.id.findfragment_golden);
		
		// The adapter shows this list and onItemClick reads from it, so rows and taps stay in step
		// only while both use this one list object.
		mList =   new ArrayList<PsychicObj>(); 
		mAdapter = new PsychicAdapter(getActivity(), mThumbnailManager, mList);
		mListView.setAdapter(mAdapter);
		// BOTH turns on pull-down and pull-up, so both callbacks set in refresh() can fire.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.getRefreshableView().setCacheColorHint(0);
		mListView.setOnItemClickListener(this);
		
		refresh();
		
	}

	public  void getPopularShareList(int page) {
		// Asks for SIZE items starting at page * SIZE; page 2 asks for offset 20 and count 10.
		mNetReqManager.post("listener/list", ParamsUtils.CareList(page * SIZE,
				SIZE), new NormalRequestCallBack(
				new NormalRequestCallBack.OnGetJsonListener() {
					@Override
					public void onSuccess(int stateCode, String message,
							JSONObject resultObject) {
						PsychicObj psyobj = ProcessJson.processMyJson(resultObject.toString(),
								PsychicObj.class);
						if (psyobj.getCode()==BaseRequestCallBack.CODE_SUCCESS) {
							   List<PsychicObj>list= psyobj.getData().getList();
							   // RefreshHelper merges the received items into mList through the
							   // adapter and returns the page number to keep.
							   mPage = RefreshHelper.onSuccess(context, mListView, mAdapter, mPage, mList, list);
						} else {
							ToastUtils.Toast(getActivity(),
									psyobj.getMessage());
						}
					}

					@Override
					public void onFailure(String message) {
						// On a network failure the page number is again taken from RefreshHelper
						// rather than left at the value a pull-up had already advanced.
						mPage = RefreshHelper.onFailure(mListView,mPage);
					}
				}) );
	}

	@Override
	public void onItemClick(AdapterView<?> parent , View view, int position,
			long id) {
		 
			 
			// position counts the pull-to-refresh header row, so the first listener arrives as
			// position 1 and is mList index 0.
			PsychicObj psychicObj = mList.get(position-1);
			Intent intent = new Intent(context, GoldenlistenerInfoActivity.class);
			intent.putExtra("intent_popular_url",
			                  psychicObj.getBackground());
			intent.putExtra("intent_popular_title", psychicObj.getProfile());
			
			// The uid goes out as a String extra, and the name and price follow under their own
			// keys.
			intent.putExtra("intent_popular_hotId", ""+psychicObj.getUid());
			intent.putExtra("intent_goodlistener_name", psychicObj.getName());
			intent.putExtra("price", psychicObj.getPrice());
			startActivity(intent);
		 
	}


	private void refresh() {
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at page 0, while pull-up asks for the page after the current
				// mPage.
				mPage = 0;
				getPopularShareList(mPage);
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPage = mPage + 1;
				getPopularShareList(mPage);
			}
			 
		});
	}
	
    
}
