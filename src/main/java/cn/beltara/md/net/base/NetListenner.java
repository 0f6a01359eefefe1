/*
 * Same callback shape as NetDataListenner, but delivers parsed SJKResponse objects;
 * GoodsInfoFragment implements it.
 */
package cn.beltara.md.net.base;

import com.beltara.md.net.task.SJKResponse;

public interface NetListenner {

	public void onConnectionRecieveData(String InterFace,
			SJKResponse response);

	public void onConnectionError(String InterFace,
			SJKResponse response);
	
}
