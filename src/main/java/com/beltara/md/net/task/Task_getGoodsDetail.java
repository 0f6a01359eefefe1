package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_getGoodsDetail extends NetBases {
    public Task_getGoodsDetail(NetListenner netListenner, String store_id, String brandid) {
        SJKRequest request = SJKRequest.buildCommon("/income/goods/detailed");


        request.addParam("store_id", store_id);
        // The second argument is sent as goods_id despite its name brandid, so pass a goods id.
        request.addParam("goods_id", brandid);
        doRequest(netListenner, request);
    }
}
