/*
 * Drives the list and 发放详情 screens in Robolectric against the test server from WelfareTestBase,
 * checking tabs, dots, paging, pull gestures, empty and failed answers, cancellation and
 * landscape. The helpers open a screen, wait with load, take the top fragment and look up views by
 * resource name, and pull replays a drag through PullToRefreshLayout.dispatchTouchEvent.
 */
package com.norlatro.layout.fragment.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatro.layout.adapter.TabPagerAdapter;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.SdkConstants;
import com.norlatro.layout.manager.PointVisibilityManager;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class WelfareScreensTest extends WelfareTestBase {
    /**
     * Name parts of the four tabs, in status order 0 to 3.
     */
    private static final String[] TABS = {"dff", "ffz", "ffcg", "ffsb"};
    private FafangDetailFragment fafang;
    private ViewPager pager;
    private ServiceNameApplyListFragment list;
    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;

    /**
     * The last three arguments set the 发放中 and 发放失败 dot counts and whether the 待发放 tab shows.
     */
    private void openFafang(int ffzNum, int ffsbNum, boolean dFFVisibility) {
        FafangDetailFragment.open(activity, "r1", 1, "s1", ffzNum, ffsbNum, dFFVisibility);
        load();
        // Takes the first fragment in the manager as the opened screen.
        fafang = (FafangDetailFragment) activity.getSupportFragmentManager().getFragments().get(0);
        pager = view(fafang.getView(), "mixsdk_fafanglist_view_pager");
    }

    private View find(String name) {
        return view(fafang.getView(), "mixsdk_fafanglist_view_" + name);
    }

    /**
     * Reaches into a pager page's fragment view, so that page must already be created.
     */
    private View page(int position, String name) {
        return view(((TabPagerAdapter) pager.getAdapter()).getItem(position).getView(), name);
    }

    private String titles() {
        String titles = "";
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles += pager.getAdapter().getPageTitle(i) + " ";
        }
        return titles;
    }

    /**
     * Each call starts the server again with the given counts before opening the list.
     */
    private void openList(String roleId, int... counts) throws Exception {
        start(counts);
        ServiceNameApplyListFragment.open(activity, 1, roleId, "s1");
        load();
        list = (ServiceNameApplyListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        listViews();
    }

    private void listViews() {
        refreshLayout = view(list.getView(), "mixsdk_rlay_refresh_view_body");
        listView = view(list.getView(), "mixsdk_welfare_center_list");
    }

    /**
     * Selects the last row for an up pull or row 0 for a down pull, then drags 300 px. Example: up
     * goes from 400 to 100, so dy = -150, which at density 1.0 passes -50 and calls onLoadMore;
     * down gives +150 and calls onRefresh.
     */
    private void pull(boolean up) {
        listView.setSelection(up ? listView.getCount() - 1 : 0);
        load();
        float from = up ? 400 : 100;
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 9, from, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, 9, 500 - from, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 9, 500 - from, 0));
        load();
    }

    /**
     * Expects the list hidden and the state view to be the second child of the list's parent.
     */
    private String stateViewText() {
        assertEquals(View.GONE, listView.getVisibility());
        return ((TextView) ((ViewGroup) listView.getParent()).getChildAt(1)).getText().toString();
    }

    @Test
    public void fafangOpensWithTabsPagesInOrderAndDotsFromTheCounts() throws Exception {
        // With the server stopped each page request fails, so the tip shows the network message.
        start();
        server.stop();
        openFafang(3, 0, true);
        assertEquals("发放详情", text(fafang.getView(), "mixsdk_title_text"));
        // Titles follow status order 0 to 3.
        assertEquals("待发放 发放中 发放成功 发放失败 ", titles());
        // Count 3 shows the 发放中 dot and count 0 hides the 发放失败 dot.
        assertTrue(find("point_ffz").isShown());
        assertFalse(find("point_ffsb").isShown());
        assertEquals("网络异常，请稍后重试", text(pager, "mixsdk_fafang_page_tip"));

        // A false last argument drops the 待发放 tab, and count -1 hides the dot just as 0 does.
        openFafang(-1, 1, false);
        assertFalse(find("layout_dff").isShown());
        assertEquals("发放中 发放成功 发放失败 ", titles());
        assertFalse(find("point_ffz").isShown());
        assertTrue(find("point_ffsb").isShown());
    }

    @Test
    public void tabsMoveThePagerRestyleAndDefaultToFafangSuccess() throws Exception {
        start();
        // Tab indexes to click: all four when 待发放 shows, only 1 to 3 without it.
        int[][] cases = {{1, 2, 3, 0}, {2, 3, 1}};
        for (int[] tabs : cases) {
            openFafang(0, 0, tabs.length == 4);
            for (int selected : tabs) {
                find("layout_" + TABS[selected]).performClick();
                // Without the 待发放 tab each pager index moves down one, so tab 2 is page 1.
                assertEquals(tabs.length == 4 ? selected : selected - 1, pager.getCurrentItem());
                for (int i = 0; i < 4; i++) {
                    TextView tab = (TextView) find("tab_" + TABS[i]);
                    // Only the selected tab has size 16, bold, color 0xFF4894FF and a visible
                    // indicator; the others have 14, normal, 0xFF969EB7 and a hidden one.
                    assertEquals(i == selected ? 16f : 14f, tab.getTextSize(), 0.01f);
                    assertEquals(i == selected ? Typeface.BOLD : Typeface.NORMAL, tab.getTypeface().getStyle());
                    assertEquals(i == selected ? 0xFF4894FF : 0xFF969EB7, tab.getCurrentTextColor());
                    assertEquals(i == selected ? View.VISIBLE : View.GONE, find("indicator_" + TABS[i]).getVisibility());
                }
            }
            // Whatever tab was clicked last, the default tab is 发放成功.
            fafang.onSelectDefaultTab();
            assertEquals("发放成功", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        }
    }

    @Test
    public void fafangPagesListTheirStatusSetTheDotsAndBackReleasesThem() throws Exception {
        // The assertions below expect page i to list i + 1 rows and the 发放失败 page to be empty.
        openList("r1", 1, 2, 3);
        // The loaded counts win over the values passed here: the 发放中 page has records so its dot
        // shows, and the empty 发放失败 page hides its dot despite count 5.
        openFafang(0, 5, true);
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 1, ((ListView) page(i, "mixsdk_fafang_page_list")).getAdapter().getCount());
        }
        assertTrue(page(3, "mixsdk_fafang_page_tip").isShown());
        View point = find("point_ffz");
        assertTrue(point.isShown());
        assertFalse(find("point_ffsb").isShown());

        TabPagerAdapter adapter = (TabPagerAdapter) pager.getAdapter();
        // Back should release the pager adapter and bring the list back on top.
        view(fafang.getView(), "mixsdk_title_back").performClick();
        load();
        assertEquals(0, adapter.getCount());
        assertSame(list, activity.getSupportFragmentManager().getFragments().get(0));
        // Once the screen is left, its old dot no longer follows the manager.
        PointVisibilityManager.getInstance().showFfzPoint(View.GONE);
        assertEquals(View.VISIBLE, point.getVisibility());
        listViews();
        // One pull up brings the list to all 6 records and back to INIT.
        pull(true);
        assertEquals(6, list.items.size());
        assertEquals(PullToRefreshLayout.INIT, refreshLayout.getState());
        // Opening and leaving once more only has to run without throwing.
        FafangDetailFragment.open(activity, "r1", 1, "s1", 0, 0, true);
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        load();
    }

    @Test
    public void listOpensWithTheFirstPageAndBackLeaves() throws Exception {
        // Expects 20 of 45 rows, the first one a 发放中 record, and back to finish the activity.
        openList("r1", 0, 45);
        assertEquals("发放详情", text(list.getView(), "mixsdk_title_text"));
        assertEquals(20, list.items.size());
        View row = listView.getChildAt(0);
        assertEquals("name1-0 12-16 发放中", text(row, "mixsdk_item_name") + " " + text(row, "mixsdk_item_time") + " " + text(row, "mixsdk_item_status"));
        view(list.getView(), "mixsdk_title_back").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pullUpLoadsPagesUntilTheCountAndPullDownReloads() throws Exception {
        // With 45 records, pages of 20 give 20, 40, then 45 with one footer; a further pull up
        // changes nothing, and a pull down reloads page 1 and removes the footer.
        openList("r1", 45);
        pull(true);
        assertEquals("name0-20", list.items.get(20).getName());
        pull(true);
        assertEquals(45, list.items.size());
        assertEquals(1, listView.getFooterViewsCount());
        pull(true);
        assertEquals(PullToRefreshLayout.INIT, refreshLayout.getState());
        pull(false);
        assertEquals(20, list.items.size());
        assertEquals(0, listView.getFooterViewsCount());
        pull(true);
        assertEquals(40, list.items.size());
    }

    @Test
    public void listShowsEmptyOrFailedAnswers() throws Exception {
        // No records shows the no-data text; an empty role id gets an error answer, shown as the
        // error view plus a toast of the server message.
        openList("r1");
        assertEquals("当前没有记录哦！", stateViewText());
        openList("", 45);
        assertEquals("获取福利失败！", stateViewText());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());

        openList("r1", 45);
        // A failed load keeps the 20 rows visible, and after the restart the next pull still asks
        // for page 2.
        server.stop();
        pull(true);
        assertEquals(20, list.items.size());
        assertEquals(View.VISIBLE, listView.getVisibility());
        start(45);
        pull(true);
        assertEquals("name0-20", list.items.get(20).getName());
    }

    @Test
    public void aReplacedOrCancelledRequestNeverCallsBack() throws Exception {
        openList("r1", 45);
        // Two loads in a row add one page, not two, and a refresh cut off by destroying the
        // activity changes nothing.
        list.onLoadMore(refreshLayout);
        list.onLoadMore(refreshLayout);
        load();
        assertEquals(40, list.items.size());
        list.onRefresh(refreshLayout);
        controller.destroy();
        load();
        assertEquals(40, list.items.size());
    }

    @Test
    public void scrollingDownShowsTheScrollToTopButton() throws Exception {
        openList("r1", 45);
        View button = view(list.getView(), "mixsdk_ic_scroll_to_top");
        // Scrolling 300 px down shows the button; clicking it returns to row 0 within 2 s of
        // looper time and hides the button again.
        listView.scrollListBy(300);
        load();
        assertTrue(button.isShown());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, listView.getFirstVisiblePosition());
        assertFalse(button.isShown());
    }

    @Test
    @Config(qualifiers = "land")
    public void bothScreensOpenInLandscape() throws Exception {
        // The landscape qualifier yields SCREEN_LAND, and one status-2 record appears both in the
        // list and on the 发放成功 page.
        openList("r1", 0, 0, 1);
        assertEquals(ScreenType.SCREEN_LAND, SdkConstants.SCREEN_ORIENTATION);
        assertEquals(1, list.items.size());
        openFafang(0, 0, true);
        assertEquals(1, ((ListView) page(2, "mixsdk_fafang_page_list")).getAdapter().getCount());
    }
}
