/*
 * Fetches the area list for one city id; Task_getCity supplies the level above it by province id.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_getArea extends NetBases {

    public Task_getArea(NetListenner netListenner, String city_id) {
        SJKRequest request = SJKRequest.buildCommon("/store/area/list");
        request.addParam("city_id", city_id);
        doRequest(netListenner, request);
    }
}
