/*
 * Ends a pull-to-refresh on a grid and merges a loaded page into the adapter's list, returning the
 * page number the caller should keep; an empty or failed load steps that number back.
 */
package utils.chooseImgUtil;

import android.content.Context;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

import utils.ToastUtils;

public class GridRefreshHelper {

	public static int onSuccess(Context context,PullToRefreshGridView gridView,BaseAdapter  adapter, int page, List targetList,List netList) {
		gridView.onRefreshComplete();
		if (page == 0) {
			targetList.clear();
			adapter.notifyDataSetChanged();
		}
		if (netList!=null) {
			if ( netList.size() == 0 ) {
				if ( page >= 1 ) {
					page--;
					ToastUtils.Toast(context,"没有更多了");
				}
			}else{
				targetList.addAll( netList );
				adapter.notifyDataSetChanged();
			}
		}else{ // fail
			// A null result at page 1 keeps page 1, while an empty list at page 1 returns 0; page
			// 3 returns 2 either way.
			if ( page > 1 ) {
				page--;
			}
		}

		return page;
	}

	public static int onFailure(PullToRefreshGridView gridView, int page) {
		gridView.onRefreshComplete();
		if ( page>1 ) {
			page--;
		}
		return page;
	}

}
