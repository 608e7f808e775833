/*
 * Reads the display size in pixels once, at construction, from the window of the Activity passed
 * in, and the getters return those cached values.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class GetScreenWidth {

	private Context DisContext;
	private Activity DisActivity;
	private DisplayMetrics dm;

	public GetScreenWidth(Context pContext) {
		DisContext = pContext;
		// The Context must be an Activity, or this cast throws ClassCastException.
		DisActivity = (Activity) DisContext;
		dm = new DisplayMetrics();
		DisActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}

	public int GetWidth() {
		return dm.widthPixels;
	}

	public int GetHeight() {
		return dm.heightPixels;
	}

}
