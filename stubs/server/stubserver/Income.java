/*
 * 代替平台后台的测试桩：门店的收入（商品销售、补贴、活动奖励）、提现和银行卡。
 * 种子里的时间写成相对本月的 month（0 为本月，-1 为上月…）、day 和 clock，每次重置时换算成 "at"；
 * 本月的日子不超过今天。余额按记录计算：收入减去同类的提现。
 */
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class Income {

	/** 提现类型：1 商品收入，2 商品补贴，3 活动奖励 */
	private static final List<String> TYPES = List.of("1", "2", "3");

	static void register(StubServer s) {
		JSONObject st = s.state();
		for (String key : new String[] { "income_orders", "income_awards", "withdrawals" }) {
			for (Object o : st.getJSONArray(key)) {
				JSONObject r = (JSONObject) o;
				LocalDate first = LocalDate.now().withDayOfMonth(1).plusMonths(r.getIntValue("month"));
				int last = r.getIntValue("month") == 0 ? LocalDate.now().getDayOfMonth() : first.lengthOfMonth();
				r.put("at", first.withDayOfMonth(Math.min(r.getIntValue("day"), last)) + " " + r.getString("clock"));
			}
		}

		s.handle("/income", p -> {
			String store = p.get("store_id");
			s.store(store);
			JSONObject data = new JSONObject();
			data.put("goods_income", money(balance(s, store, "1")));
			data.put("subsidy_income", money(balance(s, store, "2")));
			data.put("award_income", money(balance(s, store, "3")));
			BigDecimal withdrawn = BigDecimal.ZERO;
			for (JSONObject w : rows(s, "withdrawals", store)) {
				withdrawn = withdrawn.add(w.getBigDecimal("amount"));
			}
			data.put("withdraw_confirm", money(withdrawn));
			return data;
		});
		s.handle("/income/withdrawals/apply", p -> {
			String store = p.get("store_id");
			s.store(store);
			String type = p.get("type");
			if (!TYPES.contains(type)) {
				throw new Refusal("1001", "提现类型不正确");
			}
			if (p.get("bank_id") == null) {
				throw new Refusal("1001", "请选择提现银行卡");
			}
			card(s, store, p.get("bank_id"));
			BigDecimal amount;
			try {
				amount = new BigDecimal(p.get("amount"));
			} catch (RuntimeException e) {
				throw new Refusal("1001", "提现金额不正确");
			}
			if (amount.signum() <= 0) {
				throw new Refusal("1003", "没有可提现的金额");
			}
			if (amount.compareTo(balance(s, store, type)) > 0) {
				throw new Refusal("1003", "提现金额超过可提现余额");
			}
			JSONObject w = new JSONObject();
			w.put("store_id", store);
			w.put("type", type);
			w.put("amount", money(amount));
			w.put("status", "1");
			w.put("bank_id", p.get("bank_id"));
			w.put("at", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
			st.getJSONArray("withdrawals").add(w);
			return null;
		});
		s.handle("/income/withdrawals/detailed", p -> {
			LocalDate[] range = range(p);
			List<String> types = List.of(String.valueOf(p.get("type")).split(","));
			List<JSONObject> found = new ArrayList<JSONObject>();
			BigDecimal sum = BigDecimal.ZERO;
			for (JSONObject w : rows(s, "withdrawals", p.get("store_id"))) {
				if (types.contains(w.getString("type")) && in(w, range)) {
					found.add(w);
					sum = sum.add(w.getBigDecimal("amount"));
				}
			}
			JSONObject data = new JSONObject();
			JSONArray list = new JSONArray();
			for (JSONObject w : page(p, newest(found), data)) {
				JSONObject item = new JSONObject();
				for (String key : new String[] { "amount", "status", "type" }) {
					item.put(key, w.getString(key));
				}
				item.put("apply_time", w.getString("at"));
				list.add(item);
			}
			data.put("list", list);
			data.put("sumamount", money(sum));
			return data;
		});
		// 按订单的收入流水：订单金额与补贴（补贴为零时是 "0"）
		s.handle("/income/detailed", p -> {
			LocalDate[] range = range(p);
			List<JSONObject> found = new ArrayList<JSONObject>();
			BigDecimal subsidies = BigDecimal.ZERO;
			for (JSONObject o : rows(s, "income_orders", p.get("store_id"))) {
				if (in(o, range)) {
					found.add(o);
					subsidies = subsidies.add(sum(s, o, "subsidy"));
				}
			}
			JSONObject data = new JSONObject();
			JSONArray orders = new JSONArray();
			for (JSONObject o : page(p, newest(found), data)) {
				JSONObject item = new JSONObject();
				item.put("real_amount", money(sum(s, o, "price")));
				item.put("create_time", o.getString("at"));
				BigDecimal subsidy = sum(s, o, "subsidy");
				item.put("sumdealer_subsidy", subsidy.signum() == 0 ? "0" : money(subsidy));
				JSONArray details = new JSONArray();
				for (Object l : o.getJSONArray("goods")) {
					JSONObject detail = new JSONObject();
					detail.put("goodsname", goods(s, ((JSONObject) l).getString("goods_id")).getString("name"));
					detail.put("buy_num", ((JSONObject) l).getString("buy_num"));
					details.add(detail);
				}
				item.put("orderdetails", details);
				orders.add(item);
			}
			data.put("order", orders);
			data.put("allsubmoney", money(subsidies));
			return data;
		});
		// 每种商品在时间段内的销售额和数量，可按品牌筛选，销售额高的在前
		s.handle("/income/goods/count", p -> {
			LocalDate[] range = range(p);
			String brand = p.get("brand_id");
			Map<String, JSONObject> byGoods = new LinkedHashMap<String, JSONObject>();
			BigDecimal all = BigDecimal.ZERO;
			for (JSONObject o : newest(rows(s, "income_orders", p.get("store_id")))) {
				for (Object l : o.getJSONArray("goods")) {
					JSONObject g = goods(s, ((JSONObject) l).getString("goods_id"));
					if (!in(o, range) || brand != null && !brand.isEmpty() && !brand.equals(g.getString("brand_id"))) {
						continue;
					}
					int num = ((JSONObject) l).getIntValue("buy_num");
					BigDecimal amount = g.getBigDecimal("price").multiply(BigDecimal.valueOf(num));
					all = all.add(amount);
					JSONObject item = byGoods.computeIfAbsent(g.getString("goods_id"), id -> {
						JSONObject n = new JSONObject();
						n.put("id", id);
						n.put("name", g.getString("name"));
						n.put("cover_img", "http://api.store.example/store/img/goods-" + id + ".png");
						n.put("sumamount", BigDecimal.ZERO);
						n.put("nums", 0);
						return n;
					});
					item.put("sumamount", item.getBigDecimal("sumamount").add(amount));
					item.put("nums", item.getIntValue("nums") + num);
				}
			}
			List<JSONObject> found = new ArrayList<JSONObject>(byGoods.values());
			found.sort(Comparator.comparing((JSONObject g) -> g.getBigDecimal("sumamount")).reversed());
			JSONObject data = new JSONObject();
			data.put("incomelist", page(p, found, data));
			data.put("allsumamount", money(all));
			return data;
		});
		// 一种商品的每笔销售，新的在前
		s.handle("/income/goods/detailed", p -> {
			JSONObject g = goods(s, p.get("goods_id"));
			JSONArray list = new JSONArray();
			for (JSONObject o : newest(rows(s, "income_orders", p.get("store_id")))) {
				for (Object o2 : o.getJSONArray("goods")) {
					JSONObject l = (JSONObject) o2;
					if (g.getString("goods_id").equals(l.getString("goods_id"))) {
						BigDecimal num = l.getBigDecimal("buy_num");
						JSONObject item = new JSONObject();
						item.put("name", g.getString("name"));
						item.put("price", money(g.getBigDecimal("price")));
						item.put("buy_num", l.getString("buy_num"));
						item.put("sumprice", money(g.getBigDecimal("price").multiply(num)));
						item.put("store_subamount", money(g.getBigDecimal("subsidy").multiply(num)));
						item.put("create_time", o.getString("at"));
						list.add(item);
					}
				}
			}
			JSONObject data = new JSONObject();
			data.put("list", list);
			return data;
		});

		// 银行卡：列表与默认卡只给出卡号的后四位
		s.handle("/store/bank/list", p -> {
			JSONArray data = new JSONArray();
			for (JSONObject c : rows(s, "bank_cards", p.get("store_id"))) {
				data.add(shown(c));
			}
			return data;
		});
		s.handle("/store/bank/default", p -> {
			for (JSONObject c : rows(s, "bank_cards", p.get("store_id"))) {
				if (c.getIntValue("is_default") == 1) {
					return shown(c);
				}
			}
			return new JSONObject();
		});
		s.handle("/store/bindbanks", p -> st.getJSONArray("banks"));
		s.handle("/store/bank/add", p -> {
			String store = p.get("store_id");
			s.store(store);
			String[][] fields = { { "name", "持卡人姓名不能为空" }, { "bank_card", "银行卡号不能为空" },
					{ "bank_code", "请选择开户银行" }, { "bank_phone", "预留手机号不能为空" } };
			for (String[] f : fields) {
				if (p.get(f[0]) == null || p.get(f[0]).trim().isEmpty()) {
					throw new Refusal("1001", f[1]);
				}
			}
			String number = p.get("bank_card").replace(" ", "");
			if (!number.matches("\\d{12,19}")) {
				throw new Refusal("1001", "银行卡号格式不正确");
			}
			if (!p.get("bank_phone").matches("1\\d{10}")) {
				throw new Refusal("1001", "手机号格式不正确");
			}
			String bankName = null;
			for (Object b : st.getJSONArray("banks")) {
				if (p.get("bank_code").equals(((JSONObject) b).getString("bank_code"))) {
					bankName = ((JSONObject) b).getString("name");
				}
			}
			if (bankName == null) {
				throw new Refusal("1002", "不支持该银行");
			}
			int id = 0;
			for (Object o : st.getJSONArray("bank_cards")) {
				JSONObject c = (JSONObject) o;
				id = Math.max(id, c.getIntValue("id"));
				if (store.equals(c.getString("store_id")) && number.equals(c.getString("bank_card"))) {
					throw new Refusal("1004", "该银行卡已绑定");
				}
			}
			JSONObject card = new JSONObject();
			card.put("store_id", store);
			card.put("id", String.valueOf(id + 1));
			card.put("name", p.get("name").trim());
			card.put("bank_code", p.get("bank_code"));
			card.put("open_branch", bankName);
			card.put("bank_card", number);
			card.put("bank_phone", p.get("bank_phone"));
			// 第一张卡即为默认卡
			card.put("is_default", rows(s, "bank_cards", store).isEmpty() ? 1 : 0);
			st.getJSONArray("bank_cards").add(card);
			return shown(card);
		});
		s.handle("/store/bank/setdefault", p -> {
			JSONObject card = card(s, p.get("store_id"), p.get("bank_id"));
			for (JSONObject c : rows(s, "bank_cards", p.get("store_id"))) {
				c.put("is_default", c == card ? 1 : 0);
			}
			return null;
		});
		s.handle("/store/bank/del", p -> {
			JSONObject card = card(s, p.get("store_id"), p.get("bank_id"));
			st.getJSONArray("bank_cards").remove(card);
			List<JSONObject> left = rows(s, "bank_cards", p.get("store_id"));
			// 删掉默认卡后，剩下的第一张成为默认卡
			if (card.getIntValue("is_default") == 1 && !left.isEmpty()) {
				left.get(0).put("is_default", 1);
			}
			return null;
		});
	}

	/** 状态 key 下属于门店的记录。 */
	private static List<JSONObject> rows(StubServer s, String key, String store) {
		s.store(store);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object o : s.state().getJSONArray(key)) {
			if (store.equals(((JSONObject) o).getString("store_id"))) {
				rows.add((JSONObject) o);
			}
		}
		return rows;
	}

	private static List<JSONObject> newest(List<JSONObject> rows) {
		rows.sort(Comparator.comparing((JSONObject r) -> r.getString("at")).reversed());
		return rows;
	}

	/** 第 page 页（从 1 起，每页 rows 条），并在 data 里写上 totalPage。 */
	private static List<JSONObject> page(Map<String, String> p, List<JSONObject> all, JSONObject data) {
		int page, rows;
		try {
			page = Integer.parseInt(p.get("page"));
			rows = Integer.parseInt(p.get("rows"));
		} catch (NumberFormatException e) {
			throw new Refusal("1001", "分页参数不正确");
		}
		if (page < 1 || rows < 1) {
			throw new Refusal("1001", "分页参数不正确");
		}
		data.put("totalPage", String.valueOf((all.size() + rows - 1) / rows));
		return all.subList(Math.min(all.size(), (page - 1) * rows), Math.min(all.size(), page * rows));
	}

	/** start_time、end_time（"yyyy-M-d"，可不补零）为闭区间。 */
	private static LocalDate[] range(Map<String, String> p) {
		LocalDate[] range = new LocalDate[2];
		String[] keys = { "start_time", "end_time" };
		for (int i = 0; i < 2; i++) {
			String v = p.get(keys[i]);
			if (v == null || v.isEmpty()) {
				throw new Refusal("1001", "起止日期不能为空");
			}
			try {
				String[] ymd = v.trim().split("-");
				range[i] = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
			} catch (RuntimeException e) {
				throw new Refusal("1001", "日期格式不正确");
			}
		}
		return range;
	}

	private static boolean in(JSONObject r, LocalDate[] range) {
		LocalDate day = LocalDate.parse(r.getString("at").substring(0, 10));
		return !day.isBefore(range[0]) && !day.isAfter(range[1]);
	}

	private static JSONObject goods(StubServer s, String id) {
		for (Object o : s.state().getJSONArray("income_goods")) {
			if (((JSONObject) o).getString("goods_id").equals(id)) {
				return (JSONObject) o;
			}
		}
		throw new Refusal("1002", "商品不存在");
	}

	/** 订单各商品的 field（price 或 subsidy）乘数量之和。 */
	private static BigDecimal sum(StubServer s, JSONObject order, String field) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Object l : order.getJSONArray("goods")) {
			JSONObject line = (JSONObject) l;
			sum = sum.add(goods(s, line.getString("goods_id")).getBigDecimal(field).multiply(line.getBigDecimal("buy_num")));
		}
		return sum;
	}

	/** 某类可提现的余额：该类的全部收入减去该类已申请的提现。 */
	private static BigDecimal balance(StubServer s, String store, String type) {
		BigDecimal balance = BigDecimal.ZERO;
		if ("3".equals(type)) {
			for (JSONObject a : rows(s, "income_awards", store)) {
				balance = balance.add(a.getBigDecimal("amount"));
			}
		} else {
			for (JSONObject o : rows(s, "income_orders", store)) {
				balance = balance.add(sum(s, o, "1".equals(type) ? "price" : "subsidy"));
			}
		}
		for (JSONObject w : rows(s, "withdrawals", store)) {
			if (type.equals(w.getString("type"))) {
				balance = balance.subtract(w.getBigDecimal("amount"));
			}
		}
		return balance;
	}

	private static JSONObject card(StubServer s, String store, String id) {
		for (JSONObject c : rows(s, "bank_cards", store)) {
			if (c.getString("id").equals(id)) {
				return c;
			}
		}
		throw new Refusal("1002", "银行卡不存在");
	}

	private static JSONObject shown(JSONObject card) {
		String number = card.getString("bank_card");
		JSONObject c = new JSONObject();
		c.put("id", card.getString("id"));
		c.put("open_branch", card.getString("open_branch"));
		c.put("bank_card", number.substring(number.length() - 4));
		c.put("is_default", card.getIntValue("is_default"));
		return c;
	}

	private static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
