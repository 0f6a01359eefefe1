/*
 * Submits store feedback text.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.beltara.md.utils.Config;

public class Task_feedback extends NetBases {
    public Task_feedback(NetListenner netListenner, String storeid, String phone, String content) {
        SJKRequest request = SJKRequest.buildCommon("/store/feedback");
        request.addParam("store_id", storeid);
        request.addParam("feedback_content", content);
        // The phone argument becomes contact_mode, while login_phone below is read from Config,
        // not passed in, so it reflects whatever Config holds at construction.
        request.addParam("contact_mode", phone);
        request.addParam("login_phone", Config.getLoginphone());
        doRequest(netListenner, request);
    }
}
