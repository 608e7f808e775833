/*
 * Shows a text page whose title and content depend on the int extra "textType": honour wall,
 * formal listener treatment, or level-up method. Only the honour wall case shows a right-hand
 * share button and blue text. A missing or unknown type leaves the title from onCreate blank and
 * the content empty.
 */
package activity.user;

import activity.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.forhappy.R;

/**
 * 点击等级或光荣墙跳转的二级页面
 *
 */
public class ListenerLevelSecondaryActivity extends BaseActivity {

	/**
	 * The TYPE_ values are what callers pass as the "textType" extra.
	 */
	public static final int TYPE_HONOR_WALL = 0;//光荣墙

	public static final int TYPE_TREAT_SALARY = 1;//正式倾听者 待遇

	public static final int TYPE_UP_LEVEL = 2;//升级方法

	private TextView tv_content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, false, "");
		setContentView(R.layout.activity_listener_secondary_level);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		tv_content = (TextView) findViewById(R.id.tv_content_activity_listener_secondary_level);
	}

	@Override
	public void initData() {
		// The default of -1 matches no case, so nothing is filled in.
		int textType = getIntent().getIntExtra("textType", -1);
		switch (textType) {
			case TYPE_HONOR_WALL:
				int color_blue = getResColor(R.color.default_blue);
				tv_title.setText(getString(R.string.lstener_title_listener_honour_wall));
				// The right-hand button area is made visible only for the honour wall.
				ll_right.setVisibility(View.VISIBLE);
				btn_right.setBackgroundColor(getResColor(R.color.white_full));
				btn_right.setText("分享");
				btn_right.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping share only shows a toast.
						showToast("分享个毛线·····");
					}
				});
				//TODO 对接光荣墙数据    eg: listenNum  beatRate
				tv_content.setText("我的荣誉\n\n总共帮助了listenNum人\n\n打败了全国beatRate%的倾听者," +
						"<未知>荣誉称号");
				// Only this case colours the text blue; the others keep the layout's colour.
				tv_content.setTextColor(color_blue);
				break;
			case TYPE_TREAT_SALARY:
				tv_title.setText(getString(R.string.lstener_title_listener_salary_system));
				tv_content.setText("正式倾听者每服务一人可以获得爱心值和经验\n\n金牌倾听者可以成为收费的倾听者" +
						"自行收取咨询费用，也可以接单服务客户收取爱心值\n\n金牌倾听者在平台的收入，" +
						"平台会抽成，具体是咨询收入的20%，打赏收入的20%为服务费");
				break;
			case TYPE_UP_LEVEL:
				tv_title.setText(getString(R.string.lstener_title_listener_level_system));
				// The level-up text comes from a string resource, while the treatment text above
				// is written inline.
				tv_content.setText(getString(R.string.listener_salary_system));
				break;
		}
	}

	@Override
	public void addListener() {
	}

	@Override
	public void onClick(View v) {

	}
}
