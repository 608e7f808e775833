/*
 * Inflates the card layout into itself and keeps the avatar and four text views. setInfo fills
 * them, writing each stat as its value above a label, and a subclass changes the third label by
 * overriding rateLabel.
 */
package view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.easeui.images.ThumbnailManager;
import com.forhappy.R;

/**
 * A listener's card: avatar, name, three stats and a share button (id name_card_share_order).
 */
public class NameCard extends LinearLayout {
	private ImageView mHead;
	private TextView mName, mCount, mTime, mRate;

	public NameCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, R.layout.view_name_card, this);
		mHead = (ImageView) findViewById(R.id.iv_name_card_head);
		mName = (TextView) findViewById(R.id.tv_name_card_name);
		mCount = (TextView) findViewById(R.id.tv_name_card_count);
		mTime = (TextView) findViewById(R.id.tv_name_card_time);
		mRate = (TextView) findViewById(R.id.tv_name_card_rate);
	}

	public void setInfo(String headUrl, String name, String count, String time, String rate) {
		// A null or empty url shows the default avatar instead of loading one.
		if (TextUtils.isEmpty(headUrl)) {
			mHead.setImageResource(R.drawable.ease_default_avatar);
		} else {
			ThumbnailManager.getInstance().loadThumbnail(mHead, headUrl);
		}
		mName.setText(name);
		mCount.setText(count + "\n倾听人数");
		mTime.setText(time + "\n倾听时长");
		// The percent sign goes before the line break, so "98" shows as "98%" above the label.
		mRate.setText(rate + "%\n" + rateLabel());
	}

	protected String rateLabel() {
		return "击败率";
	}

	public void setShareClickListener(View.OnClickListener listener) {
		// The button is looked up in the inflated layout on each call.
		findViewById(R.id.name_card_share_order).setOnClickListener(listener);
	}
}
