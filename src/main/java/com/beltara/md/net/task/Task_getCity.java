/*
 * Fetches the city list for one province id; Task_getArea uses a city id to go one level further
 * down.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_getCity extends NetBases {
    public Task_getCity(NetListenner netListenner, String province_id) {
        SJKRequest request = SJKRequest.buildCommon("/store/city/list");
        request.addParam("province_id", province_id);
        doRequest(netListenner, request);
    }
}
