/*
 * Carries one product line as a serializable value: ids and names as strings, price and sub as
 * doubles, and a count in spNum. Nothing here computes a total from price, sub and spNum.
 */
package cn.beltara.md.bean;

import java.io.Serializable;

/**
 * Every field is a String or primitive, so default Java serialization writes all of them.
 */
public class TempSp implements Serializable{
		
	String goods_id; // 自己商品编号
	String spName; // 自己商品名称
	double price;
	double sub;
	String spId;
	String ppName; // 自己商品品牌;
	/**
	 * Defaults to 0 when never set; an int, unlike the string counts in the list beans.
	 */
	int spNum;
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public double getSub() {
		return sub;
	}
	public void setSub(double sub) {
		this.sub = sub;
	}
	public String getSpId() {
		return spId;
	}
	public void setSpId(String spId) {
		this.spId = spId;
	}
	public String getPpName() {
		return ppName;
	}
	public void setPpName(String ppName) {
		this.ppName = ppName;
	}
	public String getSpName() {
		return spName;
	}
	public void setSpName(String spName) {
		this.spName = spName;
	}
	public int getSpNum() {
		return spNum;
	}
	public void setSpNum(int spNum) {
		this.spNum = spNum;
	}
	
}
