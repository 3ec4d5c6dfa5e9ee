package com.norlatro.layout.bean.welfare;

import java.util.ArrayList;

/**
 * One page of records. count is the number of all matching records on the server.
 */
public class ServiceNameListInfo {
    private int count;
    private ArrayList<ServiceNameItemInfo> list;

    public ServiceNameListInfo(int count, ArrayList<ServiceNameItemInfo> list) {
        this.count = count;
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<ServiceNameItemInfo> getList() {
        return list;
    }
}
