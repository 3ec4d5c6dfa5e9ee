/*
 * Fetches one page of records from SdkConstants.SERVER_URL on a pool thread and reports it on the
 * main thread through ActionCallBack. The background step builds a GET URL from the query, reads
 * the whole body, parses JSON and returns either a ServiceNameListInfo or a message String.
 * onPostExecute turns that type into code 1 or 0, so on failure the callback receives a String.
 */
package com.norlatro.layout.request.welfare;

import android.content.Context;
import android.os.AsyncTask;

import com.norlatro.layout.bean.welfare.ServiceNameItemInfo;
import com.norlatro.layout.bean.welfare.ServiceNameListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.SdkConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Asks the welfare server for a page of records. Calls back with 1 and a ServiceNameListInfo, or 0
 * and a message.
 */
public class ServiceNameRequest {
    /**
     * Only the latest task is kept, so cancel reaches the most recent request; an earlier task
     * that is still running is not cancelled by it.
     */
    private AsyncTask<Void, Void, Object> task;

    /**
     * The context is not used.
     */
    public ServiceNameRequest(Context context) {
    }

    /**
     * Passes status -1, which leaves the status parameter out of the URL.
     */
    public void request(String roleId, String userName, int gearId, String serverId, int pageSize, int page, ActionCallBack callBack) {
        request(roleId, userName, gearId, serverId, -1, pageSize, page, callBack);
    }

    public void request(final String roleId, final String userName, final int gearId, final String serverId, final int status,
                        final int pageSize, final int page, final ActionCallBack callBack) {
        // THREAD_POOL_EXECUTOR runs tasks in parallel instead of on the serial default executor,
        // so overlapping requests do not queue behind each other.
        task = new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    // Text parameters are URL-encoded and numbers appended as they are. Example:
                    // roleId r1, userName u, gearId 1, serverId s1, status 2, pageSize 20, page 1
                    // gives
                    // /welfare/serviceNameList?roleId=r1&userName=u&gearId=1&serverId=s1&pageSize=20&page=1&status=2
                    // after the base URL.
                    String url = SdkConstants.SERVER_URL + "/welfare/serviceNameList?roleId=" + encode(roleId)
                            + "&userName=" + encode(userName) + "&gearId=" + gearId + "&serverId=" + encode(serverId)
                            + "&pageSize=" + pageSize + "&page=" + page + (status >= 0 ? "&status=" + status : "");
                    // The \A delimiter matches only at the start of input, so next() returns the
                    // whole body as one token; an empty body makes next() throw, which lands in
                    // the catch.
                    JSONObject answer = new JSONObject(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next());
                    // An absent code reads as 0 and counts as failure; optString gives "" when msg
                    // is absent.
                    if (answer.optInt("code") != 1) {
                        return answer.optString("msg");
                    }
                    // data.list and every item's name, time and status are required;
                    // getJSONObject, getJSONArray, getString and getInt throw when one is absent.
                    JSONArray array = answer.getJSONObject("data").getJSONArray("list");
                    ArrayList<ServiceNameItemInfo> list = new ArrayList<ServiceNameItemInfo>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        list.add(new ServiceNameItemInfo(item.getString("name"), item.getString("time"), item.getInt("status")));
                    }
                    // count is taken as given and not checked against the list length, for example
                    // 45 with 20 items.
                    return new ServiceNameListInfo(answer.getJSONObject("data").getInt("count"), list);
                } catch (Exception e) {
                    // Any exception, whether from the connection, the parse or an absent key,
                    // becomes this fixed text.
                    return "网络异常，请稍后重试";
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                // The result type picks the code; after cancel(true) AsyncTask skips
                // onPostExecute, so no callback runs.
                callBack.onActionResult(result instanceof ServiceNameListInfo ? 1 : 0, result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Needs an earlier request call, because task is null before one.
     */
    public void cancel() {
        task.cancel(true);
    }

    /**
     * Null becomes an empty parameter instead of the text "null".
     */
    private static String encode(String value) throws Exception {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
