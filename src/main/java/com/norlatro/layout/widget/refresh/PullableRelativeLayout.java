/*
 * Swaps between its regular children and one centered TextView, created on first use, that carries
 * an image above a text. Showing that view hides every other child, and hiding it shows all the
 * others again. The image name and text for the no-data and error cases are stored before they are
 * shown.
 */
package com.norlatro.layout.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;

/**
 * Holds the list, and shows a no-data or an error view (an image above a text) in its place.
 */
public class PullableRelativeLayout extends RelativeLayout {
    private TextView stateView;
    private String[] noDataViewData;
    private String[] errorViewData;

    public PullableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoDataViewData(String drawableName, String text) {
        // Two slots: the drawable name, then the text.
        noDataViewData = new String[] {drawableName, text};
    }

    public void setErrorViewData(String drawableName, String text) {
        errorViewData = new String[] {drawableName, text};
    }

    public void showNoDataView(boolean show) {
        // If the data was never set, true acts like showDataView.
        showStateView(show ? noDataViewData : null);
    }

    public void showErrDataView(boolean show) {
        showStateView(show ? errorViewData : null);
    }

    public void showDataView() {
        showStateView(null);
    }

    private void showStateView(String[] data) {
        // Created on first use and added as the last child.
        if (stateView == null) {
            stateView = new TextView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_IN_PARENT);
            addView(stateView, params);
        }
        if (data != null) {
            // The name is turned into a resource id through ReflectResource, and the drawable is
            // placed above the text.
            int drawableId = ReflectResource.getInstance(getContext()).getDrawableId(data[0]);
            stateView.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
            stateView.setText(data[1]);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A child is shown when being the state view matches whether data is shown. Example:
            // with data the list goes GONE and the state view VISIBLE; with null the list is
            // VISIBLE and the state view GONE. Any child hidden earlier becomes visible again on
            // null.
            child.setVisibility((child == stateView) == (data != null) ? VISIBLE : GONE);
        }
    }
}
