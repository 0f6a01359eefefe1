/*
 * Sends a store's head image to /store/headimage/update together with its store_id.
 */
package com.beltara.md.net.task;

import android.graphics.Bitmap;

import cn.beltara.md.net.base.NetBases;
import cn.beltara.md.net.base.NetListenner;

import com.beltara.md.utils.Util;

public class Task_updatephoto extends NetBases {

	public Task_updatephoto(NetListenner net, String store_id, Bitmap bitmap) {
		SJKRequest sjkrequest = SJKRequest.buildCommon("/store/headimage/update");
		sjkrequest.addParam("store_id", store_id);
		// The bitmap is first turned into a string by Util.bitmapToBase64, and that string is sent
		// as store_img.
		sjkrequest.addParam("store_img", Util.bitmapToBase64(bitmap));
		doRequest(net, sjkrequest);
	}

}
