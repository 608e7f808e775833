/*
 * Shows a static explanation screen whose single button closes it by going back to the previous
 * screen.
 */
package activity.mood;

import activity.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.forhappy.R;

public class PopularExplainActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		initTitle(true, true, false, R.string.popular_explain_title);
		setContentView(R.layout.activity_popular_explain);
		super.onCreate(savedInstanceState);
	}
	@Override
	public void initView() {
		Button btn = (Button) this.findViewById(R.id.popular_explain_btn);
		btn.setOnClickListener(this);
		
	}

	@Override 
	public void initData() {
	}

	@Override
	public void addListener() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The explanation button acts like the system back key, so it returns to whichever screen
		// opened this one.
		case R.id.popular_explain_btn:
			onBackPressed();
			break;
		default:
			break;
		}
	}

}
