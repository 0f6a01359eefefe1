/*
 * Base class for the Robolectric tests. It holds one stub server shared by every test and resets
 * its data before each test. It also provides helpers to start activities, type, click, wait for
 * toasts or started screens, pull refresh lists and reach the brand panel. All waiting goes
 * through await(), which keeps draining the main looper and sleeping briefly until a condition
 * holds, giving other threads time to post their results.
 */
package cn.fenlezo.shanjiuke.md;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beltara.md.utils.AES;
import com.beltara.md.utils.Config;

import cn.fenlezo.shanjiuke.md.ui.fragment.GoodsInfoFragment;

import stubserver.StubServer;

/** 测试的共同基类：启动桩服务器并在每个测试前重置它的数据。 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Static, so every test uses the same server instance; only its data is reset per test.
	 */
	protected static StubServer server = StubServer.get();

	@Before
	public void resetServer() {
		server.reset();
	}

	/** 处理主线程消息，直到条件成立；约 10 秒后仍不成立则失败。 */
	protected static void await(BooleanSupplier cond) {
		// A 10-second wall-clock deadline, checked before each idle.
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("等待超时");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The short sleep lets other threads make progress between idles.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** 像 Activity_login 登录成功后那样保存种子门店的登录信息。 */
	protected void signIn() {
		// Uses the first seeded store.
		JSONObject shop = server.state().getJSONArray("stores").getJSONObject(0);
		Config.setShopType(shop.getIntValue("type"));
		Config.setLoginstep(shop.getString("step"));
		Config.setLoginId(shop.getString("store_id"));
		Config.setLoginphone(shop.getString("login_phone"));
		Config.setLoginps(AES.encrypt(shop.getString("password")));
		Config.setLoginadmin(shop.getString("admin"));
		Config.setLoginauth(shop.getString("auth"));
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** 列表第 position 行里的文字。 */
	protected static String text(AdapterView<?> list, int position, int id) {
		return text(list.getAdapter().getView(position, null, list), id);
	}

	/** 在下拉刷新视图上拖动 dy 像素（正数下拉刷新，负数上拉加载）。 */
	protected static void pull(View view, int dy) {
		// Idles first so that pending layout and loads finish before the touch.
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// The touch goes down at y 200, moves to 200 + dy twice and lifts there. On
		// WaterDropListView the first move carries the whole dy and the second carries none, so a
		// dy of 108 opens the header 60 pixels.
		int[][] moves = { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, dy }, { MotionEvent.ACTION_MOVE, dy },
				{ MotionEvent.ACTION_UP, dy } };
		for (int[] m : moves) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 10, 200 + m[1], 0));
		}
	}

	/** 品牌面板（GoodsInfoFragment）里的列表，面板未载入时为 null。 */
	protected static ListView brands(FragmentActivity screen) {
		GoodsInfoFragment panel = (GoodsInfoFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		// Null while the panel fragment is absent or its view is not created yet.
		return panel == null || panel.getView() == null ? null : (ListView) panel.getView().findViewById(R.id.listView);
	}

	/** 打开品牌面板（等它载入），点第 category 个分类，再点它的第 brand 个品牌。 */
	protected static void pickBrand(FragmentActivity screen, int category, int brand) {
		screen.findViewById(R.id.lin_apply2).performClick();
		await(() -> brands(screen) != null && brands(screen).getAdapter().getCount() > 0);
		((ListView) screen.findViewById(R.id.listview)).performItemClick(null, category, category);
		shadowOf(Looper.getMainLooper()).idle();
		// The chosen category is expected to show as one row that holds its brand grid.
		await(() -> brands(screen).getAdapter().getCount() == 1);
		ListView brands = brands(screen);
		((AdapterView<?>) brands.getAdapter().getView(0, null, brands).findViewById(R.id.listview_item_gridview))
				.performItemClick(null, brand, brand);
	}

	/** 关掉界面，它须已不再收品牌面板的广播。 */
	protected static void closeWithoutBrandReceiver(ActivityController<?> screen) {
		// Full teardown, so unregistering in any of these lifecycle steps counts.
		screen.pause().stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent("com.beltara.md.update.brandtype")).isEmpty());
	}

	protected static <T extends Activity> T start(Class<T> c, Intent intent) {
		// setup() runs create, start and resume, and makes the activity visible.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** 等到界面以 startActivityForResult 打开下一个界面。 */
	protected static IntentForResult startedForResult(Activity a) {
		IntentForResult[] next = new IntentForResult[1];
		await(() -> (next[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
		// The same start is also queued as a plain started activity. Popping it keeps a later
		// started() from returning this intent.
		shadowOf(a).getNextStartedActivity();
		return next[0];
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Passes once the newest toast has exactly this text.
	 */
	protected static void clickAndToast(Activity a, int id, String toast) {
		a.findViewById(id).performClick();
		await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}
}
