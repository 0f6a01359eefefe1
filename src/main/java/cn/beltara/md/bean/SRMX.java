/*
 * Wraps a list of income entries, each a set of strings for time, type, amount, order id and a
 * margin amount. The outer object only holds the list; keeping one day's data per entry, as the
 * class comment asks, is left to the code that builds it.
 */
package cn.beltara.md.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 收入明细，同一条里面必须是同一天的数据
 *
 */
public class SRMX {
	/**
	 * Starts empty, so a new SRMX reports no entries rather than null.
	 */
	List<SRMXITEM> orderList=new ArrayList<SRMX.SRMXITEM>();
	public List<SRMXITEM> getOrderList() {
		return orderList;
	}
	public void setOrderList(List<SRMXITEM> orderList) {
		this.orderList = orderList;
	}
	public static class SRMXITEM {
		String srTime;//收入时间
		/**
		 * Plain string, so any value fits; nothing here restricts it to the four types named.
		 */
		String orderType;//收入类型（“销售收入、活动奖励、保底收入、其它”）
		String srAmount; //收入金额
		String orderId;//订单编号
		public String getOrderId() {
			return orderId;
		}
		public void setOrderId(String orderId) {
			this.orderId = orderId;
		}
		public String getOrderType() {
			return orderType;
		}
		public void setOrderType(String orderType) {
			this.orderType = orderType;
		}
		public String getSrAmount() {
			return srAmount;
		}
		public void setSrAmount(String srAmount) {
			this.srAmount = srAmount;
		}
		public String getSrTime() {
			return srTime;
		}
		public void setSrTime(String srTime) {
			this.srTime = srTime;
		}
		public String getMargin() {
			return margin;
		}
		public void setMargin(String margin) {
			this.margin = margin;
		}
		/**
		 * Declared after its accessors; that order has no effect in Java.
		 */
		String margin;//保证金金额（质保金）
	}
}
