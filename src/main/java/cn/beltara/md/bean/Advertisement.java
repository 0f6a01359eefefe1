/*
 * Holds one image address, set once in the constructor and only read afterwards.
 */
package cn.beltara.md.bean;

/**
 * 商品轮播里的一张图（/goods/info 的 img 数组的一项：图片地址）。
 */
public class Advertisement {
	private String url;

	public Advertisement(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
