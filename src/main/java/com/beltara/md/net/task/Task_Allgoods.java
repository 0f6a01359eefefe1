/*
 * Issues a goods query when constructed. The request is built with SJKRequest.buildCommon for the
 * "/goods/query/salsegoods" path and sent with doRequest.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

/**
 * 查询所有商品列表接口
 */
public class Task_Allgoods extends NetBases {

    public Task_Allgoods(NetListenner listenner, String storeid, String brandid, int page, String size) {
        SJKRequest req = SJKRequest.buildCommon("/goods/query/salsegoods");
        req.addParam("store_id", storeid);
        req.addParam("brand_id", brandid);
        req.addParam("page", page);
        // The size argument is sent under the key "rows", while page goes as an int.
        req.addParam("rows", size);
        doRequest(listenner, req);
    }
}
