package view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The NameCard in the order screen, whose third stat is the praise rate.
 */
public class NameCardOrder extends NameCard {

	public NameCardOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected String rateLabel() {
		return "好评率";
	}
}
