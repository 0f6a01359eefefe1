/*
 * Calls the network layer directly against the stub server inherited from AppTest. Login is sent
 * with the first store's credentials, and its callbacks land in Reply. The tests wait until a path
 * is set, then check which callback ran and what it carried. The upload test installs a handler on
 * the head-image path that captures the request parameters, then reads the stored file back
 * through the URL the server hands it.
 */
package cn.fenlezo.shanjiuke.md;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

import android.os.Looper;

import cn.beltara.md.bean.FileItem;
import cn.beltara.md.net.base.NetListenner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_login;
import com.beltara.md.utils.Upload;

public class NetworkTest extends AppTest {

	/** 记下应答到达的接口、结果和线程。 */
	static class Reply implements NetListenner {
		String path;
		SJKResponse data, error;
		boolean onMain;

		public void onConnectionRecieveData(String InterFace, SJKResponse response) {
			path = InterFace;
			data = response;
			onMain = Looper.getMainLooper().isCurrentThread();
		}

		public void onConnectionError(String InterFace, SJKResponse response) {
			path = InterFace;
			error = response;
		}
	}

	/**
	 * Credentials and ids are read from the live server state, so the assertions follow whatever
	 * the stub holds for its first store rather than fixed literals.
	 */
	private JSONObject shop() {
		return server.state().getJSONArray("stores").getJSONObject(0);
	}

	@Test
	public void loginAnswersOnTheMainLooperWithTheShop() {
		Reply reply = new Reply();
		new Task_login(reply, shop().getString("login_phone"), shop().getString("password"));
		// Constructing Task_login is all it takes to send the request; nothing else is called on
		// it.
		await(() -> reply.path != null);
		assertNull(reply.error);
		assertEquals("/store/login", reply.path);
		assertTrue(reply.onMain);
		assertEquals(shop().getString("store_id"), reply.data.getString("store_id"));
		assertEquals("3", reply.data.getString("step"));
		assertEquals("1", reply.data.getString("auth"));
		assertEquals("1", reply.data.getString("admin"));
		assertEquals(2, (int) reply.data.getInteger("type"));
	}

	@Test
	public void wrongPasswordComesBackAsAnErrorWithTheServersMessage() {
		Reply reply = new Reply();
		new Task_login(reply, shop().getString("login_phone"), "wrong-password");
		await(() -> reply.path != null);
		assertNull(reply.data);
		assertEquals("密码错误", reply.error.getMsg());
	}

	@Test
	public void uploadReachesTheHttpsUrlWithItsFieldsAndFile() throws Exception {
		// A one-element array lets the handler lambda hand the captured parameters back to the
		// test.
		Map<String, String>[] got = new Map[1];
		server.handle("/store/headimage/update", p -> {
			got[0] = p;
			return null;
		});
		// Arbitrary bytes whose exact round trip is checked at the end.
		byte[] image = { (byte) 0xFF, (byte) 0xD8, 0, 13, 10, '-', '-', 1, 2, 3 };
		// The handler is registered without the URL's extra leading /store segment. The query
		// value x must still appear among the captured parameters, beside the form field.
		String result = Upload.upload("https://api.shop.example/store/store/headimage/update?req_no=x",
				Collections.singletonMap("store_id", "8001"),
				Collections.singletonMap("store_img", new FileItem("a.jpg", image)));
		assertEquals("0000", JSON.parseObject(result).getString("code"));
		assertEquals("x", got[0].get("req_no"));
		assertEquals("8001", got[0].get("store_id"));
		// The store_img parameter holds a URL to the uploaded file. Reading it one byte at a time
		// must give back the original array exactly.
		InputStream in = new URL(got[0].get("store_img")).openStream();
		ByteArrayOutputStream served = new ByteArrayOutputStream();
		for (int c; (c = in.read()) >= 0;) {
			served.write(c);
		}
		assertArrayEquals(image, served.toByteArray());
	}
}
