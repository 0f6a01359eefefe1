/*
 * Plain data holder for one product line in an income record: the product name and the quantity
 * bought, as an int.
 */
package cn.beltara.md.bean;

/**
 * 收入流水里一单的一种商品：商品名和购买数量（goodsname、buy_num）。
 */
public class Goods {
	private String goodsName;
	private int buyNum;

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}
}
