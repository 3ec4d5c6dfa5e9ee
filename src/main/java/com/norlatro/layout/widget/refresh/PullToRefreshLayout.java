/*
 * Takes every touch to measure vertical pulls. Moves are halved and added to pullDistance only
 * while the list sits at the matching edge, and on release a pull of at least 50 dp switches state
 * and calls the listener. Children see a cancelled gesture while a pull is active. The owner must
 * call refreshFinish or loadmoreFinish to return to INIT, and new pulls are ignored until then.
 */
package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Wraps a PullableRelativeLayout whose first child is the PullableListView. Pulled down while the
 * list is at its top it refreshes; pulled up while the list can load more it loads more.
 */
public class PullToRefreshLayout extends FrameLayout {
    public static final int INIT = 0;
    public static final int REFRESHING = 2;
    public static final int LOADING = 4;

    /**
     * Moves count only in INIT, so a running refresh or load blocks further pulls.
     */
    private int state = INIT;
    private OnRefreshListener mListener;
    private PullableListView listView;
    private TextView hintView;
    private float lastY;
    /**
     * Positive while pulling down and negative while pulling up; it is reset only by the next
     * DOWN.
     */
    private float pullDistance;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Expects the first child to be a ViewGroup whose first child is the PullableListView; any
        // other structure throws a ClassCastException or NullPointerException here.
        listView = (PullableListView) ((ViewGroup) getChildAt(0)).getChildAt(0);
        hintView = new TextView(getContext());
        // Added last so it draws over the list, and created before changeState, which writes to
        // it.
        addView(hintView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        changeState(INIT);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public int getState() {
        return state;
    }

    /**
     * Calls onRefresh at once, so the listener must already be set.
     */
    public void autoRefresh() {
        changeState(REFRESHING);
    }

    public void refreshFinish(int refreshResult) {
        changeState(INIT);
    }

    /**
     * Only result 1 shows the message as a toast; every result returns to INIT.
     */
    public void refreshFinish(int refreshResult, String message) {
        if (refreshResult == 1) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
        changeState(INIT);
    }

    /**
     * The result is not read; loading ends in INIT whatever it was.
     */
    public void loadmoreFinish(int loadResult) {
        changeState(INIT);
    }

    /**
     * REFRESHING and LOADING call the listener synchronously, so a listener that finishes at once
     * re-enters here and leaves the state at INIT.
     */
    private void changeState(int newState) {
        state = newState;
        hintView.setVisibility(state == INIT ? GONE : VISIBLE);
        hintView.setText(state == REFRESHING ? "正在刷新..." : "正在加载...");
        if (state == REFRESHING) {
            mListener.onRefresh(this);
        } else if (state == LOADING) {
            mListener.onLoadMore(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Halving damps the pull: a finger moving 200 px adds 100. lastY holds the previous
        // event's position, so the dy of a DOWN is stale but unused.
        float dy = (ev.getY() - lastY) / 2;
        lastY = ev.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            pullDistance = 0;
        } else if (action == MotionEvent.ACTION_MOVE && state == INIT) {
            // A pull starts only from 0: downward when dy > 0 and the list is at its top, upward
            // when dy < 0 and the list can load more at its bottom. Once started it follows the
            // finger both ways but stops at 0 instead of crossing it; from 0 a new direction must
            // meet its own start condition.
            if (pullDistance > 0 || pullDistance == 0 && dy > 0 && listView.isAtTop()) {
                pullDistance = Math.max(0, pullDistance + dy);
            } else if (pullDistance < 0 || pullDistance == 0 && dy < 0 && listView.isAtBottom()) {
                pullDistance = Math.min(0, pullDistance + dy);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Example at density 1.0: the threshold is 50, so a raw move from y 100 to 400 gives
            // 150 and refreshes, while 100 to 180 gives 40 and does nothing.
            float threshold = 50 * getResources().getDisplayMetrics().density;
            if (pullDistance >= threshold) {
                changeState(REFRESHING);
            } else if (pullDistance <= -threshold) {
                changeState(LOADING);
            }
        }
        // While pulling, children get CANCEL instead of the real action, so the list neither
        // scrolls nor clicks during the pull.
        if (pullDistance != 0) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        super.dispatchTouchEvent(ev);
        // Returning true keeps the whole gesture coming here even when no child took the DOWN.
        return true;
    }
}
