/*
 * Shows, for one status chosen by the subclass, the first page of records as a list with a tip
 * text. Creating the view reads role, gear and server from the arguments and sends one request for
 * up to 20 records. The answer fills the list, shows the tip when the page is empty or failed, and
 * passes a dot visibility to onPointVisibility. Destroying the view cancels the request, so a late
 * answer never reaches views that are gone.
 */
package com.norlatro.layout.fragment.welfare;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.adapter.ServiceNameAdapter;
import com.norlatro.layout.bean.welfare.ServiceNameListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.data.UserManager;
import com.norlatro.layout.request.welfare.ServiceNameRequest;

/**
 * A page of 发放详情: the first page of one status's records of the role, server and gear.
 */
public abstract class FaFangBaseFragment extends Fragment {
    /**
     * A new request object is made for each created view; onDestroyView cancels the one made by
     * the latest onCreateView.
     */
    private ServiceNameRequest request;

    /**
     * Sent to the server as the status filter, 0 to 3 as ServiceNameItemInfo lists them.
     */
    protected abstract int getStatus();

    /**
     * Gets the dot's visibility from the loaded count.
     */
    protected void onPointVisibility(int visibility) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ReflectResource resource = ReflectResource.getInstance(getContext());
        View contentView = resource.getLayoutView("mixsdk_fragment_fafang_page");
        final ListView listView = (ListView) resource.getWidgetView(contentView, "mixsdk_fafang_page_list");
        final TextView tipView = (TextView) resource.getWidgetView(contentView, "mixsdk_fafang_page_tip");
        // The arguments must hold the role id, gear id and server id keys, and UserManager must
        // already hold a user; a null bundle or a null user throws here.
        Bundle arguments = getArguments();
        request = new ServiceNameRequest(getContext());
        // Page size 20 and page 1: only the first 20 records show, and no later page is ever asked
        // for here. Example: with 45 matching records the list shows 20 rows while the count is
        // 45.
        request.request(arguments.getString(FafangDetailFragment.KEY_ROLE_ID), UserManager.getUserInfo().getUserName(),
                arguments.getInt(FafangDetailFragment.GEAR_ID_KEY), arguments.getString(FafangDetailFragment.KEY_SERVER_ID),
                getStatus(), 20, 1, new ActionCallBack() {
                    @Override
                    public void onActionResult(int code, Object ret) {
                        // AsyncTask delivers this on the main thread, so the captured views can be
                        // changed directly.
                        if (code == 1) {
                            ServiceNameListInfo listInfo = (ServiceNameListInfo) ret;
                            listView.setAdapter(new ServiceNameAdapter(getContext(), listInfo.getList()));
                            // The empty-page text comes from here, not from the layout; a page
                            // with rows hides the tip.
                            tipView.setText("暂无记录");
                            tipView.setVisibility(listInfo.getList().isEmpty() ? View.VISIBLE : View.GONE);
                            // Uses the server's total count, not this page's rows: 0 hides the
                            // dot, and any value above 0 shows it.
                            onPointVisibility(listInfo.getCount() > 0 ? View.VISIBLE : View.GONE);
                        } else {
                            // A failure carries a message String, the server's msg or the network
                            // text, shown in the tip while the list gets no adapter.
                            tipView.setText((String) ret);
                            tipView.setVisibility(View.VISIBLE);
                        }
                    }
                });
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Cancelling the AsyncTask means its onPostExecute never runs, so a pending answer cannot
        // write into the destroyed views.
        super.onDestroyView();
        // A new view asks again.
        request.cancel();
    }
}
