/*
 * Walks its subtree once after inflation, attaching one shared listener to every CompoundButton
 * and remembering the last one found checked. A user check reaches check(id), which records the
 * new id first, unchecks the old button, checks the new one and then notifies. mProtect marks
 * these programmatic changes so the shared listener ignores them.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * A radio group whose buttons may sit at any depth. check() with the id already checked does
 * nothing and does not notify, so the listener may call check() itself.
 */
public class RadioGroup extends LinearLayout {
	private int mCheckedId = View.NO_ID;
	private boolean mProtect;
	private OnCheckedChangeListener mListener;
	private CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			// Unchecks are ignored, so the old button losing its check never triggers check.
			if (!mProtect && isChecked)
				check(button.getId());
		}
	};

	public RadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RadioGroup(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bind(this);
	}

	private void bind(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof CompoundButton) {
				((CompoundButton) child).setOnCheckedChangeListener(mChildListener);
				// Buttons added after inflation are not bound. If several start checked, the last
				// one in depth-first order wins.
				if (((CompoundButton) child).isChecked())
					mCheckedId = child.getId();
			} else if (child instanceof ViewGroup) {
				bind((ViewGroup) child);
			}
		}
	}

	public void check(int id) {
		if (id == mCheckedId)
			return;
		int old = mCheckedId;
		mCheckedId = id;
		setChecked(old, false);
		setChecked(id, true);
		if (mListener != null)
			mListener.onCheckedChanged(this, id);
	}

	private void setChecked(int id, boolean checked) {
		// findViewById searches the whole subtree, so nested buttons are found.
		View view = findViewById(id);
		if (view instanceof CompoundButton) {
			mProtect = true;
			((CompoundButton) view).setChecked(checked);
			mProtect = false;
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mListener = listener;
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(RadioGroup group, int checkedId);
	}

	public static class LayoutParams extends LinearLayout.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
