/*
 * Data holder for store details. It has names, contact, phone, a province/city/area/address
 * location, an image address and an int type, each with a getter and a setter.
 */
package cn.beltara.md.bean;

/**
 * 门店资料（/store/info 的 data.store）。type 为门店类型，2、3 各有名称。
 */
public class Store {
	private String name;
	private String company_name;
	private String phone;
	private String contact;
	private String province;
	private String city;
	private String area;
	private String address;
	private String img;
	/**
	 * Kept as an int rather than a string like the other fields, so it reads as 0 until it is set.
	 */
	private int type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
