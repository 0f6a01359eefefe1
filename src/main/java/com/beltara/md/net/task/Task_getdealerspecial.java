/*
 * Pages through dealer specials for one store; Task_dealerspecialinfo fetches a single special's
 * details.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_getdealerspecial extends NetBases {


    /**
     * 获取经销商订货条
     */
    public Task_getdealerspecial(NetListenner netListenner, String store_id, int page, String rows) {
        SJKRequest request = SJKRequest.buildCommon("/goods/dealer/special");
        request.addParam("store_id", store_id);
        // page is an int and rows a string.
        request.addParam("page", page);
        request.addParam("rows", rows);
        doRequest(netListenner, request);
    }

}
