/*
 * Fetches income details for one goods item in a store, sending store id and goods id to an income
 * endpoint rather than a goods one.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_getGoodsDetail extends NetBases {
    public Task_getGoodsDetail(NetListenner netListenner, String store_id, String goods_id) {
        SJKRequest request = SJKRequest.buildCommon("/income/goods/detailed");


        request.addParam("store_id", store_id);
        request.addParam("goods_id", goods_id);
        doRequest(netListenner, request);
    }
}
