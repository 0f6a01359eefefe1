/*
 * Loads one page of past dealer specials for a store within a start and end time.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_gethositorydata extends NetBases {
    public Task_gethositorydata(NetListenner netListenner, String store_id, String begintime, String endtime, int page, String rows) {
        SJKRequest request = SJKRequest.buildCommon("/goods/dealer/oldspecial");
        request.addParam("store_id", store_id);
        request.addParam("start_time", begintime);
        request.addParam("end_time", endtime);
        // page is an int while the times and rows are strings, forwarded without parsing or
        // checks.
        request.addParam("page", page);
        request.addParam("rows", rows);
        doRequest(netListenner, request);
    }

}
