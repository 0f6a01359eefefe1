/*
 * Plain data holder for one district row. Its id can be set but not read back, while area and
 * city_id each have a getter and a setter.
 */
package cn.beltara.md.bean;

/**
 * 区县（/store/area/list 的一项：id、area、city_id）。
 */
public class Area {
	private String id;
	private String area;
	private String city_id;

	public void setId(String id) {
		this.id = id;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
}
