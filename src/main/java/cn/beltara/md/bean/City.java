/*
 * Plain data holder pairing a city id with the city's name, both readable and writable.
 */
package cn.beltara.md.bean;

/**
 * 城市（/store/city/list 的一项：id、city）。
 */
public class City {
	private String id;
	private String city;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
