/*
 * Submits a goods application whose store goods ids arrive as JSON array text.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSON;

public class Task_addstoregoods extends NetBases {

    public Task_addstoregoods(NetListenner netListenner, String jsonarray) {
        SJKRequest request = SJKRequest.buildCommon("/goods/apply");
        // The text is parsed into a JSON array first, so malformed text throws before doRequest
        // runs.
        request.addParam("store_goods_id", JSON.parseArray(jsonarray));
        doRequest(netListenner, request);
    }
}
