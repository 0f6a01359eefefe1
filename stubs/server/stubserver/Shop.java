/*
 * 代替平台后台的测试桩：门店首页的概况、营业与配送开关、门店资料与头像、操作员、消息、门店二维码、分享与意见反馈。
 */
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

class Shop {

	static void register(StubServer s) {
		// 门店概况：资料、粉丝与优惠券、未读消息、各类待办订单数，都按当前数据算
		s.handle("/store/info", p -> {
			JSONObject store = s.store(p.get("store_id"));
			String id = store.getString("store_id");
			JSONObject info = new JSONObject();
			for (String key : new String[] { "name", "company_name", "phone", "contact", "province", "city", "area", "address", "img", "invite_code" }) {
				info.put(key, store.getString(key));
			}
			info.put("status", status(store));
			info.put("auth", store.getIntValue("auth"));
			info.put("type", store.getIntValue("type"));
			for (String key : new String[] { "deliver", "deliver_range", "receipt", "level" }) {
				info.put(key, store.getIntValue(key));
			}
			info.put("deliver_amount", store.containsKey("deliver_amount") ? store.getString("deliver_amount") : "0");
			info.put("score", store.getDoubleValue("score"));
			JSONObject counts = new JSONObject();
			counts.put("fans", count(s, "fans", id, null));
			counts.put("sendcoupon", count(s, "coupons", id, null));
			counts.put("usecoupon", count(s, "coupons", id, "used"));
			// 待发货：已付款、未完成的配送单；配送中：status 4；待自提：已付款、未完成的自提单（数字以字符串给出）
			int shipment = 0, deliver = 0, since = 0;
			for (Object o : list(s, "orders")) {
				JSONObject order = (JSONObject) o;
				if (id.equals(order.getString("store_id"))) {
					boolean waiting = order.getIntValue("pay_result") == 1 && order.getIntValue("status") == 0;
					shipment += waiting && order.getIntValue("receive_type") == 2 ? 1 : 0;
					since += waiting && order.getIntValue("receive_type") == 1 ? 1 : 0;
					deliver += order.getIntValue("status") == 4 ? 1 : 0;
				}
			}
			JSONObject orders = new JSONObject();
			orders.put("shipmentnum", String.valueOf(shipment));
			orders.put("delivernum", String.valueOf(deliver));
			orders.put("sincenum", String.valueOf(since));
			JSONObject data = new JSONObject();
			data.put("store", info);
			data.put("couponandfans", counts);
			data.put("ordermessages", orders);
			data.put("messages", count(s, "messages", id, "unread"));
			return data;
		});
		// 营业状态：status 为新状态（1 营业，0 休息）；审核中的门店不能改
		s.handle("/store/status/change", p -> {
			JSONObject store = audited(s, p.get("store_id"));
			if (status(store) == 2) {
				throw new Refusal("1003", "门店审核中，不能更改营业状态");
			}
			if (!"0".equals(p.get("status")) && !"1".equals(p.get("status"))) {
				throw new Refusal("1001", "营业状态不正确");
			}
			store.put("status", Integer.parseInt(p.get("status")));
			return null;
		});
		// 配送服务：每次切换开与关
		s.handle("/store/deliver/change", p -> {
			JSONObject store = audited(s, p.get("store_id"));
			store.put("deliver", store.getIntValue("deliver") == 1 ? 0 : 1);
			return null;
		});
		s.handle("/app/share", p -> {
			JSONObject store = s.store(p.get("store_id"));
			JSONObject data = new JSONObject();
			data.put("id", store.getString("store_id"));
			data.put("title", store.getString("name"));
			data.put("connt", join(store.getString("province"), store.getString("city"), store.getString("area"), store.getString("address"))
					+ (store.getIntValue("deliver") == 1 ? "，满" + store.getString("deliver_amount") + "元送货上门" : "，到店自提"));
			data.put("url", shareUrl(store.getString("store_id")));
			return data;
		});
		// 门店资料：只改送来的非空项；门店类型为 2 或 3
		s.handle("/store/info/update", p -> {
			JSONObject store = s.store(p.get("store_id"));
			String type = p.get("type");
			if (!empty(type) && !"2".equals(type) && !"3".equals(type)) {
				throw new Refusal("1001", "门店类型不正确");
			}
			if (!empty(p.get("contact")) && p.get("contact").length() > 15) {
				throw new Refusal("1001", "联系人不超过15个字");
			}
			for (String key : new String[] { "name", "phone", "contact", "site_code", "province", "city", "area", "address" }) {
				if (!empty(p.get(key))) {
					store.put(key, p.get(key).trim());
				}
			}
			if (!empty(type)) {
				store.put("type", Integer.parseInt(type));
			}
			return null;
		});
		// 门店头像（multipart，文件到达时已是图片地址）
		s.handle("/store/headimage/update", p -> {
			JSONObject store = s.store(p.get("store_id"));
			if (p.get("store_img") == null) {
				throw new Refusal("9999", "请选择门店图片");
			}
			store.put("img", p.get("store_img"));
			return null;
		});
		s.handle("/store/operator/admin", p -> {
			JSONObject data = new JSONObject();
			data.put("admin", s.store(p.get("store_id")).getString("login_phone"));
			return data;
		});
		s.handle("/store/operator/list", p -> {
			JSONArray data = new JSONArray();
			for (Object o : operators(s.store(p.get("store_id")))) {
				JSONObject op = new JSONObject();
				op.put("login_phone", ((JSONObject) o).getString("login_phone"));
				op.put("status", ((JSONObject) o).getString("status"));
				data.add(op);
			}
			return data;
		});
		// 删除、停用、启用操作员：只有门店的管理员（login_phone）能做
		s.handle("/store/operator/del", p -> {
			JSONObject store = s.store(p.get("store_id"));
			operators(store).remove(operator(admin(store, p.get("login_phone")), p.get("phone")));
			return null;
		});
		s.handle("/store/lockoperator", p -> {
			JSONObject op = operator(admin(s.store(p.get("store_id")), p.get("login_phone")), p.get("phone"));
			if (!"0".equals(p.get("status")) && !"1".equals(p.get("status"))) {
				throw new Refusal("1001", "状态不正确");
			}
			op.put("status", p.get("status"));
			return null;
		});
		// 添加操作员：验证码发给新操作员的手机号，它须合法且未注册
		s.handle("/smsauth/addoperator", p -> {
			s.sendSms(Registration.newPhone(s, p.get("login_phone")));
			return null;
		});
		s.handle("/store/addoperator", p -> {
			JSONObject store = s.store(p.get("store_id"));
			String phone = Registration.newPhone(s, p.get("login_phone"));
			String password = Accounts.password(p.get("login_pwd"));
			s.checkSms(phone, p.get("sms_code"));
			JSONObject op = new JSONObject();
			op.put("login_phone", phone);
			op.put("password", password);
			op.put("admin", "0");
			op.put("status", "1");
			operators(store).add(op);
			return null;
		});
		// 消息：新的在前，按页返回
		s.handle("/store/msg/list", p -> {
			String id = s.store(p.get("store_id")).getString("store_id");
			JSONArray mine = new JSONArray();
			for (Object o : list(s, "messages")) {
				if (id.equals(((JSONObject) o).getString("store_id"))) {
					mine.add(pick((JSONObject) o, "msg_id", "title", "content", "create_time", "status"));
				}
			}
			mine.sort((a, b) -> ((JSONObject) b).getString("create_time").compareTo(((JSONObject) a).getString("create_time")));
			int page = number(p, "page"), rows = number(p, "rows");
			JSONObject data = new JSONObject();
			data.put("list", new JSONArray(mine.subList(Math.min((page - 1) * rows, mine.size()), Math.min(page * rows, mine.size()))));
			data.put("totalPage", Math.max(1, (mine.size() + rows - 1) / rows));
			return data;
		});
		s.handle("/store/msg/read", p -> {
			for (Object o : list(s, "messages")) {
				if (((JSONObject) o).getString("msg_id").equals(p.get("msg_id"))) {
					((JSONObject) o).put("status", "1");
					return null;
				}
			}
			throw new Refusal("1002", "消息不存在");
		});
		s.handle("/store/feedback", p -> {
			s.store(p.get("store_id"));
			if (empty(p.get("feedback_content"))) {
				throw new Refusal("1001", "反馈内容不能为空");
			}
			if (!s.state().containsKey("feedback")) {
				s.state().put("feedback", new JSONArray());
			}
			JSONObject feedback = new JSONObject();
			for (String key : new String[] { "store_id", "feedback_content", "contact_mode", "login_phone" }) {
				feedback.put(key, p.get(key));
			}
			s.state().getJSONArray("feedback").add(feedback);
			return null;
		});
		// 门店二维码：GET /store/qrcode/<store_id>，内容为门店的分享地址
		s.get("/store/qrcode/", id -> {
			try {
				s.store(id);
				BitMatrix m = new QRCodeWriter().encode(shareUrl(id), BarcodeFormat.QR_CODE, 240, 240);
				BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
				for (int x = 0; x < m.getWidth(); x++) {
					for (int y = 0; y < m.getHeight(); y++) {
						image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
					}
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(image, "png", out);
				return out.toByteArray();
			} catch (Refusal | WriterException | IOException e) {
				return null;
			}
		});
	}

	/** 顾客打开的门店页面 */
	static String shareUrl(String storeId) {
		return "http://api.store.example/store/shop/" + storeId;
	}

	/** 营业状态：没有记下的（新注册的门店）为 2，审核中 */
	private static int status(JSONObject store) {
		return store.containsKey("status") ? store.getIntValue("status") : 2;
	}

	/** 已通过审核的门店 */
	private static JSONObject audited(StubServer s, String storeId) {
		JSONObject store = s.store(storeId);
		if (!"1".equals(store.getString("auth"))) {
			throw new Refusal("1003", "门店尚未通过审核");
		}
		return store;
	}

	private static JSONObject admin(JSONObject store, String phone) {
		if (phone == null || !phone.equals(store.getString("login_phone"))) {
			throw new Refusal("1004", "只有门店管理员可以管理操作员");
		}
		return store;
	}

	private static JSONArray operators(JSONObject store) {
		if (store.getJSONArray("operators") == null) {
			store.put("operators", new JSONArray());
		}
		return store.getJSONArray("operators");
	}

	private static JSONObject operator(JSONObject store, String phone) {
		for (Object o : operators(store)) {
			if (((JSONObject) o).getString("login_phone").equals(phone)) {
				return (JSONObject) o;
			}
		}
		throw new Refusal("1002", "操作员不存在");
	}

	private static JSONArray list(StubServer s, String key) {
		JSONArray list = s.state().getJSONArray(key);
		return list == null ? new JSONArray() : list;
	}

	/** 门店在 key 下的条数；what 为 "used" 只数用掉的优惠券，为 "unread" 只数未读消息 */
	private static int count(StubServer s, String key, String storeId, String what) {
		int n = 0;
		for (Object o : list(s, key)) {
			JSONObject e = (JSONObject) o;
			if (storeId.equals(e.getString("store_id")) && (what == null
					|| what.equals("used") && e.getBooleanValue("used") || what.equals("unread") && "0".equals(e.getString("status")))) {
				n++;
			}
		}
		return n;
	}

	private static String join(String... parts) {
		StringBuilder b = new StringBuilder();
		for (String part : parts) {
			b.append(part == null ? "" : part);
		}
		return b.toString();
	}

	private static boolean empty(String v) {
		return v == null || v.trim().isEmpty();
	}

	private static JSONObject pick(JSONObject from, String... keys) {
		JSONObject to = new JSONObject();
		for (String key : keys) {
			to.put(key, from.getString(key));
		}
		return to;
	}

	private static int number(Map<String, String> p, String key) {
		try {
			return Math.max(1, Integer.parseInt(p.get(key)));
		} catch (NumberFormatException e) {
			return key.equals("rows") ? 10 : 1;
		}
	}
}
