/*
 * Fetches a dealer's goods narrowed to a brand; only dealer id and brand id are sent, with no
 * store id in this request.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_getAllgoods extends NetBases {

    public Task_getAllgoods(NetListenner netListenner, String dealer_id, String brandid) {
        SJKRequest request = SJKRequest.buildCommon("/goods/dealer/goods");
        request.addParam("dealer_id", dealer_id);
        request.addParam("brand_id", brandid);
        doRequest(netListenner, request);
    }
}
