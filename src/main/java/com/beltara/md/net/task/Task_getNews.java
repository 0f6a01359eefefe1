/*
 * Loads one page of a store's messages.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_getNews extends NetBases {
    public Task_getNews(NetListenner netListenner, String store_id, int page, String pagesize) {
        SJKRequest request = SJKRequest.buildCommon("/store/msg/list");
        request.addParam("store_id", store_id);
        // page is an int and pagesize a string, sent under page and rows respectively.
        request.addParam("page", page);
        request.addParam("rows", pagesize);

        doRequest(netListenner, request);
    }
}
