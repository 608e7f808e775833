/*
 * Shows the waiting screen for a meeting that has not started yet, titled with the intent's title
 * and showing the start time from the "starttime" extra.
 */
package activity.user;

import activity.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.forhappy.R;

import net.NetReqManager;

public class ApplyWaitActivity extends BaseActivity {

	private boolean flag;
	private ImageView mimgWaitClose;
	private TextView tv_starttime;
	private LinearLayout mllcontent;
	private String starttime;
	private NetReqManager netReqManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, false,getIntent().getStringExtra("title"));
		setContentView(R.layout.activity_apply_wait);
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setRight(R.drawable.fenxiang_icon);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		mimgWaitClose = (ImageView) findViewById(R.id.wait_close);
		mllcontent = (LinearLayout) findViewById(R.id.ll_content);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);

	}

	@Override
	public void initData() {
		netReqManager = NetReqManager.getInstance();
		starttime = getIntent().getStringExtra("starttime");
		// Example: starttime "20:00" shows "您已加入分享会\n20:00准时参加". A missing extra shows "null" in
		// its place.
		tv_starttime.setText("您已加入分享会\n"+ starttime +"准时参加");
	}

	@Override
	public void addListener() {
		// The close icon's clicks are routed to this activity's onClick.
		mimgWaitClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
	}

}
