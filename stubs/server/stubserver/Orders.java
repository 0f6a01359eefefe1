/*
 * 代替平台后台的测试桩：门店的订单（列表、详情、确认自提、改价、选择物流、查物流）与顾客到店提货。
 */
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

class Orders {

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	/** 订单列表的日期：默认范围不补零（"2024-3-1"），选日期时补零（"2024-03-01"） */
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");

	static void register(StubServer s) {
		prepare(s);
		// 订单列表：type "0" 未完成、"1" 已完成，可按顾客、下单日期（含两端）和买家手机号筛选
		s.handle("/order", p -> {
			String store = s.store(p.get("store_id")).getString("store_id");
			String cust = p.get("cust_id"), phone = p.get("phone");
			LocalDate from = day(p.get("start_time")), to = day(p.get("end_time"));
			boolean done = "1".equals(p.get("type"));
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject o : orders(s)) {
				LocalDate date = LocalDateTime.parse(o.getString("create_time"), TIME).toLocalDate();
				if (store.equals(o.getString("store_id")) && (o.getIntValue("status") == 1) == done
						&& (empty(cust) || cust.equals(o.getString("cust_id")))
						&& (from == null || !date.isBefore(from)) && (to == null || !date.isAfter(to))
						&& (empty(phone) || customer(s, o).getString("phone").contains(phone))) {
					found.add(o);
				}
			}
			JSONArray list = new JSONArray();
			for (JSONObject o : page(found, p)) {
				JSONObject row = fields(o, "id", "create_time", "total_subsidy", "real_amount", "receive_type", "pay_result", "status");
				row.put("phone", customer(s, o).getString("phone"));
				row.put("total_goods", totalGoods(o));
				JSONArray imgs = new JSONArray();
				for (Object g : o.getJSONArray("goods")) {
					imgs.add(fields((JSONObject) g, "cover_img"));
				}
				row.put("goodsimgls", imgs);
				list.add(row);
			}
			JSONObject data = new JSONObject();
			data.put("list", list);
			return data;
		});
		s.handle("/order/info", p -> {
			JSONObject o = order(s, p.get("order_id"));
			JSONObject c = customer(s, o);
			JSONObject data = fields(o, "receive_type", "addr_id", "status", "pay_result", "real_amount", "total_subsidy", "paychannel");
			// 自提订单没有收货地址，收货人是顾客本人
			JSONObject addr = address(c, o.getString("addr_id"));
			data.put("address", addr == null ? "到店自提" : addr.getString("address"));
			data.put("receiver", addr == null ? c.getString("name") : addr.getString("receiver"));
			data.put("recphone", addr == null ? c.getString("phone") : addr.getString("phone"));
			data.put("buyphone", c.getString("phone"));
			data.put("total_goods", totalGoods(o));
			JSONArray details = new JSONArray();
			for (Object g : o.getJSONArray("goods")) {
				details.add(fields((JSONObject) g, "goods_name", "price", "buy_num", "cover_img"));
			}
			data.put("orderdetaillist", details);
			return data;
		});
		// 手动确认自提：验证码发给买家
		s.handle("/smsauth/confirmorder", p -> {
			JSONObject o = pickup(s, p.get("order_id"));
			s.sendSms(customer(s, o).getString("phone"));
			return new JSONObject();
		});
		s.handle("/order/confirm", p -> {
			JSONObject o = pickup(s, p.get("order_id"));
			ofStore(s, o, p.get("store_id"));
			s.checkSms(customer(s, o).getString("phone"), p.get("sms_code"));
			complete(o);
			return new JSONObject();
		});
		// 未付款订单改价，只有门店的管理员可以
		s.handle("/order/realamount/update", p -> {
			JSONObject o = order(s, p.get("order_id"));
			JSONObject store = ofStore(s, o, p.get("store_id"));
			if (!admin(store, p.get("login_phone"))) {
				throw new Refusal("1004", "当前用户不为管理员");
			}
			if (o.getIntValue("pay_result") == 1) {
				throw new Refusal("1003", "订单已付款，不能更改价格");
			}
			BigDecimal money;
			try {
				money = new BigDecimal(p.get("money")).setScale(2, RoundingMode.HALF_UP);
			} catch (RuntimeException e) {
				money = BigDecimal.ZERO;
			}
			if (money.signum() <= 0) {
				throw new Refusal("1001", "请输入正确的金额");
			}
			o.put("real_amount", money);
			return new JSONObject();
		});
		s.handle("/order/express/company", p -> {
			JSONArray data = new JSONArray();
			for (Object c : s.state().getJSONArray("express_companies")) {
				data.add(fields((JSONObject) c, "express_company_id", "name"));
			}
			return data;
		});
		// 已付款、未发货的配送订单交给物流公司：生成运单号，订单变为配送中（4）
		s.handle("/order/set/express", p -> {
			JSONObject o = order(s, p.get("order_id"));
			ofStore(s, o, p.get("store_id"));
			if (o.getIntValue("receive_type") != 2 || o.getIntValue("pay_result") != 1 || o.getIntValue("status") != 0) {
				throw new Refusal("1003", "该订单不能选择物流");
			}
			if (empty(p.get("addr_id"))) {
				throw new Refusal("1001", "收货地址不能为空");
			}
			if (!p.get("addr_id").equals(o.getString("addr_id"))) {
				throw new Refusal("1002", "收货地址与订单不符");
			}
			JSONObject company = company(s, p.get("express_company_id"));
			String code = company.getString("code");
			JSONObject express = new JSONObject();
			express.put("express_company_id", company.getString("express_company_id"));
			express.put("mailno", code.isEmpty() ? "" : code + (System.currentTimeMillis() % 10000000000L));
			JSONObject step = new JSONObject();
			step.put("context", "门店已发货，" + company.getString("name") + "已揽收");
			step.put("time", LocalDateTime.now().format(TIME));
			JSONArray steps = new JSONArray();
			steps.add(step);
			express.put("logisticsinfo", steps);
			o.put("express", express);
			o.put("status", 4);
			return new JSONObject();
		});
		s.handle("/order/query/express", p -> {
			JSONObject express = order(s, p.get("order_id")).getJSONObject("express");
			if (express == null) {
				throw new Refusal("1002", "该订单暂无物流信息");
			}
			JSONObject data = fields(express, "mailno", "logisticsinfo");
			data.put("carrier", company(s, express.getString("express_company_id")).getString("name"));
			return data;
		});
		// 顾客出示提货码后，门店看到的该顾客待提货订单：已付款、未完成、未发出
		s.handle("/order/determined", p -> {
			String store = s.store(p.get("store_id")).getString("store_id");
			JSONObject c = customerById(s, p.get("cust_id"));
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject o : orders(s)) {
				if (store.equals(o.getString("store_id")) && c.getString("cust_id").equals(o.getString("cust_id"))
						&& o.getIntValue("pay_result") == 1 && o.getIntValue("status") == 0) {
					found.add(o);
				}
			}
			JSONArray list = new JSONArray();
			for (JSONObject o : page(found, p)) {
				JSONObject row = fields(o, "receive_type", "status", "total_subsidy", "real_amount", "create_time");
				row.put("order_id", o.getString("id"));
				row.put("total_goods", totalGoods(o));
				JSONArray goods = new JSONArray();
				for (Object g : o.getJSONArray("goods")) {
					goods.add(fields((JSONObject) g, "goods_name", "price", "special_id", "buy_num", "giftgoodslist"));
				}
				row.put("goodslist", goods);
				list.add(row);
			}
			JSONObject data = new JSONObject();
			data.put("totalPage", (found.size() + rows(p) - 1) / rows(p));
			data.put("phone", c.getString("phone"));
			data.put("list", list);
			return data;
		});
		// 确认提货：order_id 是订单号的 JSON 数组，全部可提才一起完成
		s.handle("/order/confirmnew", p -> {
			JSONArray ids;
			try {
				ids = JSON.parseArray(p.get("order_id"));
			} catch (JSONException e) {
				ids = null;
			}
			if (ids == null || ids.isEmpty()) {
				throw new Refusal("1001", "请选择要提货的订单");
			}
			List<JSONObject> picked = new ArrayList<JSONObject>();
			for (Object id : ids) {
				JSONObject o = order(s, String.valueOf(id));
				if (o.getIntValue("pay_result") != 1 || o.getIntValue("status") != 0) {
					throw new Refusal("1003", "订单" + id + "不能提货");
				}
				picked.add(o);
			}
			picked.forEach(Orders::complete);
			return new JSONObject();
		});
	}

	/** 种子订单的时间按现在换算（ago 为几分钟前，四十天内的算本月，不早于本月一日），金额由商品和补贴算出。 */
	private static void prepare(StubServer s) {
		LocalDateTime now = LocalDateTime.now(), month = now.toLocalDate().withDayOfMonth(1).atStartOfDay();
		for (JSONObject o : orders(s)) {
			if (o.containsKey("ago")) {
				LocalDateTime t = now.minusMinutes(o.getLongValue("ago"));
				if (o.getLongValue("ago") < 40 * 24 * 60 && t.isBefore(month)) {
					t = month;
				}
				o.put("create_time", t.format(TIME));
				o.remove("ago");
			}
			JSONObject express = o.getJSONObject("express");
			for (int i = 0; express != null && i < express.getJSONArray("logisticsinfo").size(); i++) {
				JSONObject step = express.getJSONArray("logisticsinfo").getJSONObject(i);
				step.put("time", now.minusMinutes(step.getLongValue("ago")).format(TIME));
				step.remove("ago");
			}
			if (!o.containsKey("real_amount")) {
				BigDecimal sum = BigDecimal.ZERO;
				for (Object g : o.getJSONArray("goods")) {
					JSONObject goods = (JSONObject) g;
					sum = sum.add(goods.getBigDecimal("price").multiply(BigDecimal.valueOf(goods.getIntValue("buy_num"))));
				}
				o.put("real_amount", sum.subtract(o.getBigDecimal("total_subsidy")).setScale(2, RoundingMode.HALF_UP));
			}
		}
	}

	/** 全部订单，新下的在前。 */
	private static List<JSONObject> orders(StubServer s) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : s.state().getJSONArray("orders")) {
			list.add((JSONObject) o);
		}
		list.sort(Comparator.comparing((JSONObject o) -> o.getString("create_time"), Comparator.nullsLast(Comparator.reverseOrder())));
		return list;
	}

	private static JSONObject order(StubServer s, String id) {
		for (JSONObject o : orders(s)) {
			if (o.getString("id").equals(id)) {
				return o;
			}
		}
		throw new Refusal("1002", "订单不存在");
	}

	/** 可以手动确认自提的订单：自提、已付款、未完成。 */
	private static JSONObject pickup(StubServer s, String id) {
		JSONObject o = order(s, id);
		if (o.getIntValue("receive_type") != 1 || o.getIntValue("pay_result") != 1 || o.getIntValue("status") != 0) {
			throw new Refusal("1003", "该订单不能确认自提");
		}
		return o;
	}

	private static JSONObject ofStore(StubServer s, JSONObject o, String storeId) {
		JSONObject store = s.store(storeId);
		if (!store.getString("store_id").equals(o.getString("store_id"))) {
			throw new Refusal("1002", "订单不存在");
		}
		return store;
	}

	/** 手机号是门店的管理员：门店账号本身，或 admin 为 "1" 的操作员。 */
	private static boolean admin(JSONObject store, String phone) {
		if (!empty(phone) && phone.equals(store.getString("login_phone"))) {
			return true;
		}
		JSONArray operators = store.getJSONArray("operators");
		for (int i = 0; operators != null && i < operators.size(); i++) {
			JSONObject op = operators.getJSONObject(i);
			if (op.getString("login_phone").equals(phone)) {
				return "1".equals(op.getString("admin"));
			}
		}
		return false;
	}

	private static void complete(JSONObject o) {
		o.put("status", 1);
		o.put("complete_time", LocalDateTime.now().format(TIME));
	}

	private static JSONObject customer(StubServer s, JSONObject o) {
		return customerById(s, o.getString("cust_id"));
	}

	private static JSONObject customerById(StubServer s, String id) {
		if (empty(id)) {
			throw new Refusal("1001", "顾客ID不能为空");
		}
		for (Object c : s.state().getJSONArray("customers")) {
			if (id.equals(((JSONObject) c).getString("cust_id"))) {
				return (JSONObject) c;
			}
		}
		throw new Refusal("1002", "顾客不存在");
	}

	private static JSONObject address(JSONObject customer, String addrId) {
		for (Object a : customer.getJSONArray("addresses")) {
			if (((JSONObject) a).getString("addr_id").equals(addrId)) {
				return (JSONObject) a;
			}
		}
		return null;
	}

	private static JSONObject company(StubServer s, String id) {
		for (Object c : s.state().getJSONArray("express_companies")) {
			if (((JSONObject) c).getString("express_company_id").equals(id)) {
				return (JSONObject) c;
			}
		}
		throw new Refusal("1002", "物流公司不存在");
	}

	private static String totalGoods(JSONObject o) {
		int n = 0;
		for (Object g : o.getJSONArray("goods")) {
			n += ((JSONObject) g).getIntValue("buy_num");
		}
		return String.valueOf(n);
	}

	private static JSONObject fields(JSONObject from, String... keys) {
		JSONObject to = new JSONObject();
		for (String k : keys) {
			to.put(k, from.get(k));
		}
		return to;
	}

	private static LocalDate day(String text) {
		if (empty(text)) {
			return null;
		}
		try {
			return LocalDate.parse(text, DAY);
		} catch (DateTimeParseException e) {
			throw new Refusal("1001", "日期格式不正确");
		}
	}

	private static int rows(Map<String, String> p) {
		return Math.max(1, number(p.get("rows"), 10));
	}

	/** 第 page 页（从 1 起），每页 rows 条。 */
	private static List<JSONObject> page(List<JSONObject> list, Map<String, String> p) {
		int from = (Math.max(1, number(p.get("page"), 1)) - 1) * rows(p);
		return list.subList(Math.min(from, list.size()), Math.min(from + rows(p), list.size()));
	}

	private static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}
}
