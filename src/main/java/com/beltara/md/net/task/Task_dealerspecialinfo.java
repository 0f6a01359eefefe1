/*
 * Fetches one page of a dealer special's details for a store.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_dealerspecialinfo extends NetBases {


    public Task_dealerspecialinfo(NetListenner netListenner, String storeid, String special_id, int page, String row) {
        SJKRequest request = SJKRequest.buildCommon("/goods/dealer/specialinfo");

        request.addParam("store_id", storeid);
        request.addParam("special_id", special_id);
        // page is passed as an int and rows as a string; both go into the same request.
        request.addParam("page", page);
        request.addParam("rows", row);
        doRequest(netListenner, request);
    }
}
