/*
 * Shows one page at a time of service-name application records for a role, gear and server in a
 * pull-to-refresh list. Refresh and load-more both go through requestData, and a single
 * ActionCallBack handles either result, telling them apart by whether the refresh layout is in the
 * REFRESHING state. The item list and paging fields stay on the fragment, so a recreated view
 * keeps its rows. Starting a new request cancels the previous one, and onDestroy cancels the last.
 */
package com.norlatro.layout.fragment.welfare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.ServiceNameAdapter;
import com.norlatro.layout.request.welfare.ServiceNameRequest;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.welfare.ServiceNameItemInfo;
import com.norlatro.layout.bean.welfare.ServiceNameListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConstants;
import com.norlatro.layout.data.UserManager;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

public class ServiceNameApplyListFragment extends BaseSimpleFragment  implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {
    private PullToRefreshLayout refreshLayout;
    private PullableRelativeLayout contentLayout;
    private PullableListView listView;

    private String roleId;
    private String serverId;
    private int gearId;

    private View noMoreFooter;
    /**
     * The next page to ask for: it starts at 1, is reset by onRefresh, and goes up by one only
     * after a successful response.
     */
    private int currentPage=1;
    private int pageSize=20;
    private boolean hasMore=true;
    /**
     * This same list object is handed to the adapter, so it must be changed in place and followed
     * by notifyDataSetChanged.
     */
    ArrayList<ServiceNameItemInfo> items;
    ServiceNameAdapter listAdapter;
    private ActionCallBack resultCallback;
    /**
     * Non-null once any request has been made; onActivityCreated uses that to skip its automatic
     * refresh.
     */
    ServiceNameRequest pendingRequest;
    ImageView scrollTopButton;

    public ServiceNameApplyListFragment() {
    }

    /**
     * The argument keys here are not the ones FafangDetailFragment uses; initData reads these
     * three string keys back.
     */
    public static void open(Float$TransPluginActivity activity, int dangWeiID, String jueseID, String quFuID) {
        ServiceNameApplyListFragment fragment = new ServiceNameApplyListFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("KEY_DangWeiID", dangWeiID);
        arguments.putString("KEY_JueSeID",jueseID);
        arguments.putString("KEY_QuFuID",quFuID);
        fragment.setArguments(arguments);
        activity.goChildFragmentForword(fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SdkConstants.SCREEN_ORIENTATION == ScreenType.SCREEN_LAND) {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_service_name_apply_list_land");
        } else {
            mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_service_name_apply_list");
        }
        initBaseView();
        initView();
        initData();
        initListener();
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Refreshes on its own only when nothing has been requested yet, so a fragment that
        // already holds rows does not reload.
        if(pendingRequest==null&&refreshLayout!=null){
            refreshLayout.autoRefresh();
        }
    }

    private void initView() {
        contentLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_list_body");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_welfare_center_list");
        listView.setCanLoadMore(true);
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_rlay_refresh_view_body");
        contentLayout.setNoDataViewData("mixsdk_bg_welfare_center_nodata", "当前没有记录哦！");
        contentLayout.setErrorViewData("mixsdk_bg_errdata", "获取福利失败！");
        // Inflated apart from the list and added as a footer only once the last page has arrived.
        noMoreFooter = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
        scrollTopButton = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(mContentView, "mixsdk_ic_scroll_to_top");
        scrollTopButton.setVisibility(View.GONE);

        setTitleText("发放详情");
    }

    /**
     * Keeps an existing items list with its paging state. A recreated view then shows the rows it
     * already loaded, and load-more goes on from the next page.
     */
    private void initData() {
        gearId = getArguments().getInt("KEY_DangWeiID");
        roleId = getArguments().getString("KEY_JueSeID");
        serverId = getArguments().getString("KEY_QuFuID");

        if(items == null){
            currentPage=1;
            pageSize=20;
            hasMore=true;
            items = new ArrayList<>();
        }
        listAdapter = new ServiceNameAdapter(getContext(), items);
        listView.setAdapter(listAdapter);
    }

    private void initListener() {
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        scrollTopButton.setOnClickListener(this);

        setBackOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
            }
        });

        resultCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object ret) {
                // Any result of a refresh, success or failure, empties the list before it is
                // handled; rows stay on screen until then.
                if(refreshLayout.getState()== PullToRefreshLayout.REFRESHING){
                    items.clear();
                    listView.removeFooterView(noMoreFooter);
                }
                if (code == 1) {
                    currentPage++;
                    ServiceNameListInfo listInfo = (ServiceNameListInfo) ret;
                    ArrayList<ServiceNameItemInfo> rows = listInfo.getList();
                    if(rows!=null&&rows.size()>0){
                        // Stops paging once the loaded rows reach the server total: 20 held plus
                        // 20 new against a count of 35 gives 40 >= 35, so load-more turns off and
                        // the footer is added.
                        if(items.size()+rows.size()>=listInfo.getCount()){
                            hasMore=false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(noMoreFooter);
                        }
                        items.addAll(rows);
                        listAdapter.notifyDataSetChanged();
                    }else {
                        // An empty page ends paging when the rows held already cover the count;
                        // with a count of 0, load-more stays enabled, but onLoadMore then ends at
                        // once because hasMore is false.
                        if(items.size()>=listInfo.getCount()){
                            hasMore=false;
                            if(listInfo.getCount()>=1) {
                                listView.setCanLoadMore(false);
                            }
                        }
                    }

                    // Ends whichever gesture started the request, chosen by the layout's current
                    // state.
                    if(refreshLayout.getState()== PullToRefreshLayout.REFRESHING){
                        refreshLayout.refreshFinish(0);
                    }else {
                        refreshLayout.loadmoreFinish(0);
                    }
                    if(items==null||items.size()==0){
                        contentLayout.showNoDataView(true);
                    }else {
                        contentLayout.showDataView();
                    }
                } else {
                    // A failed refresh shows the message and the error view; a failed load-more
                    // only ends the gesture and leaves the rows and currentPage as they were.
                    if(refreshLayout.getState()==PullToRefreshLayout.REFRESHING){
                        refreshLayout.refreshFinish(1,(String)ret);
                        contentLayout.showErrDataView(true);
                    }else{
                        refreshLayout.loadmoreFinish(1);
                    }
                }
            }
        };
        // The scroll-to-top button shows on a downward scroll and hides again when the first item
        // is reached.
        listView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {

            @Override
            public void scrollToFirstItem() {
                scrollTopButton.setVisibility(View.GONE);
            }

            @Override
            public void scrollUp() {

            }

            @Override
            public void scrollDown() {
                scrollTopButton.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resets paging and turns load-more back on; the old rows are only cleared when the
        // response comes back.
        currentPage=1;
        hasMore=true;
        listView.setCanLoadMore(true);
        requestData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if(hasMore){
            requestData();
        }else {
            // With no more pages, the load-more gesture is ended at once without a request.
            pullToRefreshLayout.loadmoreFinish(0);
        }
    }

    private void requestData() {
        // Cancels the earlier request before replacing it, for example when a refresh starts while
        // a load-more is still pending.
        if(pendingRequest!=null) {
            pendingRequest.cancel();
        }
        pendingRequest = new ServiceNameRequest(getContext());
        // Asks for pageSize rows of currentPage, sending the user name from UserManager together
        // with the role, gear and server from the arguments.
        pendingRequest.request(roleId,UserManager.getUserInfo().getUserName(),gearId,serverId,pageSize,currentPage,resultCallback);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==scrollTopButton.getId()){
            listView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the last request when the fragment is destroyed.
        if(pendingRequest!=null) {
            pendingRequest.cancel();
        }
    }
}
