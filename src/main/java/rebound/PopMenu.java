/*
 * Builds its views on each show and drops them on hide, so the overlay field alone tells whether
 * the menu is showing. show adds a translucent FrameLayout to the activity's decor view and fills
 * a bottom-centred grid with one cell per item. It starts one spring per cell from the screen
 * height to 0, each 50ms later than the one before. The Builder only collects the activity, items
 * and listener, and hands its items list itself to the menu.
 */
package rebound;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * 盖在 Activity 上的全屏菜单，按添加顺序排成每行 3 个的图标网格，各项用弹簧动画弹入。
 * 点击某项先隐藏菜单再回调其位置；点击空白处或返回键隐藏菜单。
 */
public class PopMenu {
	private static final int COLUMNS = 3;
	private final Activity activity;
	private final List<PopMenuItem> items;
	private final PopMenuItemListener listener;
	/**
	 * Non-null exactly while the overlay is attached; show sets it and hide clears it.
	 */
	private FrameLayout overlay;

	private PopMenu(Builder builder) {
		activity = builder.activity;
		items = builder.items;
		listener = builder.listener;
	}

	public boolean isShowing() {
		return overlay != null;
	}

	public void show() {
		// A second show while the menu is visible is ignored, so there is never more than one
		// overlay.
		if (overlay != null) {
			return;
		}
		float density = activity.getResources().getDisplayMetrics().density;
		overlay = new FrameLayout(activity);
		overlay.setBackgroundColor(0xF0FFFFFF);
		// Clicks that land outside any cell reach the overlay and close the menu.
		overlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		// Focusable in touch mode, so the requestFocus at the end succeeds and the key listener
		// receives Back.
		overlay.setFocusableInTouchMode(true);
		overlay.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Other keys pass through. Back is consumed on both down and up but closes only on
				// up, so one press closes once.
				if (keyCode != KeyEvent.KEYCODE_BACK) {
					return false;
				}
				if (event.getAction() == KeyEvent.ACTION_UP) {
					hide();
				}
				return true;
			}
		});
		LinearLayout grid = new LinearLayout(activity);
		grid.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = null;
		// Cells start one screen height below their place, off screen.
		final float startY = activity.getResources().getDisplayMetrics().heightPixels;
		// One SpringSystem shared by all cells of this show.
		SpringSystem springSystem = SpringSystem.create();
		for (int i = 0; i < items.size(); i++) {
			// Every third item opens a new row: 7 items give rows of 3, 3 and 1.
			if (i % COLUMNS == 0) {
				row = new LinearLayout(activity);
				grid.addView(row);
			}
			final int position = i;
			PopMenuItem item = items.get(i);
			LinearLayout cell = new LinearLayout(activity);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER);
			int pad = (int) (12 * density);
			cell.setPadding(pad, pad, pad, pad);
			ImageView icon = new ImageView(activity);
			icon.setImageDrawable(item.icon);
			int size = (int) (56 * density);
			cell.addView(icon, new LinearLayout.LayoutParams(size, size));
			TextView title = new TextView(activity);
			title.setText(item.title);
			title.setTextColor(0xFF3C3C3C);
			title.setGravity(Gravity.CENTER);
			cell.addView(title);
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hides before the callback, so the listener sees isShowing() false and can
					// call show again.
					hide();
					if (listener != null) {
						listener.onItemClick(PopMenu.this, position);
					}
				}
			});
			// Fixed 96dp cell width keeps the columns lined up across rows.
			row.addView(cell, new LinearLayout.LayoutParams((int) (96 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
			final View target = cell;
			target.setTranslationY(startY);
			// The spring starts at startY to match the translation set above, so the first frame
			// does not jump.
			final Spring spring = springSystem.createSpring()
					.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(40, 6))
					.setCurrentValue(startY);
			spring.addListener(new SimpleSpringListener() {
				@Override
				public void onSpringUpdate(Spring s) {
					target.setTranslationY((float) s.getCurrentValue());
				}
			});
			// Stagger: item i starts after 50*i ms, so the fourth item (i = 3) starts at 150ms.
			target.postDelayed(new Runnable() {
				@Override
				public void run() {
					spring.setEndValue(0);
				}
			}, 50 * i);
		}
		// The grid sits at the bottom centre, and the overlay fills the whole decor view above the
		// activity content.
		overlay.addView(grid, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Focus is needed for the Back key listener to fire.
		overlay.requestFocus();
	}

	public void hide() {
		if (overlay == null) {
			return;
		}
		ViewGroup parent = (ViewGroup) overlay.getParent();
		if (parent != null) {
			parent.removeView(overlay);
		}
		// Cleared so a later show builds a fresh overlay.
		overlay = null;
	}

	public static class Builder {
		private Activity activity;
		/**
		 * Kept in adding order, which is the grid order and the position passed to the listener.
		 */
		private final List<PopMenuItem> items = new ArrayList<PopMenuItem>();
		private PopMenuItemListener listener;

		public Builder attachToActivity(Activity activity) {
			this.activity = activity;
			return this;
		}

		public Builder addMenuItem(PopMenuItem item) {
			items.add(item);
			return this;
		}

		public Builder setOnItemClickListener(PopMenuItemListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * No checks: an activity must be set before show is called, because show reads its
		 * resources and window.
		 */
		public PopMenu build() {
			return new PopMenu(this);
		}
	}
}
