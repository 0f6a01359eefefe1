package cn.fenlezo.shanjiuke.md;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.beltara.md.utils.AES;
import com.beltara.md.utils.Config;

import stubserver.StubServer;

/** 测试的共同基类：启动桩服务器并在每个测试前重置它的数据。 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static StubServer server = StubServer.get();

	@Before
	public void resetServer() {
		server.reset();
	}

	/** 处理主线程消息，直到条件成立；约 10 秒后仍不成立则失败。 */
	protected static void await(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("等待超时");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** 像 Activity_login 登录成功后那样保存种子门店的登录信息。 */
	protected void signIn() {
		JSONObject shop = server.state().getJSONArray("stores").getJSONObject(0);
		Config.setShopType(shop.getIntValue("type"));
		Config.setLoginstep(shop.getString("step"));
		Config.setLoginId(shop.getString("store_id"));
		Config.setLoginphone(shop.getString("login_phone"));
		Config.setLoginps(AES.encrypt(shop.getString("password")));
		Config.setLoginadmin(shop.getString("admin"));
		Config.setLoginauth(shop.getString("auth"));
	}
}
