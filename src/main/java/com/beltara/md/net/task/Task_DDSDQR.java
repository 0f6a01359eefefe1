package com.beltara.md.net.task;

import cn.beltara.md.net.base.NetBases;

/**
 * 订单送达确认接口
 */
public class Task_DDSDQR extends NetBases {

}
