/*
 * Loads the store's goods application list, forwarding brand id, type and sort as string
 * parameters exactly as given, with no validation here.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_appleygoods extends NetBases {

    public Task_appleygoods(NetListenner netListenner, String storeid, String brandid, String type, String sort) {
        SJKRequest request = SJKRequest.buildCommon("/goods/apply/list");
        request.addParam("store_id", storeid);
        request.addParam("brand_id", brandid);
        request.addParam("type", type);
        request.addParam("sort", sort);
        doRequest(netListenner, request);
    }
}
