/*
 * Changes a store's status by sending the inverse of the state passed in.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_changestate extends NetBases {

    public Task_changestate(NetListenner netListenner, String storeid, int state) {
        SJKRequest request = SJKRequest.buildCommon("/store/status/change");
        request.addParam("store_id", storeid);
        // state 1 sends 0; any other value, such as 0 or 2, sends 1.
        request.addParam("status", state == 1 ? 0 : 1);
        doRequest(netListenner, request);
    }
}
