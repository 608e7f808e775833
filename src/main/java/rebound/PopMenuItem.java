/*
 * Immutable title and icon pair, read package-privately by PopMenu when it builds each cell.
 */
package rebound;

import android.graphics.drawable.Drawable;

/**
 * PopMenu 中的一项：标题和图标。
 */
public class PopMenuItem {
	final String title;
	final Drawable icon;

	public PopMenuItem(String title, Drawable icon) {
		this.title = title;
		this.icon = icon;
	}
}
