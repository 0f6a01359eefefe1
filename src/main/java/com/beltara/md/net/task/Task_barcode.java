/*
 * Looks up goods by a scanned barcode for a store.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_barcode extends NetBases {

    public Task_barcode(NetListenner netListenner, String result, String store_id) {
        SJKRequest request = SJKRequest.buildCommon("/goods/barcode");
        // The scan result string is sent as-is under barcode.
        request.addParam("barcode", result);
        request.addParam("store_id", store_id);

        doRequest(netListenner, request);
    }
}
