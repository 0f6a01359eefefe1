/*
 * 代替平台后台的测试桩：账号接口（密码登录、短信验证码登录、找回密码）、版本检查与其下载地址。
 */
package stubserver;

import java.nio.charset.StandardCharsets;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class Accounts {

	static void register(StubServer s) {
		s.handle("/store/login", p -> {
			JSONObject[] found = account(s, p.get("login_phone"));
			String password = p.get("login_pwd");
			if (password == null || password.isEmpty()) {
				throw new Refusal("1001", "密码不能为空");
			}
			if (!password.equals(found[1].getString("password"))) {
				throw new Refusal("1003", "密码错误");
			}
			return login(found);
		});
		s.handle("/store/logincode", p -> {
			account(s, p.get("login_phone"));
			s.sendSms(p.get("login_phone"));
			return null;
		});
		s.handle("/store/quicklogin", p -> {
			JSONObject[] found = account(s, p.get("login_phone"));
			s.checkSms(p.get("login_phone"), p.get("sms_code"));
			return login(found);
		});
		// 找回密码：给已注册的手机号发验证码，凭验证码设新密码
		s.handle("/smsauth/findpwd", p -> {
			account(s, p.get("login_phone"));
			s.sendSms(p.get("login_phone"));
			return null;
		});
		s.handle("/store/loginpwd/reset", p -> {
			JSONObject[] found = account(s, p.get("login_phone"));
			String password = password(p.get("login_pwd"));
			s.checkSms(p.get("login_phone"), p.get("sms_code"));
			found[1].put("password", password);
			return null;
		});
		s.handle("/app/version/check", p -> {
			JSONObject version = s.state().getJSONObject("app_version");
			String current = p.get("app_version");
			if (compare(current, version.getString("version_no")) >= 0) {
				throw new Refusal("1001", "已是最新版本");
			}
			JSONObject data = new JSONObject();
			for (String key : new String[] { "down_addr", "version_no", "file_size", "public_time", "update_content" }) {
				data.put(key, version.getString(key));
			}
			// 低于最低可用版本时必须更新
			data.put("is_update", compare(current, version.getString("min_version")) < 0 ? 1 : 0);
			return data;
		});
		// 版本检查给出的下载地址：送回一个小的替身文件（只是文字，不是真的安装包）
		s.get("/download/", name -> s.state().getJSONObject("app_version").getString("down_addr").endsWith("/download/" + name)
				? ("替身安装包 " + name).getBytes(StandardCharsets.UTF_8) : null);
	}

	/** 手机号对应的 {门店, 账号}：门店的管理员账号本身，或它的一个操作员。 */
	static JSONObject[] account(StubServer s, String phone) {
		if (phone == null || phone.isEmpty()) {
			throw new Refusal("1001", "手机号不能为空");
		}
		JSONArray stores = s.state().getJSONArray("stores");
		for (int i = 0; i < stores.size(); i++) {
			JSONObject store = stores.getJSONObject(i);
			if (phone.equals(store.getString("login_phone"))) {
				return new JSONObject[] { store, store };
			}
			JSONArray operators = store.getJSONArray("operators");
			for (int j = 0; operators != null && j < operators.size(); j++) {
				if (phone.equals(operators.getJSONObject(j).getString("login_phone"))) {
					return new JSONObject[] { store, operators.getJSONObject(j) };
				}
			}
		}
		throw new Refusal("1002", "该手机号未注册");
	}

	/** 新密码须为 4 到 20 位。 */
	static String password(String password) {
		if (password == null || password.length() < 4 || password.length() > 20) {
			throw new Refusal("1001", "密码长度为4到20位");
		}
		return password;
	}

	private static JSONObject login(JSONObject[] found) {
		JSONObject store = found[0], account = found[1];
		if (account != store && !"1".equals(account.getString("status"))) {
			throw new Refusal("1005", "该账号已被停用");
		}
		JSONObject data = new JSONObject();
		data.put("store_id", store.getString("store_id"));
		data.put("step", store.getString("step"));
		data.put("auth", store.getString("auth"));
		data.put("admin", account.getString("admin"));
		data.put("type", store.getIntValue("type"));
		return data;
	}

	/** 比较 "1.2.3" 形式的版本号，空的算作最低。 */
	private static int compare(String a, String b) {
		String[] x = a == null ? new String[0] : a.split("\\."), y = b == null ? new String[0] : b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(number(x, i), number(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int number(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
