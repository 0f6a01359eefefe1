/*
 * 代替平台后台的测试桩：供应商（经销商及其资质、品牌、供货商品和限购）、门店的供应商、
 * 商品上架申请，以及从供应商进货和补货（加到门店库存 "stock" 里）。
 */
package stubserver;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class Supply {

	static void register(StubServer s) {
		// 门店的供应商；brand_id 为该经销商的第一个品牌
		s.handle("/goods/dealer", p -> {
			String storeId = s.store(p.get("store_id")).getString("store_id");
			JSONArray list = new JSONArray();
			for (JSONObject mine : mine(s, storeId)) {
				JSONObject item = card(dealer(s, mine.getString("dealer_id")));
				item.put("id", mine.getString("store_dealer_id"));
				item.put("store_dealer_id", mine.getString("store_dealer_id"));
				item.put("brand_id", dealer(s, mine.getString("dealer_id")).getJSONArray("brands").getString(0));
				list.add(item);
			}
			return listOf(list);
		});
		// 删除门店的供应商（store_dealer_id 为 JSON 数组）
		s.handle("/goods/dealer/del", p -> {
			String storeId = s.store(p.get("store_id")).getString("store_id");
			JSONArray ids = ids(p.get("store_dealer_id"), "请选择要删除的供应商");
			List<JSONObject> gone = new ArrayList<JSONObject>();
			for (JSONObject mine : mine(s, storeId)) {
				if (ids.contains(mine.getString("store_dealer_id"))) {
					gone.add(mine);
				}
			}
			s.state().getJSONArray("store_dealers").removeAll(gone);
			return gone.size();
		});
		// 平台上的全部经销商
		s.handle("/goods/alldealer", p -> {
			s.store(p.get("store_id"));
			JSONArray list = new JSONArray();
			for (Object o : s.state().getJSONArray("dealers")) {
				JSONObject item = card((JSONObject) o);
				item.put("id", item.getString("dealer_id"));
				list.add(item);
			}
			return listOf(list);
		});
		// 把经销商加为门店的供应商（dealer_id 为 JSON 数组），已是供应商的不重复添加
		s.handle("/goods/dealer/add", p -> {
			String storeId = s.store(p.get("store_id")).getString("store_id");
			JSONArray ids = ids(p.get("dealer_id"), "请选择供应商");
			JSONArray all = s.state().getJSONArray("store_dealers");
			int added = 0;
			for (Object id : ids) {
				dealer(s, String.valueOf(id));
				if (supplier(s, storeId, String.valueOf(id)) == null) {
					int next = 0;
					for (Object o : all) {
						next = Math.max(next, ((JSONObject) o).getIntValue("store_dealer_id"));
					}
					JSONObject mine = new JSONObject();
					mine.put("store_dealer_id", String.valueOf(next + 1));
					mine.put("store_id", storeId);
					mine.put("dealer_id", String.valueOf(id));
					all.add(mine);
					added++;
				}
			}
			return added;
		});
		// 经销商的三张资质图片
		s.handle("/goods/dealerimg", p -> {
			JSONObject dealer = dealer(s, p.get("dealer_id"));
			JSONObject data = new JSONObject();
			for (String key : new String[] { "tax_certificate_pic", "busi_license_pic", "wine_license_pic" }) {
				data.put(key, dealer.getString(key));
			}
			return data;
		});
		s.handle("/goods/dealerinfo", p -> card(dealer(s, p.get("dealer_id"))));
		// 经销商供货的品牌
		s.handle("/goods/dealer/goodsbrand", p -> {
			JSONArray data = new JSONArray();
			for (Object id : dealer(s, p.get("dealer_id")).getJSONArray("brands")) {
				JSONObject brand = brand(s, String.valueOf(id));
				JSONObject item = new JSONObject();
				item.put("brand_id", brand.getString("id"));
				item.put("name", brand.getString("name"));
				item.put("logo", brand.getString("logo"));
				data.add(item);
			}
			return data;
		});
		// 经销商供货的商品，brand_id 为空或 "0" 时是全部；度数和容量取自商品名
		s.handle("/goods/dealer/goods", p -> {
			String brand = p.get("brand_id");
			JSONArray data = new JSONArray();
			for (Object o : dealer(s, p.get("dealer_id")).getJSONArray("goods")) {
				JSONObject offer = (JSONObject) o;
				JSONObject goods = Catalogue.goods(s, offer.getString("goods_id"));
				if (brand == null || brand.isEmpty() || "0".equals(brand) || brand.equals(goods.getString("brand_id"))) {
					JSONObject item = (JSONObject) offer.clone();
					item.put("name", goods.getString("name"));
					item.put("cover_img", goods.getString("cover_img"));
					String[] words = goods.getString("name").split(" ");
					item.put("volume", words[words.length - 1]);
					item.put("alcohol", "");
					for (String word : words) {
						if (word.endsWith("度")) {
							item.put("alcohol", word);
						}
					}
					data.add(item);
				}
			}
			return data;
		});
		// 门店的上架申请，可按品牌筛选；type 1 按加入时间、2 按售价、3 按补贴排，sort 1 从小到大、其他从大到小
		s.handle("/goods/apply/list", p -> {
			String storeId = s.store(p.get("store_id")).getString("store_id");
			String brand = p.get("brand_id");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (Object o : s.state().getJSONArray("applications")) {
				JSONObject apply = (JSONObject) o;
				JSONObject goods = Catalogue.goods(s, apply.getString("goods_id"));
				if (storeId.equals(apply.getString("store_id"))
						&& (brand == null || brand.isEmpty() || brand.equals(goods.getString("brand_id")))) {
					JSONObject item = (JSONObject) apply.clone();
					item.put("goods_name", goods.getString("name"));
					item.put("cover_img", goods.getString("cover_img"));
					item.put("name", dealer(s, apply.getString("dealer_id")).getString("name"));
					found.add(item);
				}
			}
			String key = "2".equals(p.get("type")) ? "real_price" : "3".equals(p.get("type")) ? "sub_amount" : null;
			Comparator<JSONObject> order = key == null ? Comparator.comparing(item -> item.getString("create_time"))
					: Comparator.comparing(item -> new BigDecimal(item.getString(key)));
			found.sort("1".equals(p.get("sort")) ? order : order.reversed());
			return listOf(new JSONArray(new ArrayList<Object>(found)));
		});
		// 申请上架（store_goods_id 为 JSON 数组）：未申请的改为审核中
		s.handle("/goods/apply", p -> {
			JSONArray ids = ids(p.get("store_goods_id"), "请选择要申请的商品");
			int applied = 0;
			for (Object o : s.state().getJSONArray("applications")) {
				JSONObject apply = (JSONObject) o;
				if (ids.contains(apply.getString("store_goods_id")) && "0".equals(apply.getString("sale_flag"))) {
					apply.put("sale_flag", "3");
					applied++;
				}
			}
			if (applied == 0) {
				throw new Refusal("1002", "所选商品已申请过");
			}
			return applied;
		});
		// 从一个供应商补货一件商品
		s.handle("/goods/againadd/stock", p -> {
			String storeId = s.store(p.get("store_id")).getString("store_id");
			JSONObject offer = offer(s, storeId, p.get("dealer_id"), p.get("goods_id"), p.get("nums"));
			return addStock(s, storeId, p.get("dealer_id"), offer, Integer.parseInt(p.get("nums")));
		});
		// 从一个供应商进货：goods 为 [{goods_id, nums}]，全部合格才入库
		s.handle("/goods/add/stock", p -> {
			String storeId = s.store(p.get("store_id")).getString("store_id");
			JSONArray goods = ids(p.get("goods"), "请添加库存");
			List<JSONObject> offers = new ArrayList<JSONObject>();
			for (int i = 0; i < goods.size(); i++) {
				JSONObject one = goods.getJSONObject(i);
				offers.add(offer(s, storeId, p.get("dealer_id"), one.getString("goods_id"), one.getString("nums")));
			}
			JSONArray data = new JSONArray();
			for (int i = 0; i < goods.size(); i++) {
				data.add(addStock(s, storeId, p.get("dealer_id"), offers.get(i), goods.getJSONObject(i).getIntValue("nums")));
			}
			return data;
		});
	}

	/**
	 * 库存查询送回的一项：库存本身加上销量 salenum 和供货的经销商（库存记下的，或门店供应商里第一个供这件商品的）。
	 */
	static JSONObject withDealer(StubServer s, JSONObject item) {
		JSONObject row = (JSONObject) item.clone();
		row.put("salenum", item.get("sale_num"));
		String dealerId = item.getString("dealer_id");
		for (JSONObject mine : mine(s, item.getString("store_id"))) {
			if (dealerId == null && offerOf(dealer(s, mine.getString("dealer_id")), item.getString("goods_id")) != null) {
				dealerId = mine.getString("dealer_id");
			}
		}
		if (dealerId != null) {
			row.put("dealer_id", dealerId);
			row.put("name", dealer(s, dealerId).getString("name"));
		}
		return row;
	}

	/** 检查门店能向该供应商进 nums 瓶这件商品（须少于限购），返回供货条目。 */
	private static JSONObject offer(StubServer s, String storeId, String dealerId, String goodsId, String nums) {
		if (supplier(s, storeId, dealerId) == null) {
			throw new Refusal("1002", "该经销商不是本店的供应商");
		}
		JSONObject offer = offerOf(dealer(s, dealerId), goodsId);
		if (offer == null) {
			throw new Refusal("1002", "该供应商不供应此商品");
		}
		int n;
		try {
			n = Integer.parseInt(nums);
		} catch (RuntimeException e) {
			throw new Refusal("1001", "入库瓶数格式不正确");
		}
		if (n <= 0) {
			throw new Refusal("1001", "入库瓶数须大于0");
		}
		if (n >= offer.getIntValue("max_purchase")) {
			throw new Refusal("1004", "入库数量请小于" + offer.getIntValue("max_purchase") + "瓶");
		}
		return offer;
	}

	/** 加到门店库存：已有的加库存，没有的按商品库和供货价新添一项。 */
	private static JSONObject addStock(StubServer s, String storeId, String dealerId, JSONObject offer, int nums) {
		JSONObject item = Goods.item(s, storeId, offer.getString("goods_id"));
		if (item == null) {
			JSONObject goods = Catalogue.goods(s, offer.getString("goods_id"));
			item = new JSONObject();
			item.put("goods_id", goods.getString("goods_id"));
			item.put("store_id", storeId);
			item.put("goods_name", goods.getString("name"));
			item.put("cover_img", goods.getString("cover_img"));
			item.put("brand_id", goods.getString("brand_id"));
			item.put("category_id", goods.getString("category_id"));
			item.put("price", goods.getString("price"));
			item.put("purchase_price", offer.getString("price"));
			item.put("real_price", goods.getString("price"));
			item.put("stock", 0);
			item.put("total_stock", 0);
			item.put("sale_num", 0);
			item.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			s.state().getJSONArray("stock").add(item);
		}
		item.put("stock", item.getIntValue("stock") + nums);
		item.put("total_stock", item.getIntValue("total_stock") + nums);
		item.put("dealer_id", dealerId);
		return item;
	}

	/** 经销商的名称、电话、地址。 */
	private static JSONObject card(JSONObject dealer) {
		JSONObject item = new JSONObject();
		for (String key : new String[] { "dealer_id", "name", "company_tel", "company_address" }) {
			item.put(key, dealer.getString(key));
		}
		return item;
	}

	private static JSONObject dealer(StubServer s, String dealerId) {
		for (Object o : s.state().getJSONArray("dealers")) {
			if (((JSONObject) o).getString("dealer_id").equals(dealerId)) {
				return (JSONObject) o;
			}
		}
		throw new Refusal("1002", "供应商不存在");
	}

	private static JSONObject offerOf(JSONObject dealer, String goodsId) {
		for (Object o : dealer.getJSONArray("goods")) {
			if (((JSONObject) o).getString("goods_id").equals(goodsId)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private static JSONObject brand(StubServer s, String brandId) {
		for (Object c : s.state().getJSONArray("categories")) {
			for (Object b : ((JSONObject) c).getJSONArray("brands")) {
				if (((JSONObject) b).getString("id").equals(brandId)) {
					return (JSONObject) b;
				}
			}
		}
		throw new Refusal("1002", "品牌不存在");
	}

	/** 门店的供应商条目 {store_dealer_id, store_id, dealer_id}。 */
	private static List<JSONObject> mine(StubServer s, String storeId) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object o : s.state().getJSONArray("store_dealers")) {
			if (((JSONObject) o).getString("store_id").equals(storeId)) {
				found.add((JSONObject) o);
			}
		}
		return found;
	}

	private static JSONObject supplier(StubServer s, String storeId, String dealerId) {
		for (JSONObject mine : mine(s, storeId)) {
			if (mine.getString("dealer_id").equals(dealerId)) {
				return mine;
			}
		}
		return null;
	}

	/** 参数里的 JSON 数组，空时以 empty 拒绝。 */
	private static JSONArray ids(String json, String empty) {
		JSONArray ids;
		try {
			ids = json == null ? null : JSON.parseArray(json);
		} catch (RuntimeException e) {
			throw new Refusal("1001", "参数格式不正确");
		}
		if (ids == null || ids.isEmpty()) {
			throw new Refusal("1001", empty);
		}
		return ids;
	}

	private static JSONObject listOf(JSONArray list) {
		JSONObject data = new JSONObject();
		data.put("list", list);
		return data;
	}
}
