/*
 * 代替平台后台的测试桩：商品目录（酒类分类及其品牌）。
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class Catalogue {

	static void register(StubServer s) {
		// 全部分类，每个分类带它的品牌
		s.handle("/goods/category/all", p -> {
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
		});
		// 一个分类的品牌
		s.handle("/goods/category", p -> category(s, p.get("category_id")).getJSONArray("brands"));
	}

	static JSONObject category(StubServer s, String id) {
		for (Object o : s.state().getJSONArray("categories")) {
			if (((JSONObject) o).getString("id").equals(id)) {
				return (JSONObject) o;
			}
		}
		throw new Refusal("1002", "分类不存在");
	}
}
