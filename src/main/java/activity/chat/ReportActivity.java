/*
 * Lists fixed report categories for a chat partner and opens the reason screen for the chosen one.
 * The talk id and reported user id come from the ChatObj extra, and each row click forwards them
 * with the category key. When the reason screen returns RESULTCODE_COMMIT for REQUESTCODE_REASON,
 * this screen finishes too, so a submitted report closes both screens.
 */
package activity.chat;

import activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.easeui.model.ChatObj;
import com.forhappy.R;

import java.util.ArrayList;

public class ReportActivity extends BaseActivity {
	// 跳转到ReportReasonActivity的请求码
	public static final int REQUESTCODE_REASON = 1000;
	// 传递进来的举报对象
	public static final String EXTRA_REPORT = "extra_report";
	/**
	 * Read from EXTRA_REPORT in initData; talkId and reportUid are copied out of it there.
	 */
	private ChatObj chatObj;

	/** 声明控件 */
	private ListView mListView;

	// 从上个界面传递进来的参数
	private String talkId;
	private String reportUid;
	private ArrayList<ReportBean> dataList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 设置标题
		initTitle(true, true, false, "举报");
		// 设置布局文件
		setContentView(R.layout.activity_report);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initView() {
		// 初始化控件
		mListView = (ListView) findViewById(R.id.lv_activity_report);
	}

	@Override
	public void initData() {
		// The EXTRA_REPORT extra must be present, because its result is dereferenced directly on
		// the next line.
		chatObj = (ChatObj) extraIntent.getSerializableExtra(EXTRA_REPORT);
		talkId = chatObj.getTalkId();
		reportUid = chatObj.getTalkerId();
		// 初始化数据
		dataList = new ArrayList<ReportBean>();
		dataList.add(new ReportBean(1, "色情低俗"));
		dataList.add(new ReportBean(2, "广告骚扰"));
		dataList.add(new ReportBean(3, "政治敏感"));
		dataList.add(new ReportBean(4, "谣言"));
		dataList.add(new ReportBean(5, "欺诈骗钱"));
		dataList.add(new ReportBean(6, "违法"));
		// The catch-all category uses key 0, which matches the default ReportReasonActivity reads
		// when no type extra arrives.
		dataList.add(new ReportBean(0, "其他"));
		// 设置listview的适配器
		mListView.setAdapter(new ReportAdapter());
	}

	@Override
	public void addListener() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a commit from the reason screen closes this one; backing out of that screen leaves
		// the category list open.
		if (requestCode == REQUESTCODE_REASON
				&& resultCode == ReportReasonActivity.RESULTCODE_COMMIT) {
			finish();
		}
	}

	/**
	 * Builds each row as a plain TextView from dataList, with no layout inflation.
	 */
	class ReportAdapter extends BaseAdapter {
		private int padding;

		public ReportAdapter() {
			// Read once per adapter and used as the top, right and bottom padding of every row;
			// the left padding is 0.
			padding = getResources().getDimensionPixelSize(
					R.dimen.margin_left_right);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public ReportBean getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = null;
			if (convertView == null) {
				tv = new TextView(context);
				tv.setLayoutParams(new AbsListView.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
				tv.setPadding(0, padding, padding, padding);
				tv.setTextAppearance(context, R.style.BaseTextStyle);
				tv.setBackgroundResource(R.drawable.selector_btn);
				convertView = tv;
			} else {
				tv = (TextView) convertView;
			}
			final ReportBean bean = getItem(position);
			tv.setText(bean.getValue());
			// The listener is set again on every bind, because a recycled view would otherwise
			// still submit the bean of the row it showed before.
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int key = bean.getKey();
					// 打开填写举报原因的界面
					Intent intent = new Intent(context,
							ReportReasonActivity.class);
					intent.putExtra(ReportReasonActivity.EXTRA_REPORT_TYPE,
							key);
					intent.putExtra(ReportReasonActivity.EXTRA_TALK_ID, talkId);
					// The key is a plain string and must match the one ReportReasonActivity reads
					// in initData.
					intent.putExtra("userId", reportUid);
					startActivityForResult(intent, REQUESTCODE_REASON);
				}
			});
			return convertView;
		}
	}

	/**
	 * Pairs the numeric category sent to the server with the label shown in the list.
	 */
	class ReportBean {
		private int key;
		private String value;

		public int getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}

		public ReportBean(int key, String value) {
			super();
			this.key = key;
			this.value = value;
		}
	}

}
