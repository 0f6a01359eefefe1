/*
 * Data holder for one goods statistics row: id, name and cover image, plus the sale total as a
 * double and the bottle count as an int.
 */
package cn.beltara.md.bean;

/**
 * 商品统计的一项（/income/goods/count 的 incomelist）：销售金额 sumamount 和瓶数 nums。
 */
public class Goodscount {
	private String id;
	private String name;
	private double sumamount;
	private int nums;
	private String cover_img;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getSumamount() {
		return sumamount;
	}

	public void setSumamount(double sumamount) {
		this.sumamount = sumamount;
	}

	public int getNums() {
		return nums;
	}

	public void setNums(int nums) {
		this.nums = nums;
	}

	public String getCover_img() {
		return cover_img;
	}

	public void setCover_img(String cover_img) {
		this.cover_img = cover_img;
	}

	/**
	 * Lists all five fields in declaration order, e.g. sumamount=12.5 and nums=3 appear as
	 * written, which makes it useful in log output.
	 */
	@Override
	public String toString() {
		return "Goodscount [id=" + id + ", name=" + name + ", sumamount=" + sumamount + ", nums=" + nums
				+ ", cover_img=" + cover_img + "]";
	}
}
