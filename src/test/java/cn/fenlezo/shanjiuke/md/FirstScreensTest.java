/*
 * Checks where the splash, guide, first-login, login and tab screens go next, driving each screen
 * under Robolectric by clicks and key events. Most tests build an activity, click a view, then
 * call next. next advances the main looper until that activity has started another one, and
 * returns the target's class name. skipGuide and signIn write stored state that the splash reads,
 * so they run before the screen is built. The back-key test puts in a SecurityManager only for the
 * second press and always removes it in finally.
 */
package cn.fenlezo.shanjiuke.md;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.beltara.md.activity.myinfo.Activity_firstlogin;
import com.beltara.md.activity.myinfo.Activity_flash;
import com.beltara.md.activity.myinfo.Activity_guide;
import com.beltara.md.activity.myinfo.Activity_login;
import com.beltara.md.activity.myinfo.Activity_regist1;
import com.beltara.md.activity.myinfo.TabActivity;
import com.beltara.md.application.SJKApp;
import com.beltara.md.utils.AES;
import com.beltara.md.utils.Config;

/** 启动页、引导页、首次登录、登录与主界面的标签。 */
public class FirstScreensTest extends AppTest {

	/** 让时间前进，直到 a 启动下一个界面，返回它的类名。 */
	private static String next(Activity a) {
		// A one-element array lets the lambda pass the started Intent back out, because a lambda
		// cannot assign to a local variable.
		Intent[] started = new Intent[1];
		await(() -> {
			// Each time the condition is checked, the main looper's clock moves on 500 ms, so
			// delayed posts such as a splash timer get to run. A start posted after 1200 ms is
			// first seen on the third check, at 1500 ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			// getNextStartedActivity removes the start it returns, so a later call on the same
			// activity sees only starts made after this one.
			return (started[0] = shadowOf(a).getNextStartedActivity()) != null;
		});
		// The started Intent must name an explicit component, or getComponent returns null here.
		return started[0].getComponent().getClassName();
	}

	private static void skipGuide() {
		// commit writes the flag before the splash is built, so the splash takes the path for a
		// returning user instead of showing the guide.
		SJKApp.getInstance().getSharedPreferences("sjk_one", 0).edit().putBoolean("isFirstIn", true).commit();
	}

	@Test
	public void firstRunShowsTheGuideOnce() {
		// setup runs create, start, resume and visible, so the version label is filled and the
		// splash's timed navigation is queued.
		Activity_flash flash = Robolectric.buildActivity(Activity_flash.class).setup().get();
		assertEquals("V 1.0 正式版", ((TextView) flash.findViewById(R.id.tv_version)).getText().toString());
		assertEquals(Activity_guide.class.getName(), next(flash));
		Activity_guide guide = Robolectric.buildActivity(Activity_guide.class).setup().get();
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
		guide.findViewById(R.id.btn_guide_begin).performClick();
		assertEquals(Activity_firstlogin.class.getName(), next(guide));
		// A second splash run now goes straight to first login. This is how the test shows the
		// guide appears only once: clicking begin must have stored that the guide was seen.
		assertEquals(Activity_firstlogin.class.getName(), next(Robolectric.buildActivity(Activity_flash.class).setup().get()));
	}

	@Test
	public void firstLoginOpensLoginAndRegisterAndBackTwiceLeaves() {
		Activity_firstlogin first = Robolectric.buildActivity(Activity_firstlogin.class).setup().get();
		first.findViewById(R.id.btn_firstlogin_login).performClick();
		// next consumes the login start, so the register check that follows sees only the second
		// click's start.
		assertEquals(Activity_login.class.getName(), next(first));
		first.findViewById(R.id.btn_firstlogin_regist).performClick();
		assertEquals(Activity_regist1.class.getName(), next(first));
		// The first back press only shows the press-again toast and keeps the activity open.
		first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(first.isFinishing());
		// 第二次按下时应用调用 System.exit(0)：拦下它，免得结束测试进程
		System.setSecurityManager(new SecurityManager() {
			// Every other permission is allowed, so putting in the manager does not block anything
			// else the test does.
			public void checkPermission(Permission perm) {
			}

			// Turns the exit call into an exception that assertThrows can catch, with the status
			// in its message.
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			assertThrows(SecurityException.class,
					() -> first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		} finally {
			// The manager is removed in finally, so later tests are unaffected even when the
			// assertion fails.
			System.setSecurityManager(null);
		}
		// The activity must already be finishing by the time the exit call is reached.
		assertTrue(first.isFinishing());
	}

	@Test
	public void loginStoresTheShopAndOpensTheTabs() {
		Activity_login login = Robolectric.buildActivity(Activity_login.class).setup().get();
		EditText phone = (EditText) login.findViewById(R.id.et_login_name);
		EditText password = (EditText) login.findViewById(R.id.et_login_password);
		// Input is checked in order. An empty phone is refused first, then an empty password, and
		// no dialog appears while input is refused.
		login.findViewById(R.id.btn_login_ok).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		phone.setText("13800138000");
		login.findViewById(R.id.btn_login_ok).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		password.setText("abc1234");
		login.findViewById(R.id.btn_login_ok).performClick();
		// The wrong-password reply arrives asynchronously as a toast, so the test waits for it
		// instead of asserting at once.
		await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		password.setText("abc12345");
		login.findViewById(R.id.btn_login_ok).performClick();
		assertEquals(TabActivity.class.getName(), next(login));
		// A successful login stores the id, phone, password, step, admin and auth flags and shop
		// type through Config. The password is stored AES-encrypted and decrypts back to what was
		// typed.
		assertEquals("8001", Config.getLoginId());
		assertEquals("13800138000", Config.getLoginphone());
		assertEquals("abc12345", AES.decrypt(Config.getLoginps()));
		assertEquals("3", Config.getLoginstep());
		assertTrue(Config.getLoginadmin());
		assertTrue(Config.getLoginauth());
		assertEquals(2, Config.getShopType());
	}

	@Test
	public void storedLoginSignsInSilentlyOrFallsBackToFirstLogin() {
		skipGuide();
		signIn();
		// Shop type is reset to 0 first, so reading 2 afterwards proves the silent sign-in
		// reloaded it.
		Config.setShopType(0);
		assertEquals(TabActivity.class.getName(), next(Robolectric.buildActivity(Activity_flash.class).setup().get()));
		assertEquals(2, Config.getShopType());
		// A silent sign-in shows no toast at all.
		assertNull(ShadowToast.getTextOfLatestToast());
		// Changing the password in the server state makes the saved credentials fail, so the next
		// splash falls back to first login.
		server.state().getJSONArray("stores").getJSONObject(0).put("password", "changed1");
		assertEquals(Activity_firstlogin.class.getName(), next(Robolectric.buildActivity(Activity_flash.class).setup().get()));
	}

	@Test
	public void tabBarSwitchesAndBackReturnsToShop() {
		TabActivity tabs = Robolectric.buildActivity(TabActivity.class).setup().get();
		TextView shop = (TextView) tabs.findViewById(R.id.tv_tab_shop);
		TextView goods = (TextView) tabs.findViewById(R.id.tv_tab_goods);
		int red = tabs.getResources().getColor(R.color.text_red), gray = tabs.getResources().getColor(R.color.text_gray);
		// Every tab tag must be registered on the static tabHost.
		for (String tag : new String[] { "订单", "商品", "收钱", "门店", "添加库存", "我的申请", "库存" }) {
			assertNotNull(tag, shadowOf(TabActivity.tabHost).getSpecByTag(tag));
		}
		// The tabs start on index 3, the shop tab, with its label in red.
		assertEquals(3, TabActivity.tabHost.getCurrentTab());
		assertEquals(red, shop.getCurrentTextColor());
		tabs.findViewById(R.id.rel_tab_goods).performClick();
		assertEquals("商品", TabActivity.tabHost.getCurrentTabTag());
		assertEquals(red, goods.getCurrentTextColor());
		assertEquals(gray, shop.getCurrentTextColor());
		// Back on another tab returns to the shop tab and swaps the colours without finishing.
		// Only back from the shop tab finishes the activity.
		tabs.onBackPressed();
		assertEquals("门店", TabActivity.tabHost.getCurrentTabTag());
		assertEquals(red, shop.getCurrentTextColor());
		assertEquals(gray, goods.getCurrentTextColor());
		assertFalse(tabs.isFinishing());
		tabs.onBackPressed();
		assertTrue(tabs.isFinishing());
	}
}
