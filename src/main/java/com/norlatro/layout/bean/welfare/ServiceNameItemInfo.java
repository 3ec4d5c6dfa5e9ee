/*
 * Immutable record that ServiceNameRequest builds from one JSON list item and ServiceNameAdapter
 * shows as one row.
 */
package com.norlatro.layout.bean.welfare;

/**
 * One service-name record. status: 0 待发放, 1 发放中, 2 发放成功, 3 发放失败.
 */
public class ServiceNameItemInfo {
    private String name;
    private String time;
    /**
     * Used as an index into ServiceNameAdapter's labels.
     */
    private int status;

    public ServiceNameItemInfo(String name, String time, int status) {
        this.name = name;
        this.time = time;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }
}
