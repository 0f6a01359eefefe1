/*
 * Loads one page of a store's income records within a time range.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_getShouru extends NetBases {

    public Task_getShouru(NetListenner netListenner, String storeid, String firsttime, String endtime, String page, String row) {
        SJKRequest request = SJKRequest.buildCommon("/income/detailed");

        request.addParam("store_id", storeid);
        // The start and end times pass through as strings, so their format must already match what
        // the server expects; page and rows are strings too.
        request.addParam("start_time", firsttime);
        request.addParam("end_time", endtime);
        request.addParam("page", page);
        request.addParam("rows", row);
        doRequest(netListenner, request);
    }
}
