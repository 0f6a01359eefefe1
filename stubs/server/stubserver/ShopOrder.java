/*
 * 代替平台后台的测试桩：门店的配送设置（四档配送费、起送金额、发票类型、配送范围）和替顾客下单：
 * 本店在售的品牌和商品、商品的活动、购物车（按 key 存在服务器上）、购物车的二维码，
 * 顾客扫码后在其应用里下单（/order/place），订单进入 "orders"。
 */
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ShopOrder {

	static void register(StubServer s) {
		// 四档配送范围（R.array.type2）的配送费 range1..range4
		s.handle("/store/query/deliverys", p -> deliverys(s, p.get("store_id")));
		s.handle("/store/update/deliverys", p -> {
			JSONObject fees = deliverys(s, p.get("store_id"));
			String type = p.get("rangetype");
			if (type == null || !type.matches("[1-4]")) {
				throw new Refusal("1001", "配送范围不正确");
			}
			fees.put("range" + type, money(p.get("money")));
			return fees;
		});
		// 起送金额、发票类型（R.array.type 的序号）、配送范围（米）存在门店上
		s.handle("/store/update/deliveramount", p -> {
			s.store(p.get("store_id")).put("deliver_amount", money(p.get("deliver_amount")));
			return null;
		});
		s.handle("/store/receipt/update", p -> {
			int receipt = number(p.get("receipt"));
			if (receipt < 0 || receipt > 2) {
				throw new Refusal("1001", "发票类型不正确");
			}
			s.store(p.get("store_id")).put("receipt", receipt);
			return null;
		});
		s.handle("/store/update/deliverranges", p -> {
			int range = number(p.get("deliver_range"));
			if (range <= 0) {
				throw new Refusal("1001", "配送范围不正确");
			}
			s.store(p.get("store_id")).put("deliver_range", range);
			return null;
		});
		// 本店库存里有商品的品牌，按商品目录的顺序
		s.handle("/goods/query/salsebrand", p -> {
			List<JSONObject> stock = stock(s, p.get("store_id"), null);
			JSONArray data = new JSONArray();
			for (Object c : s.state().getJSONArray("categories")) {
				for (Object b : ((JSONObject) c).getJSONArray("brands")) {
					String id = ((JSONObject) b).getString("id");
					if (stock.stream().anyMatch(item -> id.equals(item.getString("brand_id")))) {
						JSONObject brand = new JSONObject();
						brand.put("brand_id", id);
						brand.put("name", ((JSONObject) b).getString("name"));
						data.add(brand);
					}
				}
			}
			return data;
		});
		// 一个品牌的商品，没给品牌时为热销（全部），都按销量从高到低；分页
		s.handle("/goods/query/salsegoods", p -> {
			List<JSONObject> stock = stock(s, p.get("store_id"), p.get("brand_id"));
			stock.sort(Comparator.comparing((JSONObject item) -> item.getIntValue("sale_num")).reversed());
			JSONArray data = new JSONArray();
			for (Object o : Goods.page(stock, p).getJSONArray("list")) {
				data.add(goods(s, (JSONObject) o));
			}
			return data;
		});
		// 一件商品的活动，分页
		s.handle("/goods/query/specialgoods", p -> {
			JSONObject item = Goods.item(s, s.store(p.get("store_id")).getString("store_id"), p.get("goods_id"));
			JSONArray data = new JSONArray();
			for (JSONObject special : item == null ? new ArrayList<JSONObject>() : specials(s, item)) {
				JSONObject row = (JSONObject) special.clone();
				for (String key : new String[] { "goods_name", "price", "brand_id" }) {
					row.put(key, item.get(key));
				}
				row.put("sg_id", sgId(item));
				data.add(row);
			}
			return Goods.page(data, p).getJSONArray("list");
		});
		// 购物车：key 为空时新建；buy_num 为 1 或 -1，special_id 不为空时按该活动购买
		s.handle("/cart/add", p -> {
			String storeId = s.store(p.get("store_id")).getString("store_id");
			JSONObject cart = p.get("key") == null || p.get("key").isEmpty() ? newCart(s, storeId) : cart(s, p.get("key"));
			if (!storeId.equals(cart.getString("store_id")) || cart.containsKey("order_id")) {
				throw new Refusal("1003", "购物车已下单或不属于本店");
			}
			add(s, cart, p.get("special_id"), p.get("sg_id"), number(p.get("buy_num")));
			return view(s, cart);
		});
		// 由 data（[{sg_id, buy_num, special_id}]）建一个购物车
		s.handle("/order/create/order", p -> {
			JSONObject cart = newCart(s, s.store(p.get("store_id")).getString("store_id"));
			for (Object o : JSON.parseArray(p.get("data") == null ? "[]" : p.get("data"))) {
				JSONObject line = (JSONObject) o;
				add(s, cart, line.getString("special_id"), line.getString("sg_id"), line.getIntValue("buy_num"));
			}
			return view(s, cart);
		});
		// 购物车的二维码内容：顾客的应用扫到后向这个地址提交订单
		s.handle("/order/qrcode", p -> {
			JSONObject data = new JSONObject();
			data.put("qrcode", "http://api.store.example/store/order/place?key=" + cart(s, p.get("key")).getString("key"));
			return data;
		});
		s.handle("/order/result", p -> {
			JSONObject cart = cart(s, p.get("key"));
			JSONObject data = new JSONObject();
			data.put("status", cart.containsKey("order_id") ? "1" : "0");
			data.put("order_id", cart.getString("order_id"));
			return data;
		});
		// 顾客下单：phone 为顾客手机号，receive_type 1 自提、2 配送
		s.handle("/order/place", p -> place(s, cart(s, p.get("key")), p.get("phone"), p.get("receive_type")));
	}

	/** 门店四档配送费，没有时为 0。 */
	static JSONObject deliverys(StubServer s, String storeId) {
		storeId = s.store(storeId).getString("store_id");
		JSONArray all = s.state().getJSONArray("deliverys");
		for (Object o : all) {
			if (storeId.equals(((JSONObject) o).getString("store_id"))) {
				return (JSONObject) o;
			}
		}
		JSONObject fees = new JSONObject();
		fees.put("store_id", storeId);
		for (int i = 1; i <= 4; i++) {
			fees.put("range" + i, "0.00");
		}
		all.add(fees);
		return fees;
	}

	static String money(String v) {
		try {
			BigDecimal m = new BigDecimal(v).setScale(2, RoundingMode.HALF_UP);
			if (m.signum() >= 0) {
				return m.toPlainString();
			}
		} catch (RuntimeException e) {
			// 下面拒绝
		}
		throw new Refusal("1001", "金额格式不正确");
	}

	static int number(String v) {
		try {
			return Integer.parseInt(v);
		} catch (RuntimeException e) {
			throw new Refusal("1001", "数值格式不正确：" + v);
		}
	}

	/** 门店库存，给了品牌时只要该品牌的。 */
	static List<JSONObject> stock(StubServer s, String storeId, String brand) {
		storeId = s.store(storeId).getString("store_id");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object o : s.state().getJSONArray("stock")) {
			JSONObject item = (JSONObject) o;
			if (storeId.equals(item.getString("store_id"))
					&& (brand == null || brand.isEmpty() || brand.equals(item.getString("brand_id")))) {
				found.add(item);
			}
		}
		return found;
	}

	static String sgId(JSONObject item) {
		return item.getString("store_id") + "_" + item.getString("goods_id");
	}

	/** 在售商品一行：有活动的 type 为 1，strategy 列出各活动的方式；sub_amount 为每件立减，没有时 "0"。 */
	static JSONObject goods(StubServer s, JSONObject item) {
		JSONObject g = new JSONObject();
		for (String key : new String[] { "goods_id", "goods_name", "price", "cover_img", "brand_id", "total_stock" }) {
			g.put(key, item.getString(key));
		}
		g.put("sg_id", sgId(item));
		g.put("min_buy", "1");
		g.put("max_buy", item.getString("total_stock"));
		g.put("sub_amount", "0");
		for (Object o : s.state().getJSONArray("subsidies")) {
			JSONObject sub = (JSONObject) o;
			if (sgId(item).equals(sgId(sub))) {
				g.put("sub_amount", sub.getString("sub_amount"));
			}
		}
		JSONArray strategy = new JSONArray();
		for (JSONObject special : specials(s, item)) {
			strategy.add(special.getString("strategy"));
		}
		g.put("type", strategy.isEmpty() ? "0" : "1");
		g.put("strategy", strategy);
		return g;
	}

	/** 一件库存商品的活动：strategy 1 每件立减 special_subamount，2 满 full 减 special_subamount，3 赠 gift_goods。 */
	static List<JSONObject> specials(StubServer s, JSONObject item) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object o : s.state().getJSONArray("promotions")) {
			if (sgId(item).equals(sgId((JSONObject) o))) {
				found.add((JSONObject) o);
			}
		}
		return found;
	}

	static JSONObject special(StubServer s, String id) {
		for (Object o : s.state().getJSONArray("promotions")) {
			if (id.equals(((JSONObject) o).getString("special_id"))) {
				return (JSONObject) o;
			}
		}
		throw new Refusal("1002", "活动不存在");
	}

	static JSONObject newCart(StubServer s, String storeId) {
		JSONObject carts = s.state().getJSONObject("carts");
		if (carts == null) {
			s.state().put("carts", carts = new JSONObject());
		}
		JSONObject cart = new JSONObject();
		cart.put("key", storeId + "-" + Long.toString(System.nanoTime(), 36));
		cart.put("store_id", storeId);
		cart.put("lines", new JSONArray());
		carts.put(cart.getString("key"), cart);
		return cart;
	}

	static JSONObject cart(StubServer s, String key) {
		JSONObject carts = s.state().getJSONObject("carts");
		JSONObject cart = carts == null || key == null ? null : carts.getJSONObject(key);
		if (cart == null) {
			throw new Refusal("1002", "购物车不存在");
		}
		return cart;
	}

	/** 购物车里 sg_id（按活动 special_id 或不按活动）的件数加 n，减到 0 时移除。 */
	static void add(StubServer s, JSONObject cart, String specialId, String sgId, int n) {
		JSONObject item = null;
		for (JSONObject o : stock(s, cart.getString("store_id"), null)) {
			item = sgId(o).equals(sgId) ? o : item;
		}
		if (item == null) {
			throw new Refusal("1002", "商品不存在");
		}
		String special = specialId == null ? "" : specialId;
		if (!special.isEmpty() && specials(s, item).stream().noneMatch(sp -> special.equals(sp.getString("special_id")))) {
			throw new Refusal("1002", "该商品没有这个活动");
		}
		JSONArray lines = cart.getJSONArray("lines");
		JSONObject line = null;
		int inCart = 0;
		for (Object o : lines) {
			JSONObject l = (JSONObject) o;
			if (sgId.equals(l.getString("sg_id"))) {
				inCart += l.getIntValue("buy_num");
				line = special.equals(l.getString("special_id")) ? l : line;
			}
		}
		int num = (line == null ? 0 : line.getIntValue("buy_num")) + n;
		if (num < 0 || line == null && n <= 0) {
			throw new Refusal("1004", "购物车中没有该商品");
		}
		if (inCart + n > item.getIntValue("total_stock")) {
			throw new Refusal("1005", "库存不足");
		}
		if (line == null) {
			line = new JSONObject();
			line.put("sg_id", sgId);
			line.put("special_id", special);
			lines.add(line);
		}
		line.put("buy_num", num);
		if (num == 0) {
			lines.remove(line);
		}
	}

	/**
	 * 购物车的应答：key，total_amount（商品原价合计），sub_amount（立减和活动优惠合计），
	 * generals（不按活动的商品），specials（按活动分组的商品及活动说明、赠品）。
	 */
	static JSONObject view(StubServer s, JSONObject cart) {
		BigDecimal total = BigDecimal.ZERO, sub = BigDecimal.ZERO;
		JSONArray generals = new JSONArray();
		JSONObject groups = new JSONObject(true);
		for (Object o : cart.getJSONArray("lines")) {
			JSONObject line = (JSONObject) o;
			String storeId = cart.getString("store_id"), goodsId = line.getString("sg_id").substring(storeId.length() + 1);
			JSONObject g = goods(s, Goods.item(s, storeId, goodsId));
			int n = line.getIntValue("buy_num");
			g.put("buy_num", String.valueOf(n));
			g.put("goods_status", "1");
			g.put("special_subamount", "0");
			BigDecimal amount = new BigDecimal(g.getString("price")).multiply(BigDecimal.valueOf(n));
			total = total.add(amount);
			String id = line.getString("special_id");
			if (id.isEmpty()) {
				generals.add(g);
				sub = sub.add(new BigDecimal(g.getString("sub_amount")).multiply(BigDecimal.valueOf(n)));
				continue;
			}
			JSONObject special = special(s, id);
			g.put("special_subamount", special.getString("special_subamount"));
			JSONObject group = groups.getJSONObject(id);
			if (group == null) {
				group = new JSONObject();
				group.put("special_id", id);
				group.put("mk_strategy", special.getString("strategy"));
				group.put("subject", special.getString("subject"));
				group.put("strategy", special.getString("title"));
				group.put("status", "1");
				group.put("goodses", new JSONArray());
				group.put("amount", BigDecimal.ZERO);
				group.put("count", 0);
				groups.put(id, group);
			}
			group.getJSONArray("goodses").add(g);
			group.put("amount", group.getBigDecimal("amount").add(amount));
			group.put("count", group.getIntValue("count") + n);
			if ("1".equals(special.getString("strategy"))) {
				sub = sub.add(new BigDecimal(special.getString("special_subamount")).multiply(BigDecimal.valueOf(n)));
			}
		}
		JSONArray specials = new JSONArray();
		for (Object o : groups.values()) {
			JSONObject group = (JSONObject) o, special = special(s, group.getString("special_id"));
			if ("2".equals(group.getString("mk_strategy"))) {// 满减：达到 full 才减
				boolean reached = group.getBigDecimal("amount").compareTo(new BigDecimal(special.getString("full"))) >= 0;
				group.put("status", reached ? "1" : "0");
				sub = reached ? sub.add(new BigDecimal(special.getString("special_subamount"))) : sub;
			} else if ("3".equals(group.getString("mk_strategy"))) {// 赠品按购买件数
				JSONArray gifts = new JSONArray();
				for (Object gift : special.getJSONArray("gift_goods")) {
					JSONObject g = (JSONObject) ((JSONObject) gift).clone();
					g.put("num", String.valueOf(g.getIntValue("num") * group.getIntValue("count")));
					gifts.add(g);
				}
				JSONObject marketing = new JSONObject();
				marketing.put("gift_goods", gifts);
				group.put("marketing", marketing);
			}
			group.remove("amount");
			group.remove("count");
			specials.add(group);
		}
		JSONObject data = new JSONObject();
		data.put("key", cart.getString("key"));
		data.put("total_amount", String.valueOf(total.doubleValue()));
		data.put("sub_amount", String.valueOf(sub.doubleValue()));
		data.put("generals", generals);
		data.put("specials", specials);
		return data;
	}

	/** 下单的顾客：按手机号找，没有时新建。 */
	private static JSONObject customer(StubServer s, String phone) {
		JSONArray customers = s.state().getJSONArray("customers");
		for (Object c : customers) {
			if (phone.equals(((JSONObject) c).getString("phone"))) {
				return (JSONObject) c;
			}
		}
		JSONObject c = new JSONObject();
		c.put("cust_id", "C" + (2001 + customers.size()));
		c.put("name", phone);
		c.put("phone", phone);
		c.put("addresses", new JSONArray());
		customers.add(c);
		return c;
	}

	/** 顾客按购物车下单：订单放进 "orders"，购物车记下订单号。 */
	static JSONObject place(StubServer s, JSONObject cart, String phone, String receiveType) {
		if (cart.containsKey("order_id")) {
			throw new Refusal("1003", "该购物车已下单");
		}
		if (phone == null || !phone.matches("1\\d{10}")) {
			throw new Refusal("1001", "手机号不正确");
		}
		JSONObject view = view(s, cart);
		JSONArray goodslist = new JSONArray();
		int count = 0;
		List<Object> groups = new ArrayList<Object>(view.getJSONArray("specials"));
		JSONObject general = new JSONObject();
		general.put("goodses", view.getJSONArray("generals"));
		groups.add(0, general);
		for (Object o : groups) {
			JSONObject group = (JSONObject) o;
			for (Object go : group.getJSONArray("goodses")) {
				JSONObject g = (JSONObject) go, line = new JSONObject();
				for (String key : new String[] { "goods_id", "sg_id", "goods_name", "price", "buy_num", "cover_img" }) {
					line.put(key, g.getString(key));
				}
				line.put("special_id", group.getString("special_id") == null ? "" : group.getString("special_id"));
				JSONArray gifts = new JSONArray();
				if (group.containsKey("marketing") && group.getJSONArray("goodses").indexOf(g) == 0) {
					for (Object gift : group.getJSONObject("marketing").getJSONArray("gift_goods")) {
						JSONObject gg = new JSONObject();
						gg.put("goods_name", ((JSONObject) gift).getString("goods_name"));
						gg.put("price", ((JSONObject) gift).getString("goods_price"));
						gg.put("buy_num", ((JSONObject) gift).getString("num"));
						gifts.add(gg);
					}
				}
				line.put("giftgoodslist", gifts);
				goodslist.add(line);
				count += g.getIntValue("buy_num");
			}
		}
		if (count == 0) {
			throw new Refusal("1004", "购物车是空的");
		}
		JSONArray orders = s.state().getJSONArray("orders");
		if (orders == null) {
			s.state().put("orders", orders = new JSONArray());
		}
		Date now = new Date();
		JSONObject order = new JSONObject();
		order.put("id", new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%03d", orders.size() + 1));
		order.put("store_id", cart.getString("store_id"));
		order.put("receive_type", "2".equals(receiveType) ? 2 : 1);
		order.put("key", cart.getString("key"));
		order.put("phone", phone);
		JSONObject customer = customer(s, phone);
		order.put("cust_id", customer.getString("cust_id"));
		JSONArray addresses = customer.getJSONArray("addresses");
		order.put("addr_id", order.getIntValue("receive_type") == 2 && !addresses.isEmpty()
				? addresses.getJSONObject(0).getString("addr_id") : "");
		order.put("paychannel", "");
		order.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
		order.put("pay_result", 0);
		order.put("status", 0);
		order.put("total_goods", String.valueOf(count));
		BigDecimal total = new BigDecimal(view.getString("total_amount")), sub = new BigDecimal(view.getString("sub_amount"));
		order.put("real_amount", total.subtract(sub).doubleValue());
		order.put("total_subsidy", view.getString("sub_amount"));
		order.put("goods", goodslist);
		orders.add(order);
		cart.put("order_id", order.getString("id"));
		return order;
	}
}
