/*
 * 代替平台后台的测试桩：门店在售商品（当月销量、上下架、立减和推荐）与经销商的进货活动
 * （当前与历史活动、活动详情、报名）。在售商品是 "sales" 里的记录，商品名、价格、库存取自
 * 本店库存；活动在 "specials" 里，日期以相对今天的天数保存，每次重置时换算成时间。
 */
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class Sales {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static void register(StubServer s) {
		// 活动从开始那天 0 点到结束那天 23:59:59
		for (Object o : s.state().getJSONArray("specials")) {
			JSONObject special = (JSONObject) o;
			special.put("start_time", LocalDate.now().plusDays(special.getIntValue("start_day")).atStartOfDay().format(TIME));
			special.put("end_time", LocalDate.now().plusDays(special.getIntValue("end_day")).atTime(23, 59, 59).format(TIME));
		}
		// 在售商品：sub_amount 是本月销售额（本月销量×实售价）；
		// type 1 按上架时间、2 按本月销量、3 按库存排，sort 1 从小到大、其他从大到小
		s.handle("/goods/storesale/goods", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject[] r : rows(s, p)) {
				JSONObject row = row(r, "real_price", "status", "dealer_id", "name", "goods_id", "goods_name", "store_goods_id",
						"cover_img", "dealer_goods_id");
				BigDecimal month = new BigDecimal(r[1].getIntValue("month_num"));
				row.put("sub_amount", new BigDecimal(r[0].getString("real_price")).multiply(month).setScale(2).toPlainString());
				rows.add(row);
			}
			return Goods.page(rows, p);
		});
		// 上架（status 1）或下架（0）一件在售商品
		s.handle("/goods/store/sale", p -> {
			String storeId = s.store(p.get("store_id")).getString("store_id");
			if (!"0".equals(p.get("status")) && !"1".equals(p.get("status"))) {
				throw new Refusal("1001", "商品状态不正确");
			}
			for (Object o : s.state().getJSONArray("sales")) {
				JSONObject sale = (JSONObject) o;
				if (storeId.equals(sale.getString("store_id")) && sale.getString("dealer_goods_id").equals(p.get("dealer_goods_id"))) {
					sale.put("status", p.get("status"));
					return sale;
				}
			}
			throw new Refusal("1002", "商品不存在");
		});
		// 可设置立减的商品：sub_amount 是立减金额，没有时为 "0"；排序与分页同上
		s.handle("/goods/stand", p -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject[] r : rows(s, p)) {
				rows.add(row(r, "real_price", "sub_amount", "name", "goods_name", "store_goods_id", "cover_img", "price", "dealer_id",
						"recommend"));
			}
			return Goods.page(rows, p);
		});
		// 设置一件商品的立减金额（不小于 0，小于售价）和今日推荐
		s.handle("/goods/set/subamount", p -> {
			String storeId = s.store(p.get("store_id")).getString("store_id");
			for (Object o : s.state().getJSONArray("sales")) {
				JSONObject sale = (JSONObject) o;
				if (!storeId.equals(sale.getString("store_id")) || !sale.getString("store_goods_id").equals(p.get("store_goods_id"))) {
					continue;
				}
				BigDecimal amount;
				try {
					amount = new BigDecimal(p.get("subamount"));
				} catch (RuntimeException e) {
					throw new Refusal("1001", "立减金额格式不正确");
				}
				String price = Goods.item(s, storeId, sale.getString("goods_id")).getString("price");
				if (amount.signum() < 0 || amount.compareTo(new BigDecimal(price)) >= 0) {
					throw new Refusal("1001", "立减金额须不小于 0 且小于售价 " + price + " 元");
				}
				if (!"0".equals(p.get("recommend")) && !"1".equals(p.get("recommend"))) {
					throw new Refusal("1001", "推荐状态不正确");
				}
				sale.put("sub_amount", amount.signum() == 0 ? "0" : amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
				sale.put("recommend", p.get("recommend"));
				return sale;
			}
			throw new Refusal("1002", "商品不存在");
		});
		// 当前活动（未结束的），按开始时间排；totalCount 是活动数
		s.handle("/goods/dealer/special", p -> {
			String storeId = s.store(p.get("store_id")).getString("store_id");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject special : specials(s)) {
				if (!"2".equals(status(special))) {
					JSONObject row = brief(special);
					row.put("isapply", apply(special, storeId, null) == null ? "0" : "1");
					long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(
							special.getString("0".equals(row.getString("status")) ? "end_time" : "start_time").substring(0, 10)));
					row.put("nowtime", "0".equals(row.getString("status")) ? "剩余" + days + "天" : days + "天后开始");
					rows.add(row);
				}
			}
			rows.sort(Comparator.comparing(row -> row.getString("start_time")));
			JSONObject data = Goods.page(rows, p);
			data.put("totalCount", String.valueOf(rows.size()));
			return data;
		});
		// 历史活动：已结束、且与所选日期范围（含两端的整天）有交集的，结束晚的在前
		s.handle("/goods/dealer/oldspecial", p -> {
			s.store(p.get("store_id"));
			String from = day(p.get("start_time")) + " 00:00:00", to = day(p.get("end_time")) + " 23:59:59";
			if (from.compareTo(to) > 0) {
				throw new Refusal("1001", "开始日期不能晚于结束日期");
			}
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject special : specials(s)) {
				if ("2".equals(status(special)) && special.getString("start_time").compareTo(to) <= 0
						&& special.getString("end_time").compareTo(from) >= 0) {
					rows.add(brief(special));
				}
			}
			rows.sort(Comparator.comparing((JSONObject row) -> row.getString("end_time")).reversed());
			return Goods.page(rows, p);
		});
		// 活动详情：经销商、日期、活动商品（分页，带本店的报名状态）和赠品。
		// sale_flag：3 未报名，0 审核中，1 已通过（带进货数和已售数），2 未通过；
		// nowstatus：0 进行中，1 未开始，2 已结束
		s.handle("/goods/dealer/specialinfo", p -> {
			String storeId = s.store(p.get("store_id")).getString("store_id");
			JSONObject special = special(s, p.get("special_id"));
			List<JSONObject> goods = new ArrayList<JSONObject>();
			for (Object o : special.getJSONArray("goods")) {
				JSONObject g = (JSONObject) o;
				JSONObject row = (JSONObject) g.clone();
				row.put("goods_name", Catalogue.goods(s, g.getString("goods_id")).getString("name"));
				row.put("cover_img", Catalogue.goods(s, g.getString("goods_id")).getString("cover_img"));
				row.put("dealer_id", special.getString("dealer_id"));
				row.put("special_id", special.getString("special_id"));
				JSONObject apply = apply(special, storeId, g.getString("goods_id"));
				row.put("sale_flag", apply == null ? "3" : apply.getString("sale_flag"));
				row.put("total_stock", apply == null ? 0 : apply.getIntValue("nums"));
				row.put("sale_num", apply == null ? 0 : apply.getIntValue("sale_num"));
				goods.add(row);
			}
			JSONObject data = Goods.page(goods, p);
			data.put("goodslist", data.remove("list"));
			JSONArray gifts = new JSONArray();
			for (Object o : special.getJSONArray("gifts")) {
				JSONObject gift = (JSONObject) o, goodsItem = Catalogue.goods(s, gift.getString("goods_id"));
				JSONObject row = new JSONObject();
				row.put("gift_goods_id", gift.getString("goods_id"));
				row.put("goods_name", goodsItem.getString("name"));
				row.put("goods_price", goodsItem.getString("price"));
				row.put("cover_img", goodsItem.getString("cover_img"));
				row.put("upper", gift.getIntValue("upper"));
				gifts.add(row);
			}
			data.put("giftslist", gifts);
			for (String key : new String[] { "special_id", "dealer_id", "dealer_name", "company_tel", "company_address", "strategy",
					"subject", "start_time", "end_time" }) {
				data.put(key, special.get(key));
			}
			data.put("nowstatus", status(special));
			return data;
		});
		// 为进行中的活动报名一件商品，进货瓶数须在该商品的起订量和限购量之间。
		// 桩里没有经销商一方，报名即审核通过
		s.handle("/goods/add/specialgoods", p -> {
			String storeId = s.store(p.get("store_id")).getString("store_id");
			JSONObject special = special(s, p.get("special_id"));
			if (!special.getString("dealer_id").equals(p.get("dealer_id"))) {
				throw new Refusal("1002", "经销商与活动不符");
			}
			if (!"0".equals(status(special))) {
				throw new Refusal("1003", "活动不在进行中，不能报名");
			}
			JSONObject goods = null;
			for (Object o : special.getJSONArray("goods")) {
				if (((JSONObject) o).getString("goods_id").equals(p.get("goods_id"))) {
					goods = (JSONObject) o;
				}
			}
			if (goods == null) {
				throw new Refusal("1002", "该商品不在活动中");
			}
			if (apply(special, storeId, p.get("goods_id")) != null) {
				throw new Refusal("1004", "该商品已报名");
			}
			int nums;
			try {
				nums = Integer.parseInt(p.get("nums"));
			} catch (RuntimeException e) {
				throw new Refusal("1001", "进货瓶数须为整数");
			}
			int min = goods.getIntValue("min_purchase"), max = goods.getIntValue("max_purchase");
			if (nums < min || nums > max) {
				throw new Refusal("1001", "进货瓶数须在 " + min + " 到 " + max + " 瓶之间");
			}
			JSONObject apply = new JSONObject();
			apply.put("store_id", storeId);
			apply.put("goods_id", p.get("goods_id"));
			apply.put("nums", nums);
			apply.put("sale_num", 0);
			apply.put("sale_flag", "1");
			special.getJSONArray("applies").add(apply);
			return apply;
		});
	}

	/** 本店在售商品的 {库存项, 在售记录} 对，可按品牌筛选，按 type/sort 排好。 */
	private static List<JSONObject[]> rows(StubServer s, Map<String, String> p) {
		String storeId = s.store(p.get("store_id")).getString("store_id");
		String brand = p.get("brand_id");
		List<JSONObject[]> rows = new ArrayList<JSONObject[]>();
		for (Object o : s.state().getJSONArray("sales")) {
			JSONObject sale = (JSONObject) o;
			JSONObject item = storeId.equals(sale.getString("store_id")) ? Goods.item(s, storeId, sale.getString("goods_id")) : null;
			if (item != null && (brand == null || brand.isEmpty() || brand.equals(item.getString("brand_id")))) {
				rows.add(new JSONObject[] { item, sale });
			}
		}
		Comparator<JSONObject[]> order = "2".equals(p.get("type")) ? Comparator.comparing(r -> r[1].getIntValue("month_num"))
				: "3".equals(p.get("type")) ? Comparator.comparing(r -> r[0].getIntValue("total_stock"))
						: Comparator.comparing(r -> r[0].getString("create_time"));
		rows.sort("1".equals(p.get("sort")) ? order : order.reversed());
		return rows;
	}

	/** 库存项和在售记录里的这些字段。 */
	private static JSONObject row(JSONObject[] r, String... keys) {
		JSONObject row = new JSONObject();
		for (String key : keys) {
			row.put(key, r[1].containsKey(key) ? r[1].get(key) : r[0].get(key));
		}
		return row;
	}

	private static List<JSONObject> specials(StubServer s) {
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (Object o : s.state().getJSONArray("specials")) {
			all.add((JSONObject) o);
		}
		return all;
	}

	private static JSONObject special(StubServer s, String id) {
		for (JSONObject special : specials(s)) {
			if (special.getString("special_id").equals(id)) {
				return special;
			}
		}
		throw new Refusal("1002", "活动不存在");
	}

	/** 0 进行中，1 未开始，2 已结束。 */
	private static String status(JSONObject special) {
		String now = LocalDateTime.now().format(TIME);
		return special.getString("end_time").compareTo(now) < 0 ? "2" : special.getString("start_time").compareTo(now) > 0 ? "1" : "0";
	}

	/** 活动列表里的一项。 */
	private static JSONObject brief(JSONObject special) {
		JSONObject row = new JSONObject();
		for (String key : new String[] { "special_id", "subject", "strategy", "type", "poster_pic", "start_time", "end_time" }) {
			row.put(key, special.get(key));
		}
		row.put("status", status(special));
		return row;
	}

	/** 本店在活动里的报名：goodsId 为 null 时是任意一件。 */
	private static JSONObject apply(JSONObject special, String storeId, String goodsId) {
		for (Object o : special.getJSONArray("applies")) {
			JSONObject apply = (JSONObject) o;
			if (storeId.equals(apply.getString("store_id")) && (goodsId == null || goodsId.equals(apply.getString("goods_id")))) {
				return apply;
			}
		}
		return null;
	}

	/** 日期参数（"yyyy-M-d"，月日可不补零）换成 "yyyy-MM-dd"。 */
	private static String day(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-M-d").parse(date));
		} catch (ParseException | NullPointerException e) {
			throw new Refusal("1001", "请选择开始和结束日期");
		}
	}
}
