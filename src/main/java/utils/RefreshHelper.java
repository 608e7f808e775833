/*
 * Applies a page of list data after a request and returns the page index to keep. Page 0 is a
 * refresh that replaces the list, while higher pages append. When nothing more arrives, the index
 * steps back one. One pair of methods serves PullToRefreshListView and the other serves
 * PullToRefreshLayout; both share the same page-counting rules.
 */
package utils;

import android.content.Context;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import pulltorefresh.baseview.PullToRefreshLayout;

/**
 * 下拉刷新工具类
 *
 */
public class RefreshHelper {
    /**
     * listview数据更改
     * @param context
     * @param refreshListView
     * @param mAdapter 列表adapter
     * @param mCurrentPage 当前页标
     * @param tList 需要更改的数据列表
     * @param data 需要添加的数据
     * @return 更新后的页标
     */
    public static int onSuccess(Context context,
                                PullToRefreshListView refreshListView, BaseAdapter mAdapter,
                                int mCurrentPage, List tList, List data) {
        refreshListView.onRefreshComplete();
        // A refresh clears the old rows before new data is added, so an empty result leaves an
        // empty list.
        if (mCurrentPage == 0) {
            tList.clear();
            mAdapter.notifyDataSetChanged();
        }
        if (data != null) {
            if (data.size() == 0) {
                // Example: page 3 with an empty result returns 2 and shows a toast; page 1 empty
                // returns 0.
                if (mCurrentPage >= 1) {
                    mCurrentPage--;
                    ToastUtils.Toast(context, "没有更多了");
                }
            } else {
                tList.addAll(data);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // With null data, page 1 stays 1; only pages above 1 step back.
            if (mCurrentPage > 1) {
                mCurrentPage--;
            }
        }
        return mCurrentPage;
    }

    /**
     * listview下拉刷新
     * @param refreshListView
     * @param mCurrentPage
     * @return
     */
    public static int onFailure(PullToRefreshListView refreshListView,
                                int mCurrentPage) {
        refreshListView.onRefreshComplete();
        // Example: a failed load of page 2 returns 1, so retrying requests page 2 again.
        if (mCurrentPage > 1) {
            mCurrentPage--;
        }
        return mCurrentPage;
    }

    /**
     * PullToRefreshLayout数据更改及下拉刷新
     * @param context
     * @param refreshLayout
     * @param mAdapter
     * @param mCurrentPage
     * @param tList
     * @param data
     * @return
     */
    public static int onSuccessResonance(Context context,
                                         PullToRefreshLayout refreshLayout,BaseAdapter mAdapter, int mCurrentPage, List tList, List data) {
        // Called before the data checks, so the layout's spinner stops whatever the result.
        loadfinish(mCurrentPage, refreshLayout);
        if (mCurrentPage == 0) {
            tList.clear();
            mAdapter.notifyDataSetChanged();
        }
        if (data != null) {
            if (data.size() == 0) {
                if (mCurrentPage >= 1) {
                    mCurrentPage--;
                    ToastUtils.Toast(context, "没有更多了");
                }
            } else {
                tList.addAll(data);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            if (mCurrentPage > 1) {
                mCurrentPage--;
            }
        }
        return mCurrentPage;
    }

    /**
     * PullToRefreshLayout下拉刷新
     * @param refreshLayout
     * @param mCurrentPage
     * @return
     */
    public static int onFailureResonance(PullToRefreshLayout refreshLayout,
                                         int mCurrentPage) {
        // Same rule as onFailure, but the layout is told refresh or load-more finished according
        // to the page.
        loadfinish(mCurrentPage, refreshLayout);
        if (mCurrentPage > 1) {
            mCurrentPage--;
        }
        return mCurrentPage;
    }

    /**
     * Page 0 ends the pull-down refresh; any other page ends load-more, both reported as SUCCEED.
     */
    public static void loadfinish(int mCurrentPage,
                                   PullToRefreshLayout refreshLayout) {
        if (mCurrentPage == 0) {
            refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
        }
    }
}
