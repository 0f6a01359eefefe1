/*
 * 代替平台后台的测试桩：门店注册（短信、账号、门店资料、证件上传）、省市区与各城市的经销商。
 */
package stubserver;

import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class Registration {

	static void register(StubServer s) {
		// 注册短信：手机号须合法且未注册，已注册的答 1004
		s.handle("/smsauth/register", p -> {
			s.sendSms(newPhone(s, p.get("login_phone")));
			return null;
		});
		// 注册账号：新门店从第 1 步（待完善资料）开始，未审核
		s.handle("/store/register", p -> {
			String phone = newPhone(s, p.get("login_phone"));
			String password = Accounts.password(p.get("login_pwd"));
			s.checkSms(phone, p.get("sms_code"));
			JSONArray stores = s.state().getJSONArray("stores");
			int id = 0;
			for (int i = 0; i < stores.size(); i++) {
				id = Math.max(id, stores.getJSONObject(i).getIntValue("store_id"));
			}
			JSONObject store = new JSONObject();
			store.put("store_id", String.valueOf(id + 1));
			store.put("login_phone", phone);
			store.put("password", password);
			store.put("admin", "1");
			store.put("step", "1");
			store.put("auth", "0");
			store.put("type", 0);
			store.put("operators", new JSONArray());
			stores.add(store);
			JSONObject data = new JSONObject();
			data.put("store_id", store.getString("store_id"));
			return data;
		});
		// 门店资料：经销商供货门店（type 3）须选本城市的经销商；完成后到第 2 步（待上传证件）
		s.handle("/store/info/complete", p -> {
			JSONObject store = s.store(p.get("store_id"));
			for (String key : new String[] { "name", "company_name", "phone", "contact", "province", "city", "area", "address", "site_code" }) {
				if (p.get(key) == null || p.get(key).trim().isEmpty()) {
					throw new Refusal("1001", "门店资料不完整：" + key);
				}
			}
			String type = p.get("type");
			if (!"2".equals(type) && !"3".equals(type)) {
				throw new Refusal("1001", "门店类型不正确");
			}
			if ("3".equals(type) && dealer(s, p.get("dealer_id"), p.get("site_code")) == null) {
				throw new Refusal("1002", "请选择本城市的经销商");
			}
			for (String key : new String[] { "name", "company_name", "phone", "contact", "province", "city", "area", "address", "site_code", "dealer_id" }) {
				store.put(key, p.get(key));
			}
			store.put("type", Integer.parseInt(type));
			store.put("step", "2");
			return null;
		});
		s.handle("/store/province/list", p -> {
			JSONArray data = new JSONArray();
			for (Object o : s.state().getJSONArray("regions")) {
				data.add(pick((JSONObject) o, "id", "province"));
			}
			return data;
		});
		s.handle("/store/city/list", p -> {
			JSONArray data = new JSONArray();
			for (Object o : region(s.state().getJSONArray("regions"), p.get("province_id"), "省份").getJSONArray("cities")) {
				data.add(pick((JSONObject) o, "id", "city"));
			}
			return data;
		});
		// 区县带着它所属城市的 id（门店的 site_code）
		s.handle("/store/area/list", p -> {
			JSONObject city = null;
			for (Object o : s.state().getJSONArray("regions")) {
				for (Object c : ((JSONObject) o).getJSONArray("cities")) {
					if (((JSONObject) c).getString("id").equals(p.get("city_id"))) {
						city = (JSONObject) c;
					}
				}
			}
			if (city == null) {
				throw new Refusal("1002", "城市不存在");
			}
			JSONArray data = new JSONArray();
			for (Object o : city.getJSONArray("areas")) {
				JSONObject area = pick((JSONObject) o, "id", "area");
				area.put("city_id", city.getString("id"));
				data.add(area);
			}
			return data;
		});
		// 为某城市（site_code）供货的经销商，按页返回
		s.handle("/goods/regalldealer", p -> {
			JSONArray dealers = new JSONArray();
			for (Object o : s.state().getJSONArray("city_dealers")) {
				if (((JSONObject) o).getString("city_id").equals(p.get("site_code"))) {
					dealers.add(pick((JSONObject) o, "dealer_id", "name", "company_tel", "company_address"));
				}
			}
			int page = number(p, "page", 1), rows = number(p, "rows", 10);
			JSONObject data = new JSONObject();
			data.put("list", new JSONArray(dealers.subList(Math.min((page - 1) * rows, dealers.size()), Math.min(page * rows, dealers.size()))));
			data.put("totalPage", (dealers.size() + rows - 1) / rows);
			return data;
		});
		// 证件上传（multipart，文件到达时已是图片地址）：四张证件和门店照片齐全后到第 3 步（待审核）
		s.handle("/store/auth/complete", p -> {
			JSONObject store = s.store(p.get("store_id"));
			for (String key : new String[] { "id_img_pros", "id_img_cons", "business_img", "hygiene_img", "store_img" }) {
				if (p.get(key) == null) {
					throw new Refusal("9999", "请上传全部证件照片");
				}
			}
			for (String key : new String[] { "id_img_pros", "id_img_cons", "business_img", "hygiene_img" }) {
				store.put(key, p.get(key));
			}
			store.put("img", p.get("store_img"));
			store.put("step", "3");
			return null;
		});
	}

	/** 合法且未注册的手机号。 */
	static String newPhone(StubServer s, String phone) {
		if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
			throw new Refusal("1001", "请输入正确的手机号");
		}
		try {
			Accounts.account(s, phone);
		} catch (Refusal notFound) {
			return phone;
		}
		throw new Refusal("1004", "该手机号已注册");
	}

	/** 为城市 cityId 供货的经销商 dealerId，没有时为 null。 */
	private static JSONObject dealer(StubServer s, String dealerId, String cityId) {
		for (Object o : s.state().getJSONArray("city_dealers")) {
			JSONObject dealer = (JSONObject) o;
			if (dealer.getString("dealer_id").equals(dealerId) && dealer.getString("city_id").equals(cityId)) {
				return dealer;
			}
		}
		return null;
	}

	private static JSONObject region(JSONArray list, String id, String what) {
		for (Object o : list) {
			if (((JSONObject) o).getString("id").equals(id)) {
				return (JSONObject) o;
			}
		}
		throw new Refusal("1002", what + "不存在");
	}

	private static JSONObject pick(JSONObject from, String... keys) {
		JSONObject to = new JSONObject();
		for (String key : keys) {
			to.put(key, from.getString(key));
		}
		return to;
	}

	private static int number(Map<String, String> p, String key, int otherwise) {
		try {
			return Math.max(1, Integer.parseInt(p.get(key)));
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
