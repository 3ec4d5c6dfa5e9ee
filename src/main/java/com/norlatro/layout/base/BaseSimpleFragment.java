/*
 * Base for screens with a title bar: a subclass assigns mContentView, then calls initBaseView to
 * find the title text and back control inside it, after which setTitleText and
 * setBackOnClickListener act on those views.
 */
package com.norlatro.layout.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;

/**
 * Fragment with the SDK's title bar: a title text and a back control inside mContentView.
 */
public class BaseSimpleFragment extends Fragment {
    protected View mContentView;
    private TextView mTitleText;
    private View mBackView;

    /**
     * Must run after mContentView is set and before either setter, or the setters hit null views.
     */
    protected void initBaseView() {
        mTitleText = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_title_text");
        mBackView = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_title_back");
    }

    protected void setTitleText(String title) {
        mTitleText.setText(title);
    }

    protected void setBackOnClickListener(View.OnClickListener listener) {
        mBackView.setOnClickListener(listener);
    }

    /**
     * Empty hook that a subclass may override to choose its tab.
     */
    public void onSelectDefaultTab() {
    }
}
