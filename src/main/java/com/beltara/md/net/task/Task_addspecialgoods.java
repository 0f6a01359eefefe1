/*
 * Adds a quantity of a dealer's goods to a special for a store, sending the four identifiers and
 * the count as request parameters when constructed.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_addspecialgoods extends NetBases {

    public Task_addspecialgoods(NetListenner netListenner, String store_id, String special_id, String dealer_id, String goods_id, String nums) {
        SJKRequest request = SJKRequest.buildCommon("/goods/add/specialgoods");
        request.addParam("goods_id", goods_id);
        request.addParam("store_id", store_id);
        request.addParam("dealer_id", dealer_id);
        request.addParam("special_id", special_id);
        // nums is forwarded as the caller's string, with no numeric check here.
        request.addParam("nums", nums);
        doRequest(netListenner, request);
    }
}
