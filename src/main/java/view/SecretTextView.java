/*
 * A plain TextView subclass with only two standard constructors and no behaviour of its own.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SecretTextView extends TextView {

	public SecretTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SecretTextView(Context context) {
		super(context);
	}
}
