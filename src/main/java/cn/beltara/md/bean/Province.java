/*
 * Plain data holder pairing a province id with its name, both readable and writable.
 */
package cn.beltara.md.bean;

/**
 * 省份（/store/province/list 的一项：id、province）。
 */
public class Province {
	private String id;
	private String province;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
