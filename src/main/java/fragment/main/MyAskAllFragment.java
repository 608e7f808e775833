/*
 * Shows the user's own questions in a pull-to-refresh list loaded page by page from
 * voice/meQuestion, and handles the actions on each row. The adapter calls back into AcceptOnClick
 * and ArrowOnClick. Depending on the row's isAccept value, that either posts voice/accept and
 * opens the payment screen, or opens a dialog whose send button posts a follow-up question. Row
 * taps open a detail screen, and an action sheet can post a report. mList is the single list the
 * adapter renders, and mPage is replaced after every load by what RefreshHelper returns.
 */
package fragment.main;

import activity.mood.SendMoodActivity;
import activity.user.NewPayActivity;
import activity.user.SecondDetailActivity;

import adapters.MyAskAllAdapter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

import utils.GetScreenWidth;
import utils.ParamsUtils;
import utils.ProcessJson;
import utils.RefreshHelper;
import utils.ToastUtils;

/**
 * Serves as its own refresh, adapter, button and row-click listener, so every callback lands on
 * this instance and shares its fields.
 */
public class MyAskAllFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>,
		MyAskAllAdapter.AcceptCallBack , View.OnClickListener ,
		AdapterView.OnItemClickListener {

	private PullToRefreshListView my_ask_list_view;
	private MyAskAllAdapter allAdapter;

	private NetReqManager mNetReqManager;
	/**
	 * Zero-based index of the page last asked for; pull-down resets it, pull-up advances it, and
	 * each response overwrites it with RefreshHelper's result.
	 */
	private int mPage;
	private List<MyQuestionObj> mList;
	private static final int SIZE = 10;
	private TextView tv_show,tv_show_bt;
	private RelativeLayout layout_data;
	private Dialog dialog;
	private EditText et_text;
	private RelativeLayout iv_close;
	private Button btn_dialog_send;
	/**
	 * Copied from the row in AcceptOnClick before the dialog opens and read when its send button
	 * is pressed, so the follow-up goes to the row that opened the dialog.
	 */
	private int worryID,uid;
	private String nickname;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("tag", "全部----");
		View view = inflater.inflate(R.layout.fragment_myask_view, container,
				false);
		my_ask_list_view = (PullToRefreshListView) view
				.findViewById(R.id.my_ask_list_view);
		tv_show = (TextView) view.findViewById(R.id.tv_nodata_showtext);
		tv_show_bt = (TextView) view.findViewById(R.id.tv_nodata_show_btn);
		layout_data = (RelativeLayout) view.findViewById(R.id.nomessage_layout);
		mNetReqManager = NetReqManager.getInstance();
		getMyaskAll(0);
		InitData();
		return view;
	}

	private void InitData() {
		mList = new ArrayList<>();
		allAdapter = new MyAskAllAdapter(getActivity(), mList, this);
		my_ask_list_view.setAdapter(allAdapter);
		my_ask_list_view.setOnRefreshListener(this);
		my_ask_list_view.setMode(PullToRefreshBase.Mode.BOTH);
		my_ask_list_view.setOnItemClickListener(this);
		tv_show_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context , SendMoodActivity.class));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the first page each time the fragment returns to the foreground; together with
		// the call in onCreateView, page 0 is requested twice on first display.
		getMyaskAll(0);
	}

	private void getMyaskAll(final int page) {
		Log.e("tag", "全部----");
		// The offset is SIZE * page, so page 0 asks for rows 0 to 9 and page 2 starts at row 20.
		mNetReqManager.post("voice/meQuestion",
				ParamsUtils.mequestion(0, SIZE * page, SIZE),
				new NormalRequestCallBack(new NormalRequestCallBack.OnGetJsonListener() {
					@Override
					public void onSuccess(int code, String msg,
							JSONObject resultObject) {
						MeQuestionBean meQuestionBean = ProcessJson
								.processMyJson(resultObject.toString(),
										MeQuestionBean.class);
						if (meQuestionBean.getCode() == BaseRequestCallBack.CODE_SUCCESS) {
							List<MyQuestionObj> list = meQuestionBean.getData()
									.getList();
							// The new rows, mList and the adapter go to RefreshHelper together,
							// and the page index it returns replaces mPage.
							mPage = RefreshHelper.onSuccess(context,
									my_ask_list_view, allAdapter, mPage,
									mList, list);
							// Visibility is decided from mList after the merge, not from this
							// response, so an empty later page still leaves a non-empty list
							// showing.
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
							ToastUtils.Toast(getActivity(),
									meQuestionBean.getMessage());
						}
					}

					@Override
					public void onFailure(String msg) {
						mPage = RefreshHelper.onFailure(my_ask_list_view,
								mPage);
					}
				}));
	}

	@Override
	public void AcceptOnClick(final MyQuestionObj obj) {
		// isAccept 1 opens the follow-up dialog and 0 starts the accept payment; any other value
		// does nothing here.
		if (obj.getIsAccept() == 1) {
			worryID = obj.getWorryId();
			uid = obj.getListenerId();
			nickname = obj.getListenerNickName();
			DialogView();
		} else if (obj.getIsAccept() == 0) {
			accept(obj.getVoiceId(), obj.getAcceptMoney(), obj.getListenerId());
		}
	}

	@Override
	public void ArrowOnClick(final MyQuestionObj obj) {
		// One-item action sheet; choosing its entry reports the row's listener id.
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
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down restarts at page 0, while pull-up below asks for the next page.
		mPage = 0;
		getMyaskAll(mPage);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		mPage++;
		getMyaskAll(mPage);
	}

	// 认可
	private void accept(final int voiceId, double price, final int uid) {
		mNetReqManager.post("voice/accept", ParamsUtils.accept(voiceId, price),
				new NormalRequestCallBack(new NormalRequestCallBack.OnGetJsonListener() {
					@Override
					public void onSuccess(int code, String msg,
							JSONObject resultObject) {
						Log.e("tag", "待认可----" + resultObject.toString());
						PayBean payBean = ProcessJson
								.processMyJson(resultObject.toString(),
										PayBean.class);
						if (payBean.getCode() == BaseRequestCallBack.CODE_SUCCESS) {
							Intent intent = new Intent(context,
									NewPayActivity.class);
							// The amount is cast to double before dividing, so 250 becomes 2.5
							// rather than being cut to 2.
							intent.putExtra("money",
									(double) payBean.getData().getMoney() / 100);
							intent.putExtra("billNo", payBean.getData()
									.getBillNo());
							intent.putExtra("text", "认可");
							// uid and voiceId come from the row, not the response, which is why
							// they are captured as final parameters.
							intent.putExtra("uid", uid);
							intent.putExtra("type", 9);
							intent.putExtra("PostID", voiceId);
							intent.putExtra("success_hint", "steallistener");
							startActivity(intent);
						}
					}

					// Failures are ignored: no message is shown and no screen opens.
					@Override
					public void onFailure(String msg) {
					}
				}));
	}

	// 去追问
	private void question(final int uid, String pacific, final int worryid) {
		mNetReqManager.post("voice/question_closely",
				ParamsUtils.question_closely(uid, pacific, worryid),
				new NormalRequestCallBack(new NormalRequestCallBack.OnGetJsonListener() {
					@Override
					public void onSuccess(int code, String msg, JSONObject resultObject) {
						Log.e("tag", "去追问----" + resultObject.toString());
						PayBean payBean = ProcessJson.processMyJson(resultObject.toString(), PayBean.class);
						if (payBean.getCode() == BaseRequestCallBack.CODE_SUCCESS) {
							// Success reloads the first page so the row shows its new state, then
							// closes the dialog; on failure or a non-success code the dialog stays
							// open with its text.
							getMyaskAll(0);
							if (dialog!=null){
								dialog.dismiss();
							}
						}
					}

					@Override
					public void onFailure(String msg) {
					}
				}));
	}

	// 举报
	private void report(final int uid) {
		// The loading dialog shown here is dismissed on every response path: success, error code
		// or network failure.
		showLoadingDialog();
		mNetReqManager.post("sys/report", ParamsUtils.reportPrams(uid),
				new NormalRequestCallBack(new NormalRequestCallBack.OnGetJsonListener() {
					@Override
					public void onSuccess(int code, String msg,
							JSONObject resultObject) {
						android.util.Log.e("TAG", resultObject.toString());
						ShareObjBean forword = ProcessJson
								.processMyJson(resultObject.toString(),
										ShareObjBean.class);
						// A success code only closes the loading dialog; only an error code shows
						// the server message.
						if (forword.getCode() == BaseRequestCallBack.CODE_SUCCESS) {
						} else {
							ToastUtils
									.Toast(getActivity(), forword.getMessage());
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

	/**
	 * Builds a new dialog on each call and stores it in dialog, which onClick and question()
	 * dismiss; et_text is replaced as well, so send reads the latest dialog's text.
	 */
	private void DialogView(){
		View view = LinearLayout.inflate(context,
				R.layout.dialog_question, null);
		iv_close = (RelativeLayout) view
				.findViewById(R.id.dialog_question_close);
		btn_dialog_send = (Button) view
				.findViewById(R.id.btn_dialog_question);
		et_text = (EditText) view.findViewById(R.id.et_dialog_question);
		// nickname is the value AcceptOnClick stored just before this call.
		et_text.setHint("向"+nickname+"提问，等Ta语音回答；公开问题公开追问");
		iv_close.setOnClickListener(this);
		btn_dialog_send.setOnClickListener(this);
		LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The content width is set to the full screen width reported by GetScreenWidth.
		imagebtn_params.width = new GetScreenWidth(getActivity())
				.GetWidth() ;
		view.setLayoutParams(imagebtn_params);
		dialog = new Dialog(context,
				R.style.MyDialogStyle);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams params = dialog
				.getWindow().getAttributes();
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setAttributes(params);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_question_close://关闭Dialog
			if (dialog!=null)
				dialog.dismiss();
			break;
		case R.id.btn_dialog_question://发送
			// Every plain space is removed, not just those at the ends, so "a b" is sent as "ab"
			// and a text of only spaces counts as empty; newlines and tabs are kept.
			String text = et_text.getText().toString().replace(" ", "");
			if (TextUtils.isEmpty(text)) {
				ToastUtils.Toast(context,"请输入提问内容");
			}else {
				// uid and worryID hold the values stored by the most recent AcceptOnClick.
				question(uid, text, worryID);
			}
			break;

		}
	}
	
	/**
	 * The list view's position is one ahead of mList, hence position - 1; rows with isAccept 2 or
	 * -1 stay put, and all others open SecondDetailActivity with the whole item.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// SecondDetailActivity
		if(mList.get(position - 1).getIsAccept() == 2 || 
				mList.get(position - 1).getIsAccept() == -1){
			//未待认可和关闭订单不跳转详情页
		}else{
		Intent intent = new Intent(getActivity(),
				SecondDetailActivity.class);
		intent.putExtra("MyQuestion", mList.get(position - 1));
		intent.putExtra("TypeView", 100);//标识全部
		startActivity(intent);
		}
	}
}
