/*
 * Searches a store's orders by customer, time range, type and phone, one page at a time.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_getorder extends NetBases {

    public Task_getorder(NetListenner netListenner, String store_id, String cust_id, String begintime, String endtime, String type, String phone, String page, String row) {
        SJKRequest request = SJKRequest.buildCommon("/order");

        // Every filter is added unconditionally; nothing here skips unused ones, and all values,
        // including page and rows, are strings.
        request.addParam("store_id", store_id);
        request.addParam("cust_id", cust_id);
        request.addParam("start_time", begintime);
        request.addParam("end_time", endtime);
        request.addParam("type", type);
        request.addParam("phone", phone);
        request.addParam("page", page);
        request.addParam("rows", row);
        doRequest(netListenner, request);
    }


}
