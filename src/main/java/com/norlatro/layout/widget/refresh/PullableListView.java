/*
 * Adds the edge tests that PullToRefreshLayout uses, and a scroll listener that compares each
 * first visible position with the previous one to tell registered listeners whether the list
 * reached its first row, moved down or moved up. Pull-up loading stays off until
 * setCanLoadMore(true).
 */
package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Tells PullToRefreshLayout whether it is at its top or bottom, and its listeners which way it
 * scrolls.
 */
public class PullableListView extends ListView {
    /**
     * False by default, so isAtBottom stays false and a pull up cannot start.
     */
    private boolean canLoadMore;
    private int lastFirstItem;
    private ArrayList<SimpleScrollListener> scrollListeners = new ArrayList<SimpleScrollListener>();

    public interface SimpleScrollListener {
        void scrollToFirstItem();

        void scrollUp();

        void scrollDown();
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // AbsListView keeps a single OnScrollListener, so a later setOnScrollListener call would
        // replace this one and stop the notifications.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                for (SimpleScrollListener listener : scrollListeners) {
                    // Position 0 wins over direction. Example: 3 then 5 gives scrollDown, 5 then 4
                    // scrollUp, 4 then 4 nothing, 2 then 0 scrollToFirstItem.
                    if (firstVisibleItem == 0) {
                        listener.scrollToFirstItem();
                    } else if (firstVisibleItem > lastFirstItem) {
                        listener.scrollDown();
                    } else if (firstVisibleItem < lastFirstItem) {
                        listener.scrollUp();
                    }
                }
                // Updated after the loop so every listener compares against the same previous
                // position.
                lastFirstItem = firstVisibleItem;
            }
        });
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void addScrollChangeListener(SimpleScrollListener listener) {
        scrollListeners.add(listener);
    }

    boolean isAtTop() {
        // An empty list counts as top; otherwise row 0 must be visible and not partly scrolled off
        // above.
        return getCount() == 0 || getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0;
    }

    boolean isAtBottom() {
        // getCount includes header and footer rows, so with a footer the last visible position
        // must be that footer.
        return canLoadMore && getCount() > 0 && getLastVisiblePosition() == getCount() - 1
                && getChildAt(getChildCount() - 1).getBottom() <= getHeight();
    }
}
