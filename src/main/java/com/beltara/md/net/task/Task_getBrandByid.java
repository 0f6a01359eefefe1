/*
 * Fetches a single goods category, sending the given id under category_id as the request's only
 * parameter.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_getBrandByid extends NetBases {
    public Task_getBrandByid(NetListenner netListenner, String id) {
        SJKRequest request = SJKRequest.buildCommon("/goods/category");
        request.addParam("category_id", id);
        doRequest(netListenner, request);
    }
}
