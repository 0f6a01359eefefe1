/*
 * Data holder for one income row: the amount fields, the order time, the tag that selects which
 * amount is shown, and the goods list.
 */
package cn.beltara.md.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 收入流水的一行：一单的实付或补贴金额、下单时间和商品。
 * tag 为 "0" 时显示 income（real_amount），为 "1" 时显示 sub（sumdealer_subsidy）。
 */
public class OrderListNow {
	private String income;
	private String orderCreateTime;
	private String sub;
	private String tag;
	/**
	 * allIncome has only a setter, so nothing in this class reads it back.
	 */
	private String allIncome;
	/**
	 * Starts as an empty list, so getGoods returns a usable list until setGoods replaces it.
	 */
	private List<Goods> goods = new ArrayList<Goods>();

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getOrderCreateTime() {
		return orderCreateTime;
	}

	public void setOrderCreateTime(String orderCreateTime) {
		this.orderCreateTime = orderCreateTime;
	}

	public String getSub() {
		return sub;
	}

	public void setSub(String sub) {
		this.sub = sub;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setAllIncome(String allIncome) {
		this.allIncome = allIncome;
	}

	public List<Goods> getGoods() {
		return goods;
	}

	public void setGoods(List<Goods> goods) {
		this.goods = goods;
	}
}
