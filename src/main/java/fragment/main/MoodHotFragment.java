/*
 * Shows a paged, pull-to-refresh list of popular moods for one mood type and lets the user hug,
 * share, report or open each entry. The mood type comes from shared preferences on view creation
 * and on every resume, and a "MoodType" broadcast can replace it. Each change, resume or pull
 * calls getSameMoodList, which asks ResonanceManager for one page; its callback merges the rows
 * into mList through RefreshHelper and switches between the list and an empty-state layout. The
 * adapter calls back into this fragment for row actions, and ShareWindow calls copyOnclick, which
 * copies the URL kept by the last onShareClick.
 */
package fragment.main;

import activity.mood.ImagePageActivity;
import activity.mood.SendMoodActivity;
import activity.resonance.SameMoodDetailActivity;

import adapters.SameMoodAdapter;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.OperateSharePreferences;

import com.easemob.easeui.database.ChatDao;
import com.easemob.easeui.widget.ActionSheetDialog;
import com.forhappy.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import model.MoodListObjBean;
import model.ShareObjBean;

import mood.MoodManager;
import mood.OnAddSorryListener;
import mood.OnHugCallback;

import net.BaseRequestCallBack;
import net.NetReqManager;
import net.NormalRequestCallBack;

import org.json.JSONObject;

import resonance.GetSameMoodListCallback;
import resonance.ResonanceManager;

import utils.GuideUtil;
import utils.ParamsUtils;
import utils.ProcessJson;
import utils.RefreshHelper;
import utils.ShowLogUtils;
import utils.ToastUtils;

import view.ShareWindow;

public class MoodHotFragment extends BaseFragment implements SameMoodAdapter.OnSameMoodListClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener,
		ShareWindow.CopyCallBack {

	/**
	 * Page size, also used to turn a page number into a row offset.
	 */
	private static final int SIZE = 10;
	private NetReqManager netReqManager;
	private ChatDao chatDao;
	/**
	 * Page last requested; RefreshHelper's return value replaces it once the request succeeds or
	 * fails.
	 */
	private int mPage;
	private ImageView img_same_mood_send;
	private PullToRefreshListView mListView;
	private SameMoodAdapter mAdapter;
	private RelativeLayout layout_data;
	/**
	 * Backing list shared with mAdapter; RefreshHelper fills it, and onItemClick reads it.
	 */
	private List<MoodListObjBean> mList;
	private ResonanceManager mResonanceManager;
	private TextView tv_show;
	private TextView tv_show_bt;
	private String guide;
	private GuideUtil guideutil;
	private MoodManager mMoodManager;
	private MyBroadcastReceiver mReceiver;
	private int mMoodType;
	private ShareWindow mShareWindow;
	/**
	 * URL of the item last shared, read later by copyOnclick.
	 */
	private String shareUrl;
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState ) {
		View view = inflater.inflate( R.layout.activity_same_mood, container, false );
		InitView( view );
		InitData();
		return view;
	}

	/**
	 * Must run before InitData, because InitData attaches the adapter to the mListView found here.
	 */
	private void InitView( View view )
	{
		guideutil = new GuideUtil();
		guide = OperateSharePreferences.getInstance().getGuide();
		mMoodType = OperateSharePreferences.getInstance().getMoodType();
		Log.e( "tag", "热门---"+mMoodType );
		mReceiver = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction( "MoodType" );
		// The receiver is registered on the host activity once per view creation and unregistered
		// in onDestroyView.
		getActivity().registerReceiver( mReceiver, filter );
		mResonanceManager = ResonanceManager.getInstance();
		netReqManager = NetReqManager.getInstance();
		chatDao = ChatDao.getInstance(context);
		mMoodManager = MoodManager.getInstance();

		mListView = (PullToRefreshListView) view.findViewById( R.id.same_mood_list_view );
		img_same_mood_send = (ImageView) view.findViewById( R.id.img_same_mood_send );
		tv_show = (TextView) view.findViewById( R.id.tv_nodata_showtext );
		tv_show_bt = (TextView) view.findViewById( R.id.tv_nodata_show_btn );
		layout_data = (RelativeLayout) view.findViewById( R.id.nodata_gongming );
		// BOTH lets a pull from the top reload page 0 and a pull from the bottom load the next
		// page.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The empty-state button and the send icon share onClick, and both open SendMoodActivity.
		tv_show_bt.setOnClickListener( this );
		img_same_mood_send.setOnClickListener( this );
		mListView.setOnItemClickListener( this );
		mListView.setOnRefreshListener( this );
	}



	private void InitData()
	{
		mList = new ArrayList<MoodListObjBean>();
		mAdapter = new SameMoodAdapter(getActivity(), mList, this);
		mListView.setAdapter( mAdapter );

	}

	@Override
	public void onResume() {
		super.onResume();
		// The type is read again because it may have changed in preferences while the fragment was
		// paused; the list then reloads from page 0, so every resume refreshes it.
		mMoodType = OperateSharePreferences.getInstance().getMoodType();
		Log.e( "tag", "热门--11-"+mMoodType );
		getSameMoodList(0);

	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver( mReceiver );
		super.onDestroyView();
	}

	/**
	 * Requests rows from offset page * SIZE, so page 2 asks for 10 rows starting at row 20.
	 */
	private void getSameMoodList( int page )
	{
		// Stored before the request so the callbacks pass the page that was asked for to
		// RefreshHelper.
		mPage = page;
		mResonanceManager.getSameMoodListHot( context, mMoodType, page * SIZE, SIZE, new GetSameMoodListCallback.OnGetSameMoodListener()
		{

			@Override
			public void onSuccess( List<MoodListObjBean> list )
			{
				mPage = RefreshHelper.onSuccess( context, mListView, mAdapter, mPage, mList, list );
				// A size of zero shows the placeholder text and a button that leads to posting a
				// mood.
				if( mList.size() > 0 )
				{
					mListView.setVisibility( View.VISIBLE );
					layout_data.setVisibility( View.GONE );

				}
				else {
					mListView.setVisibility( View.GONE );
					layout_data.setVisibility( View.VISIBLE );
					tv_show.setText( "还没有人发心事" );
					tv_show_bt.setText( "我来~" );
				}

			}

			@Override
			public void onFailure( String msg )
			{
				ShowLogUtils.e( msg );
				// The list keeps its current rows, and RefreshHelper's return value replaces the
				// page number.
				mPage = RefreshHelper.onFailure( mListView, mPage );
			}
		});
	}

	@Override
	public void onClick( View v )
	{

		// The clicked view is not checked, because only the empty-state button and the send icon
		// use this listener.
		startActivity(new Intent(context,SendMoodActivity.class));

	}

	@Override
	public void onHugClick( String moodId ) {
		MobclickAgent.onEvent(getActivity(), "click hug");
		mMoodManager.hug( context, moodId, new OnHugCallback.OnHugListener()
		{
			@Override
			public void onSuccess()
			{
				ToastUtils.Toast( context, "抱了" );
			}
			@Override
			public void onFailure( String msg )
			{
				ToastUtils.Toast( context, msg );
			}
		});


	}

	@Override
	public void onSameFeelingClick( String userId, String moodId, String head, String nickName )
	{
		MobclickAgent.onEvent(getActivity(), "click same feeling");
		mMoodManager.addSorry( getActivity(), moodId, new OnAddSorryListener()
		{
			@Override
			public void onSuccess( String talkId )
			{
			}

			@Override
			public void onFailure(String msg)
			{
				dismissLoadingDialog();
			}
		});

	}

	@Override
	public void onbackGroundClick(ArrayList<String> list) {
		Log.e("tag","收到----"+list);
		Intent intent = new Intent( getActivity(), ImagePageActivity.class );
		intent.putExtra("image_urls",list);
		intent.putExtra("image_index", 0);
		startActivity(intent);
	}
	/**
	 * The URL is kept in a field because the copy callback later receives no arguments.
	 */
	@Override
	public void onShareClick( String content, String url, String backgroup ) {

		shareUrl = url;
		mShareWindow = new ShareWindow(getActivity(),
				ParamsUtils.shareContent( "伐开心|" + content, "来自伐开心", url, backgroup ), this );
		mShareWindow.showAtDecorView();
		// If showAtDecorView has not displayed the popup menu, it is shown here.
		if (!mShareWindow.mPopMenu.isShowing()) {
			mShareWindow.mPopMenu.show();
		}


	}

	/**
	 * The report request is sent only when the user picks the single sheet item; closing the sheet
	 * sends nothing.
	 */
	@Override
	public void onReport( final int uid ) {
		ActionSheetDialog alterdialog = new ActionSheetDialog(context).builder();
		alterdialog.addSheetItem("举报", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				report(uid);
			}
		});
		alterdialog.show();

	}

	@Override
	public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView ) {
		mPage = 0;
		getSameMoodList( mPage );
	}

	@Override
	public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView ) {
		// The counter goes up before the request, so the next page's offset is (old page + 1) *
		// SIZE.
		mPage++;
		getSameMoodList( mPage );
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		Intent intent = new Intent( context, SameMoodDetailActivity.class );
		// Each lookup subtracts one because the pull-to-refresh list puts a header row before the
		// data, so data row i arrives as position i + 1.
		intent.putExtra( "intent_popular_title", mList.get(position-1).getText() );
		intent.putExtra( "intent_popular_hotId", mList.get(position-1).getWorryId());
		intent.putExtra( "intent_popular_url", mList.get(position-1).getHead() );
		startActivity( intent );
	}

	private void report(int uid)
	{
		// The loading dialog is dismissed on both success and failure; on success an error toast
		// appears first if the parsed code is not CODE_SUCCESS.
		showLoadingDialog();
		netReqManager.post( "sys/report", ParamsUtils.reportPrams( uid ), new NormalRequestCallBack( new NormalRequestCallBack.OnGetJsonListener() {

			@Override
			public void onSuccess(int code, String msg, JSONObject resultObject) {

				Log.e("TAG", resultObject.toString());
				ShareObjBean forword = ProcessJson.processMyJson( resultObject.toString(), ShareObjBean.class );
				if( forword.getCode()!=BaseRequestCallBack.CODE_SUCCESS )
				{
					ToastUtils.Toast( getActivity(), forword.getMessage() );
				}
				dismissLoadingDialog();
			}

			@Override
			public void onFailure(String msg) {
				dismissLoadingDialog();
				Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
			}
		}) );
	}

	class MyBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive( Context context, Intent intent ) {

			if( intent.getAction().equals( "MoodType" ))
			{
				// With no extra on the intent the type becomes 3, and the list reloads from page 0
				// for that type.
				mMoodType = intent.getIntExtra( "MoodType",3 );
				getSameMoodList(0);
				Log.e( "tag", "type---"+mMoodType );
			}
		}
	}

	@Override
	public void copyOnclick() {

		ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData myClip = ClipData.newPlainText("text", shareUrl);
		myClipboard.setPrimaryClip(myClip);
		Log.e("tag", "复制----"+shareUrl);
ToastUtils.Toast(this.context,"已复制到您的粘贴板里");

	}
}
