/*
 * Sends four images and a store_id to the "/store/auth/complete" path when constructed. Each
 * Bitmap is turned into a String by Util.bitmapToBase64 before it is added.
 */
package com.beltara.md.net.task;

import android.graphics.Bitmap;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.beltara.md.utils.Util;

/**
 * 完善租户信息
 */
public class Task_File extends NetBases {

    public Task_File(NetListenner listenner, Bitmap[] bitmap, String store_id) {
        SJKRequest req = SJKRequest.buildCommon("/store/auth/complete");
        req.addParam("store_id", store_id);
        // The array needs at least four entries: indexes 0 to 3 fill id_img_pros, id_img_cons,
        // business_license_img and hygiene_license_img. A shorter array throws
        // ArrayIndexOutOfBoundsException.
        req.addParam("id_img_pros", Util.bitmapToBase64(bitmap[0]));
        req.addParam("id_img_cons", Util.bitmapToBase64(bitmap[1]));
        req.addParam("business_license_img", Util.bitmapToBase64(bitmap[2]));
        req.addParam("hygiene_license_img", Util.bitmapToBase64(bitmap[3]));
        this.doRequest(listenner, req);
    }

}
