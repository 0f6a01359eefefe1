/*
 * Plain data holder for a single category id string.
 */
package cn.beltara.md.bean;

/**
 * 酒类分类的 id（/goods/category/all 的一项），以 JSON 存在偏好 "goodsId" 里。
 */
public class GoodsId {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
