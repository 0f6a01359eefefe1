/*
 * Sends a store_id and an image to the "/store/headimage/update" path when constructed.
 */
package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

/**
 * 头像和图片上传
 */
public class Task_File2 extends NetBases {

    public Task_File2(NetListenner listenner, String bitmap, String store_id) {
        SJKRequest req = SJKRequest.buildCommon("/store/headimage/update");
        req.addParam("store_id", store_id);
        // The image arrives as a String and is sent unchanged, so any encoding is up to the
        // caller.
        req.addParam("store_img", bitmap);
        this.doRequest(listenner, req);
    }
}
