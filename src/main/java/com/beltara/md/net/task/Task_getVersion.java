/*
 * Checks the app version by sending platform, app version and cer_type, all strings supplied by
 * the caller, to the version-check endpoint during construction.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

public class Task_getVersion extends NetBases {

    public Task_getVersion(NetListenner netListenner, String platform, String app_version, String cer_type) {
        SJKRequest request = SJKRequest.buildCommon("/app/version/check");
        request.addParam("platform", platform);
        request.addParam("app_version", app_version);
        request.addParam("cer_type", cer_type);
        doRequest(netListenner, request);
    }
}
