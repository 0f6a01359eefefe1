/*
 * Calls the all-categories endpoint with a caller-supplied query string, passed through unchanged
 * as the only parameter.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_getBrand extends NetBases {
    public Task_getBrand(NetListenner netListenner, String query) {
        SJKRequest request = SJKRequest.buildCommon("/goods/category/all");
        request.addParam("query", query);
        doRequest(netListenner, request);
    }
}
