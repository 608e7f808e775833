/*
 * A LinearLayout that inflates common_warm_heart, whose root must be a GrayLineLayout or the cast
 * fails. It pads that root by 10 px on each side and adds it as its only child.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.forhappy.R;

public class WarmHeartCommonLayout extends LinearLayout{
	
	private Context context;

	public WarmHeartCommonLayout(Context context) {
		this(context, null);
	}

	public WarmHeartCommonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		context = getContext();
		GrayLineLayout warmHeartCommonLayout = (GrayLineLayout) LayoutInflater.from(context)
				.inflate(R.layout.common_warm_heart, null);
		warmHeartCommonLayout.setPadding(10, 10, 10, 10);
		addView(warmHeartCommonLayout);

	}

}
