// Stand-in for the pull-to-refresh library's base: a vertical box holding the list and its pull indicators; a pull past the mark calls the listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /**
     * Only two modes exist here, unlike the library's Mode, which also has DISABLED, PULL_FROM_END
     * and MANUAL_REFRESH_ONLY.
     */
    public enum Mode { PULL_FROM_START, BOTH }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3;
    private final T refreshableView;
    private final TextView header, footer;
    private final int touchSlop, mark;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private int state = IDLE;
    private float downY;

    /**
     * No pull-to-refresh attributes, such as the mode, are read from attrs here, unlike the
     * library, which takes them from XML.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mark = (int) (60 * getResources().getDisplayMetrics().density);
        // The indicators are plain TextViews with fixed text, unlike the library's loading layouts
        // with an icon and a progress animation.
        header = indicator(context);
        footer = indicator(context);
        refreshableView = createRefreshableView(context, attrs);
        if (refreshableView instanceof ListView) {
            // The header row: list position 0, not clickable; the wrapper folds to nothing when the indicator is hidden.
            FrameLayout row = new FrameLayout(context);
            row.addView(header);
            ((ListView) refreshableView).addHeaderView(row, null, false);
        } else {
            addView(header);
        }
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    private static TextView indicator(Context context) {
        TextView v = new TextView(context);
        v.setGravity(Gravity.CENTER);
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        v.setVisibility(GONE);
        return v;
    }

    public final T getRefreshableView() { return refreshableView; }

    public void setMode(Mode mode) { this.mode = mode; }

    /**
     * Only OnRefreshListener2 is accepted, unlike the library, which also has an overload for the
     * one-method OnRefreshListener.
     */
    public void setOnRefreshListener(OnRefreshListener2<T> listener) { this.listener = listener; }

    /**
     * Hides the indicators at once, where the library scrolls the view back smoothly.
     */
    public void onRefreshComplete() {
        state = IDLE;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    private boolean atStart() {
        if (!(refreshableView instanceof AbsListView)) return refreshableView.getScrollY() == 0;
        AbsListView lv = (AbsListView) refreshableView;
        return lv.getChildCount() == 0
                || lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
    }

    private boolean atEnd() {
        if (!(refreshableView instanceof AbsListView)) return true;
        AbsListView lv = (AbsListView) refreshableView;
        int n = lv.getChildCount();
        return n == 0 || lv.getLastVisiblePosition() >= lv.getCount() - 1
                && lv.getChildAt(n - 1).getBottom() <= lv.getHeight() - lv.getPaddingBottom();
    }

    /** Starts a pull when the gesture passes the slop at the matching end of the list. */
    private boolean startPull(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        if (ev.getAction() != MotionEvent.ACTION_MOVE || state != IDLE) return false;
        float dy = ev.getY() - downY;
        if (dy > touchSlop && atStart()) state = PULL_DOWN;
        else if (dy < -touchSlop && mode == Mode.BOTH && atEnd()) state = PULL_UP;
        return state != IDLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) { return startPull(ev); }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (startPull(ev) || state != PULL_DOWN && state != PULL_UP) return state != REFRESHING;
        boolean down = state == PULL_DOWN;
        TextView v = down ? header : footer;
        int d = (int) Math.abs(ev.getY() - downY) / 2;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                v.setVisibility(VISIBLE);
                v.setHeight(Math.max(d, 1));
                v.setText(d < mark ? (down ? "下拉刷新" : "上拉加载更多") : (down ? "松开刷新" : "松开加载"));
                return true;
            case MotionEvent.ACTION_UP:
                if (d < mark) {
                    onRefreshComplete();
                    return true;
                }
                state = REFRESHING;
                v.setHeight(mark);
                v.setText(down ? "正在刷新..." : "正在加载...");
                if (listener != null) {
                    if (down) listener.onPullDownToRefresh(this);
                    else listener.onPullUpToRefresh(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
        }
        return true;
    }
}
