/*
 * 代替平台后台的测试桩：门店的库存（库存查询，从商品库添加商品，更改价格和库存）。
 * 库存的每一项带商品库的商品字段和本店的价格、库存、销量、上架时间。
 */
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class Goods {

	static void register(StubServer s) {
		// 本店库存，可按品牌筛选；type 1 按上架时间、2 按销量、3 按库存排，sort 1 从小到大、其他从大到小；分页
		s.handle("/goods/stock", p -> {
			String storeId = s.store(p.get("store_id")).getString("store_id");
			String brand = p.get("brand_id");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (Object o : s.state().getJSONArray("stock")) {
				JSONObject item = (JSONObject) o;
				if (storeId.equals(item.getString("store_id"))
						&& (brand == null || brand.isEmpty() || brand.equals(item.getString("brand_id")))) {
					found.add(Supply.withDealer(s, item));
				}
			}
			String key = "2".equals(p.get("type")) ? "sale_num" : "3".equals(p.get("type")) ? "total_stock" : "create_time";
			Comparator<JSONObject> order = Comparator.comparing(item -> (Comparable) item.get(key));
			found.sort("1".equals(p.get("sort")) ? order : order.reversed());
			return page(found, p);
		});
		// 把商品库的一件商品按填的四个值放进本店库存；已有时改成这四个值
		s.handle("/goods/add", p -> {
			String storeId = s.store(p.get("store_id")).getString("store_id");
			JSONObject goods = Catalogue.goods(s, p.get("goods_id"));
			JSONObject item = item(s, storeId, p.get("goods_id"));
			JSONObject values = new JSONObject();
			try {
				for (String key : new String[] { "price", "purchase_price", "real_price" }) {
					values.put(key, new BigDecimal(p.get(key)).setScale(2, RoundingMode.HALF_UP).toPlainString());
				}
				values.put("stock", Integer.parseInt(p.get("stock")));
			} catch (RuntimeException e) {
				throw new Refusal("1001", "价格或库存格式不正确");
			}
			if (item == null) {
				item = new JSONObject();
				item.put("goods_id", goods.getString("goods_id"));
				item.put("store_id", storeId);
				item.put("goods_name", goods.getString("name"));
				item.put("cover_img", goods.getString("cover_img"));
				item.put("brand_id", goods.getString("brand_id"));
				item.put("category_id", goods.getString("category_id"));
				item.put("sale_num", 0);
				item.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				s.state().getJSONArray("stock").add(item);
			}
			item.putAll(values);
			item.put("total_stock", values.get("stock"));
			return item;
		});
	}

	/** 门店库存里的一件商品，没有时为 null。 */
	static JSONObject item(StubServer s, String storeId, String goodsId) {
		for (Object o : s.state().getJSONArray("stock")) {
			JSONObject item = (JSONObject) o;
			if (item.getString("store_id").equals(storeId) && item.getString("goods_id").equals(goodsId)) {
				return item;
			}
		}
		return null;
	}

	/** 按 page（从 1 起）和 rows 取一页：{list, page, total, totalPage}。 */
	static JSONObject page(List<?> all, Map<String, String> p) {
		int page = p.get("page") == null ? 1 : Integer.parseInt(p.get("page"));
		int rows = p.get("rows") == null ? 10 : Integer.parseInt(p.get("rows"));
		int from = Math.min(Math.max(page - 1, 0) * rows, all.size());
		JSONObject data = new JSONObject();
		data.put("list", new JSONArray(new ArrayList<Object>(all.subList(from, Math.min(from + rows, all.size())))));
		data.put("page", page);
		data.put("total", all.size());
		data.put("totalPage", (all.size() + rows - 1) / rows);
		return data;
	}
}
