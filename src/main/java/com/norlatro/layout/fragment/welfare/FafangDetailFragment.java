/*
 * Shows a four- or three-page pager of issuance records, each page a child fragment that receives
 * the same role, gear and server arguments. The "待发放" page is present only when the hasDff
 * argument is true, and then it is page 0 and every other page moves up by one index. Tapping a
 * header row moves the pager, and each page selection restyles the headers through
 * updateTabStyles. The point views start from the counts passed to open and are then driven by
 * callbacks registered on the PointVisibilityManager singleton, which onDetach clears. Any change
 * to page order must be made in initData, updateTabStyles, onClick and onSelectDefaultTab
 * together.
 */
package com.norlatro.layout.fragment.welfare;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.TabPagerAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.callback.PointVisibilityCallBack;
import com.norlatro.layout.constant.SdkConstants;
import com.norlatro.layout.manager.PointVisibilityManager;

import java.util.ArrayList;

/**
 * 福利中心-发放详情
 */
public class FafangDetailFragment extends BaseSimpleFragment implements View.OnClickListener {
    /**
     * Read from the arguments in initData and passed on unchanged to every child page.
     */
    private String roleId;
    private int gearId;
    private String serverId;
    private ViewPager mViewPager;

    private RelativeLayout layoutDff;
    private TextView tabDff;
    private View indicatorDff;

    private RelativeLayout layoutFfz;
    private TextView tabFfz;
    private View indicatorFfz;

    private RelativeLayout layoutFfcg;
    private TextView tabFfcg;
    private View indicatorFfcg;

    private RelativeLayout layoutFfsb;
    private TextView tabFfsb;
    private View indicatorFfsb;

    /**
     * The child pages get their Bundles under these same three keys, so they read the values back
     * with the same names.
     */
    public static String KEY_ROLE_ID = "roleId";
    public static String KEY_SERVER_ID = "serverId";
    public static String GEAR_ID_KEY = "gearId";
    public static String FFSB_NUM_KEY = "ffsbNum";
    public static String FFZ_NUM_KEY = "ffzNum";
    public static String D_FF_VISIBLE_KEY = "dFFVisibility";
    /**
     * The counts only set the first visibility of the two point views (shown when greater than 0);
     * they are not read again.
     */
    private int ffzNum;
    private int ffsbNum;
    /**
     * Shifts every page index by one: the "发放成功" page, for example, is index 2 when true and index
     * 1 when false.
     */
    private boolean hasDff;
    private View pointFfsb;
    private View pointFfz;


    public FafangDetailFragment() {
    }

    /**
     * Packs all arguments into a Bundle that initData reads back, then pushes the fragment through
     * the host activity's child-fragment navigation.
     */
    public static void open(Float$TransPluginActivity activity, String roleId, int gearId, String serverId,
                            int ffzNum, int ffsbNum, boolean dFFVisibility) {
        FafangDetailFragment fragment = new FafangDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_ROLE_ID, roleId);
        arguments.putInt(GEAR_ID_KEY, gearId);
        arguments.putString(KEY_SERVER_ID, serverId);

        arguments.putInt(FFZ_NUM_KEY, ffzNum);
        arguments.putInt(FFSB_NUM_KEY, ffsbNum);
        arguments.putBoolean(D_FF_VISIBLE_KEY, dFFVisibility);
        fragment.setArguments(arguments);
        activity.goChildFragmentForword(fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each of the two layouts must hold every widget name looked up in initView, or those
        // lookups come back without the view.
        if (SdkConstants.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_fafang_list_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_fafang_list");
        }
        // initView must run before initListener and initData, since both of them use the views it
        // finds.
        initBaseView();
        initView();
        initListener();
        initData();
        return mContentView;
    }

    private void initView() {
        // Widgets are found by resource-name strings through ReflectResource, not by generated
        // ids.
        mViewPager = (ViewPager) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_pager");

        layoutDff = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_layout_dff");
        tabDff = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_tab_dff");
        indicatorDff = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_indicator_dff");

        layoutFfz = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_layout_ffz");
        tabFfz = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_tab_ffz");
        indicatorFfz = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_indicator_ffz");

        layoutFfcg = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_layout_ffcg");
        tabFfcg = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_tab_ffcg");
        indicatorFfcg = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_indicator_ffcg");

        layoutFfsb = (RelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_layout_ffsb");
        tabFfsb = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_tab_ffsb");
        indicatorFfsb = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_indicator_ffsb");
        pointFfsb = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_point_ffsb");
        pointFfz = ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_fafanglist_view_point_ffz");
    }

    private void initListener() {
        setTitleText("发放详情");
        // The cast relies on initData having set a TabPagerAdapter on the pager; the adapter is
        // released before the fragment goes back.
        setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TabPagerAdapter) mViewPager.getAdapter()).release();
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });

        layoutDff.setOnClickListener(this);
        layoutFfz.setOnClickListener(this);
        layoutFfcg.setOnClickListener(this);
        layoutFfsb.setOnClickListener(this);

        // The singleton keeps these callbacks and the views they close over until onDetach sets
        // them to null.
        PointVisibilityManager.getInstance().setFfsbPointCallBack(new PointVisibilityCallBack() {
            @Override
            public void onShow(int pointV) {
                pointFfsb.setVisibility(pointV);
            }
        });
        PointVisibilityManager.getInstance().setFfzPointCallBack(new PointVisibilityCallBack() {
            @Override
            public void onShow(int pointV) {
                pointFfz.setVisibility(pointV);
            }
        });
    }

    private void initData() {
        Bundle arguments = getArguments();
        roleId = arguments.getString(KEY_ROLE_ID);
        gearId = arguments.getInt(GEAR_ID_KEY);
        serverId = arguments.getString(KEY_SERVER_ID);

        ffzNum = arguments.getInt(FFZ_NUM_KEY);
        ffsbNum = arguments.getInt(FFSB_NUM_KEY);
        hasDff = arguments.getBoolean(D_FF_VISIBLE_KEY);

        // The two lists are filled in step, so a fragment and its title share one index, and that
        // index is its pager position.
        final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        final ArrayList<String> titles = new ArrayList<String>();

        if (hasDff) {
            DFaFangFragment dfaFangFragment = new DFaFangFragment();
            Bundle dffArguments = new Bundle();
            dffArguments.putString(KEY_ROLE_ID, roleId);
            dffArguments.putInt(GEAR_ID_KEY, gearId);
            dffArguments.putString(KEY_SERVER_ID, serverId);
            dfaFangFragment.setArguments(dffArguments);
            fragments.add(dfaFangFragment);
            titles.add("待发放");
        }
        // Hides the header with its page, so the visible headers match the pages one to one.
        layoutDff.setVisibility(hasDff ? View.VISIBLE : View.GONE);

        FaFangZFragment faFangZFragment = new FaFangZFragment();
        Bundle ffzArguments = new Bundle();
        ffzArguments.putString(KEY_ROLE_ID, roleId);
        ffzArguments.putInt(GEAR_ID_KEY, gearId);
        ffzArguments.putString(KEY_SERVER_ID, serverId);
        faFangZFragment.setArguments(ffzArguments);
        fragments.add(faFangZFragment);
        titles.add("发放中");

        FaFangChengGFragment faFangChengGFragment = new FaFangChengGFragment();
        Bundle ffcgArguments = new Bundle();
        ffcgArguments.putString(KEY_ROLE_ID, roleId);
        ffcgArguments.putInt(GEAR_ID_KEY, gearId);
        ffcgArguments.putString(KEY_SERVER_ID, serverId);
        faFangChengGFragment.setArguments(ffcgArguments);
        fragments.add(faFangChengGFragment);
        titles.add("发放成功");

        FaFangShiBFragment faFangShiBFragment = new FaFangShiBFragment();
        Bundle ffsbArguments = new Bundle();
        ffsbArguments.putString(KEY_ROLE_ID, roleId);
        ffsbArguments.putInt(GEAR_ID_KEY, gearId);
        ffsbArguments.putString(KEY_SERVER_ID, serverId);
        faFangShiBFragment.setArguments(ffsbArguments);
        fragments.add(faFangShiBFragment);
        titles.add("发放失败");

        // Sets the starting dots from the counts: ffzNum 0 gives GONE and ffzNum 2 gives VISIBLE;
        // later manager callbacks can change them.
        pointFfz.setVisibility(ffzNum > 0 ? View.VISIBLE : View.GONE);
        pointFfsb.setVisibility(ffsbNum > 0 ? View.VISIBLE : View.GONE);


        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.setData(fragments, titles);

        mViewPager.setAdapter(adapter);
        // A limit of 3 on each side covers every page of a four-page pager from any position, so
        // no page is dropped while switching.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new  ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only selection is handled; the header styles follow the selected page index.
                updateTabStyles(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Gives the selected header 16sp bold blue text and a visible indicator, and the others 14sp
     * normal gray text with the indicator gone. The header is chosen from the position and hasDff;
     * a position that fits no branch leaves the styles as they were.
     */
    private void updateTabStyles(int position) {
        // Only reachable when the pending page exists, as it is then page 0.
        if (hasDff && position == 0) {
            tabDff.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tabDff.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tabDff.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_blue_4894ff"));
            indicatorDff.setVisibility(View.VISIBLE);

            tabFfz.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabFfz.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabFfz.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            indicatorFfz.setVisibility(View.GONE);

            tabFfcg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabFfcg.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabFfcg.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            indicatorFfcg.setVisibility(View.GONE);

            tabFfsb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabFfsb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabFfsb.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            indicatorFfsb.setVisibility(View.GONE);
        } else if ((hasDff && 1 == position) || (!hasDff && position == 0)) {
            tabDff.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabDff.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabDff.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            indicatorDff.setVisibility(View.GONE);

            tabFfz.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tabFfz.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tabFfz.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_blue_4894ff"));
            indicatorFfz.setVisibility(View.VISIBLE);

            tabFfcg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabFfcg.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabFfcg.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            indicatorFfcg.setVisibility(View.GONE);

            tabFfsb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabFfsb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabFfsb.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            indicatorFfsb.setVisibility(View.GONE);
        } else if ((hasDff && 2 == position) || (!hasDff && position == 1)) {
            tabDff.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabDff.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabDff.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            indicatorDff.setVisibility(View.GONE);

            tabFfz.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabFfz.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabFfz.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            indicatorFfz.setVisibility(View.GONE);

            tabFfcg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tabFfcg.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tabFfcg.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_blue_4894ff"));
            indicatorFfcg.setVisibility(View.VISIBLE);

            tabFfsb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabFfsb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabFfsb.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            indicatorFfsb.setVisibility(View.GONE);
        } else if ((hasDff && 3 == position) || (!hasDff && position == 2)) {
            tabDff.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabDff.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabDff.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            indicatorDff.setVisibility(View.GONE);

            tabFfz.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabFfz.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabFfz.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            indicatorFfz.setVisibility(View.GONE);

            tabFfcg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabFfcg.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tabFfcg.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_gray_969eb7"));
            indicatorFfcg.setVisibility(View.GONE);

            tabFfsb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tabFfsb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tabFfsb.setTextColor(ReflectResource.getInstance(getContext()).getColor("mixsdk_color_blue_4894ff"));
            indicatorFfsb.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps a header to its page by the same shift rule as updateTabStyles; the pager's
        // page-change listener then restyles the headers.
        int id = v.getId();
        // The "待发放" row is GONE without the pending page, so page 0 here is only reached when that
        // page exists.
        if (id == layoutDff.getId()) {
            mViewPager.setCurrentItem(0);
        } else if (id == layoutFfz.getId()) {
            if (hasDff) {
                mViewPager.setCurrentItem(1);
            } else {
                mViewPager.setCurrentItem(0);
            }
        } else if (id == layoutFfcg.getId()) {
            if (hasDff) {
                mViewPager.setCurrentItem(2);
            } else {
                mViewPager.setCurrentItem(1);
            }
        } else if (id == layoutFfsb.getId()) {
            if (hasDff) {
                mViewPager.setCurrentItem(3);
            } else {
                mViewPager.setCurrentItem(2);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears both callbacks so the singleton stops holding this fragment's views after it is
        // detached.
        PointVisibilityManager.getInstance().setFfsbPointCallBack(null);
        PointVisibilityManager.getInstance().setFfzPointCallBack(null);
    }

    @Override
    public void onSelectDefaultTab() {
        // The default tab is "发放成功": index 2 with the pending page, index 1 without it.
        super.onSelectDefaultTab();
        if (hasDff) {
            mViewPager.setCurrentItem(2);
        } else {
            mViewPager.setCurrentItem(1);
        }
    }
}
