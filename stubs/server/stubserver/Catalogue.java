/*
 * 代替平台后台的测试桩：商品目录（酒类分类及其品牌，各品牌的商品，带条码、价格和图片）。
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class Catalogue {

	static void register(StubServer s) {
		// 全部分类，每个分类带它的品牌
		s.handle("/goods/category/all", p -> all(s));
		// 一个分类的品牌
		s.handle("/goods/category", p -> category(s, p.get("category_id")).getJSONArray("brands"));
		// 平台商品库的分类和品牌
		s.handle("/goods/site/category", p -> all(s));
		// 商品库搜索：商品名含关键字，给了品牌时只要该品牌的；分页
		s.handle("/goods/search", p -> {
			String keywords = p.get("keywords") == null ? "" : p.get("keywords").trim();
			String brand = p.get("brand_id");
			JSONArray found = new JSONArray();
			for (Object o : s.state().getJSONArray("goods")) {
				JSONObject goods = (JSONObject) o;
				if (goods.getString("name").contains(keywords)
						&& (brand == null || brand.isEmpty() || brand.equals(goods.getString("brand_id")))) {
					JSONObject item = new JSONObject();
					for (String key : new String[] { "goods_id", "name", "cover_img", "price", "brand_id" }) {
						item.put(key, goods.get(key));
					}
					found.add(item);
				}
			}
			return Goods.page(found, p);
		});
		// 商品详情；本店已有该商品时，价格和库存是本店的
		s.handle("/goods/info", p -> {
			JSONObject info = (JSONObject) goods(s, p.get("goods_id")).clone();
			JSONObject item = Goods.item(s, p.get("store_id"), p.get("goods_id"));
			if (item != null) {
				for (String key : new String[] { "price", "purchase_price", "real_price", "stock" }) {
					info.put(key, item.get(key));
				}
			}
			return info;
		});
		// 条码对应的商品：应答的 data 就是商品 id
		s.handle("/goods/barcode", p -> {
			s.store(p.get("store_id"));
			for (Object o : s.state().getJSONArray("goods")) {
				if (((JSONObject) o).getString("barcode").equals(p.get("barcode"))) {
					return ((JSONObject) o).getString("goods_id");
				}
			}
			throw new Refusal("1002", "商品库中没有条码为 " + p.get("barcode") + " 的商品");
		});
	}

	static JSONArray all(StubServer s) {
		JSONArray data = new JSONArray();
		for (Object o : s.state().getJSONArray("categories")) {
			JSONObject category = (JSONObject) o;
			JSONObject item = new JSONObject();
			item.put("id", category.getString("id"));
			item.put("name", category.getString("name"));
			item.put("brandlist", category.getJSONArray("brands"));
			data.add(item);
		}
		return data;
	}

	static JSONObject category(StubServer s, String id) {
		for (Object o : s.state().getJSONArray("categories")) {
			if (((JSONObject) o).getString("id").equals(id)) {
				return (JSONObject) o;
			}
		}
		throw new Refusal("1002", "分类不存在");
	}

	/** 商品库里的一件商品。 */
	static JSONObject goods(StubServer s, String goodsId) {
		for (Object o : s.state().getJSONArray("goods")) {
			if (((JSONObject) o).getString("goods_id").equals(goodsId)) {
				return (JSONObject) o;
			}
		}
		throw new Refusal("1002", "商品不存在");
	}
}
