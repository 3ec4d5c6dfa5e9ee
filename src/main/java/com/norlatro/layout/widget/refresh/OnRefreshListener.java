/*
 * PullToRefreshLayout calls these as it enters REFRESHING or LOADING.
 */
package com.norlatro.layout.widget.refresh;

public interface OnRefreshListener {
    void onRefresh(PullToRefreshLayout pullToRefreshLayout);

    void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
}
