/*
 * Holds store data for the store home page in a Serializable object. Identity and address fields
 * are kept as strings, status and feature flags as ints, plus message and order counts by kind and
 * a double score. Several fields have setters only, so they are stored and serialized but never
 * read through this class. Because instances are written to a file, changing a field's type makes
 * older saved copies fail to load.
 */
package com.beltara.md.bean;

import java.io.Serializable;

/**
 * 门店首页的门店信息（/store/info 的 data.store，加上消息数和各类订单数）。
 * 可序列化：门店页把它存进私有文件 "Activity_shop_store"，断网时显示缓存，
 * store_id 用来认出缓存是否属于当前登录的门店。
 */
public class Storeinfo implements Serializable {
	/**
	 * A fixed id keeps saved copies loadable after compatible changes, such as adding a field.
	 */
	private static final long serialVersionUID = 1L;
	private String store_id;
	private String name;
	private String img;
	private String invite_code;
	private String province;
	private String city;
	private String area;
	private String address;
	/**
	 * Kept as the string the server sends, unlike the int deliver and deliver_range fields.
	 */
	private String deliver_amount;
	private int status;
	private int auth;
	private int deliver;
	private int deliver_range;
	private int level;
	private int receipt;
	private int message;
	private int shipmentnum;
	private int delivernum;
	private int sincenum;
	private double score;

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setInvite_code(String invite_code) {
		this.invite_code = invite_code;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDeliver_amount(String deliver_amount) {
		this.deliver_amount = deliver_amount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setAuth(int auth) {
		this.auth = auth;
	}

	public void setDeliver(int deliver) {
		this.deliver = deliver;
	}

	public void setDeliver_range(int deliver_range) {
		this.deliver_range = deliver_range;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setReceipt(int receipt) {
		this.receipt = receipt;
	}

	public int getMessage() {
		return message;
	}

	public void setMessage(int message) {
		this.message = message;
	}

	public int getShipmentnum() {
		return shipmentnum;
	}

	public void setShipmentnum(int shipmentnum) {
		this.shipmentnum = shipmentnum;
	}

	public int getDelivernum() {
		return delivernum;
	}

	public void setDelivernum(int delivernum) {
		this.delivernum = delivernum;
	}

	public int getSincenum() {
		return sincenum;
	}

	public void setSincenum(int sincenum) {
		this.sincenum = sincenum;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	@Override
	public String toString() {
		// Prints only identity, status, message count and score, not the address or order counts.
		return "Storeinfo [store_id=" + store_id + ", name=" + name + ", status=" + status + ", message="
				+ message + ", score=" + score + "]";
	}
}
