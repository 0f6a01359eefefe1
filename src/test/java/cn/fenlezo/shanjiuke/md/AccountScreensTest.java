/*
 * Drives the account screens end to end under Robolectric against the shared stub server. Each
 * test starts real activities, types into their fields, clicks, and follows the intents they
 * start, then checks the toasts shown and the store records the server keeps. Helpers find stores
 * by login phone, seed half-registered stores, wait for the next started screen, and answer
 * gallery or camera requests with generated JPEG images. Tests that don't exercise the version
 * check first mark it as done today, so the first screen started is the one under test.
 */
package cn.fenlezo.shanjiuke.md;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beltara.md.activity.myinfo.*;
import com.beltara.md.activity.shop.Activity_smscode;
import com.beltara.md.activity.shop.Activity_updatepassword;
import com.beltara.md.activity.shop.Activity_updateversion;
import com.beltara.md.net.task.Task_login;
import com.beltara.md.utils.AES;
import com.beltara.md.utils.Config;

/** 注册、门店资料、证件、短信登录、找回密码与版本检查，各从界面开始对着桩服务器走一遍。 */
public class AccountScreensTest extends AppTest {

	/** 等到界面启动下一个界面，返回其 Intent。 */
	private static Intent started(Activity a) {
		// A one-slot array lets the lambda hand the intent out. Each found intent leaves the
		// shadow's queue, so a second call waits for a later start.
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** 等列表载入 rows 行后点第 pos 行。 */
	private static void pick(Activity a, int rows, int pos) {
		ListView list = (ListView) a.findViewById(R.id.listview_shoptype_select);
		// Waits for the exact row count, so the asynchronous load must have finished before the
		// click.
		await(() -> list.getAdapter().getCount() == rows);
		// The clicked view is a fresh row built by the adapter, not one laid out on screen.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 0);
	}

	private JSONObject shop(String phone) {
		// Searches the server's stores in order by login phone and returns null when none matches,
		// which the registration test checks.
		for (Object o : server.state().getJSONArray("stores")) {
			if (phone.equals(((JSONObject) o).getString("login_phone"))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** 一个注册到第 step 步、未审核的门店。 */
	private String newShop(String phone, String step) {
		// A test can seed only one store this way, because the id is fixed at 9001.
		JSONObject shop = new JSONObject();
		shop.put("store_id", "9001");
		shop.put("login_phone", phone);
		shop.put("password", "abc123");
		shop.put("admin", "1");
		shop.put("step", step);
		shop.put("auth", "0");
		server.state().getJSONArray("stores").add(shop);
		return "9001";
	}

	private static void checkedToday() {
		// Records the current time as the last update check, so the screens under test don't open
		// the update screen first.
		Config.setUpdateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	}

	@Test
	public void registerWithTheSmsCodeAndAPasswordTwice() {
		checkedToday();
		String phone = "13700137000";
		Activity_regist1 r1 = start(Activity_regist1.class, new Intent());
		type(r1, R.id.et_regist1_phone, "12345678901");
		clickAndToast(r1, R.id.btn_regist1_ok, "请输入正确的手机号");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		type(r1, R.id.et_regist1_phone, phone);
		r1.findViewById(R.id.btn_regist1_ok).performClick();
		Intent toCode = started(r1);
		assertEquals(Activity_regist2.class.getName(), toCode.getComponent().getClassName());
		String first = server.smsCode(phone);

		Activity_regist2 r2 = start(Activity_regist2.class, toCode);
		assertEquals(phone, text(r2, R.id.tv_regist2_phone));
		// The stored entry is compared by identity below, so a resend that replaces it is detected
		// even if the digits repeat.
		Object sent = server.state().getJSONObject("sms").get(phone);
		r2.findViewById(R.id.tv_regist2_getcode).performClick();
		assertFalse(r2.findViewById(R.id.tv_regist2_getcode).isEnabled());
		await(() -> server.state().getJSONObject("sms").get(phone) != sent);
		type(r2, R.id.et_password_text, "12");
		clickAndToast(r2, R.id.btn_regist2_ok, "验证码为4位");

		// 重发后旧验证码作废（万一新旧相同，换一个错的）
		String now = server.smsCode(phone);
		// For example, if both codes are "0000", "1111" is typed.
		type(r2, R.id.et_password_text, !first.equals(now) ? first : now.equals("0000") ? "1111" : "0000");
		r2.findViewById(R.id.btn_regist2_ok).performClick();
		// The code screen moves on with any four digits. A stale code is only rejected when the
		// password step submits it to the server.
		Activity_regist3 stale = start(Activity_regist3.class, shadowOf(r2).getNextStartedActivity());
		type(stale, R.id.et_regist3_ps, "abc123");
		type(stale, R.id.et_regist3_reps, "abc124");
		// The checks run in order: matching passwords, then a length of 4 to 20, then the code on
		// the server.
		clickAndToast(stale, R.id.btn_regist3_ok, "两次输入的密码不一致");
		type(stale, R.id.et_regist3_ps, "abc");
		type(stale, R.id.et_regist3_reps, "abc");
		clickAndToast(stale, R.id.btn_regist3_ok, "密码长度为4到20位");
		type(stale, R.id.et_regist3_ps, "abc123");
		type(stale, R.id.et_regist3_reps, "abc123");
		clickAndToast(stale, R.id.btn_regist3_ok, "验证码错误");
		// A rejected code closes the password screen and creates no store.
		assertTrue(stale.isFinishing());
		assertNull(shop(phone));

		// Back on the same code screen, the current code leads to a fresh password screen.
		type(r2, R.id.et_password_text, server.smsCode(phone));
		r2.findViewById(R.id.btn_regist2_ok).performClick();
		Activity_regist3 r3 = start(Activity_regist3.class, shadowOf(r2).getNextStartedActivity());
		type(r3, R.id.et_regist3_ps, "abc123");
		type(r3, R.id.et_regist3_reps, "abc123");
		r3.findViewById(R.id.btn_regist3_ok).performClick();
		Intent toForm = started(r3);
		assertEquals(Activity_regist4.class.getName(), toForm.getComponent().getClassName());
		// Success creates the store at step 1 and saves the phone and the AES-encrypted password
		// locally.
		JSONObject shop = shop(phone);
		assertEquals(shop.getString("store_id"), toForm.getStringExtra("store_id"));
		assertEquals("1", shop.getString("step"));
		assertEquals(phone, Config.getLoginphone());
		assertEquals("abc123", AES.decrypt(Config.getLoginps()));
	}

	@Test
	public void registeringAKnownPhoneOpensLoginWithIt() {
		checkedToday();
		Activity_regist1 r1 = start(Activity_regist1.class, new Intent());
		// This phone already belongs to a seeded store, so registering it goes to login with the
		// phone and atype "0" and closes the screen.
		type(r1, R.id.et_regist1_phone, "13800138000");
		r1.findViewById(R.id.btn_regist1_ok).performClick();
		Intent login = started(r1);
		assertEquals(Activity_login.class.getName(), login.getComponent().getClassName());
		assertEquals("13800138000", login.getStringExtra("phonenum"));
		assertEquals("0", login.getStringExtra("atype"));
		assertTrue(r1.isFinishing());
	}

	@Test
	public void versionCheckOpensTheUpdateOnceADay() throws Exception {
		// No checkedToday() here, so the first start opens the update screen.
		Activity_regist1 r1 = start(Activity_regist1.class, new Intent());
		Intent update = started(r1);
		assertEquals(Activity_updateversion.class.getName(), update.getComponent().getClassName());
		Activity_updateversion u = start(Activity_updateversion.class, update);
		assertEquals("版本：1.1（8.6M）", text(u, R.id.dialog_version));
		u.findViewById(R.id.update_late).performClick();
		assertTrue(u.isFinishing());

		Activity_regist1 again = start(Activity_regist1.class, new Intent());
		// The pause and the idle give any pending check time to post before the test asserts that
		// nothing was started.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void shopDetailsWithRegionTypeAndDealer() {
		String id = newShop("13700137001", "1");
		// Built through a controller so that newIntent() can deliver the region choice later.
		ActivityController<Activity_regist4> form = Robolectric.buildActivity(Activity_regist4.class, new Intent().putExtra("store_id", id)).setup();
		Activity_regist4 f = form.get();
		int[] fields = { R.id.et_regist4_shop, R.id.et_regist4_factory, R.id.et_regist4_call, R.id.et_regist4_director, R.id.et_regist4_address };
		String[] values = { "湖滨烟酒店", "杭州湖滨商贸有限公司", "0571-87001234", "王明", "平海路 12 号" };
		String[] missing = { "请输入门店名称", "请输入公司名称", "请输入门店电话", "请输入联系人", "请输入详细地址" };
		// Each click reports the first empty field in form order; that field is then filled before
		// the next click.
		for (int i = 0; i < fields.length; i++) {
			clickAndToast(f, R.id.btn_regist4_ok, missing[i]);
			type(f, fields[i], values[i]);
		}
		clickAndToast(f, R.id.btn_regist4_ok, "请选择门店所在地区");

		// 省 → 市 → 区，选好后经 onNewIntent 回到表单
		f.findViewById(R.id.lin_regist4_shopaddress).performClick();
		// The region chain is province, city and district screens, each started by the one before.
		// Only the province screen is started for a result.
		Activity provinces = start(Activity_regist4_shoptaddress.class, startedForResult(f).intent);
		pick(provinces, 3, 0);
		Activity cities = start(Activity_regist4_shoptaddress2.class, started(provinces));
		pick(cities, 2, 0);
		Activity areas = start(Activity_regist4_shoptaddress3.class, started(cities));
		pick(areas, 3, 0);
		// The district screen's intent comes back to the form as a new intent rather than as a
		// result.
		form.newIntent(started(areas));
		assertEquals("浙江省杭州市西湖区", text(f, R.id.tv_regist4_shopaddress));

		f.findViewById(R.id.lin_regist4_shoptypes).performClick();
		IntentForResult toType = startedForResult(f);
		Activity types = start(Activity_regist4_shoptype.class, toType.intent);
		pick(types, 2, 0);
		// The picker's result is handed to the form by hand, because the shadow doesn't deliver
		// results between activities.
		shadowOf(f).receiveResult(toType.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
		assertEquals("经销商供货门店", text(f, R.id.tv_regist4_shoptype));
		clickAndToast(f, R.id.btn_regist4_ok, "请选择经销商");
		// The dealer check leaves no dialog showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// 本城市的经销商，每页 10 个：上拉加载第 2 页，下拉刷新回到第 1 页
		f.findViewById(R.id.lin_regist4_customer).performClick();
		IntentForResult toDealer = startedForResult(f);
		Activity_regist4_customer dealers = start(Activity_regist4_customer.class, toDealer.intent);
		ListView list = (ListView) dealers.findViewById(R.id.listview_shoptype_select);
		await(() -> list.getAdapter().getCount() == 10);
		// A footer load appends page two, which holds only two dealers; a further footer load
		// finds nothing more.
		dealers.onFooterRefresh(null);
		await(() -> list.getAdapter().getCount() == 12);
		dealers.onFooterRefresh(null);
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		dealers.onHeaderRefresh(null);
		// A header refresh empties the list at once, and then page one is fetched again.
		assertEquals(0, list.getCount());
		pick(dealers, 10, 1);
		shadowOf(f).receiveResult(toDealer.intent, shadowOf(dealers).getResultCode(), shadowOf(dealers).getResultIntent());
		assertEquals("杭州德瑞酒水", text(f, R.id.tv_regist4_customer));

		f.findViewById(R.id.btn_regist4_ok).performClick();
		Intent next = started(f);
		// Submitting moves the store to step 2 and stores the typed name, district, region code,
		// type and chosen dealer.
		assertEquals(Activity_sendcertificate.class.getName(), next.getComponent().getClassName());
		assertEquals(id, next.getStringExtra("store_id"));
		JSONObject shop = shop("13700137001");
		assertEquals("2", shop.getString("step"));
		assertEquals("湖滨烟酒店", shop.getString("name"));
		assertEquals("西湖区", shop.getString("area"));
		assertEquals("1101", shop.getString("site_code"));
		assertEquals(3, shop.getIntValue("type"));
		assertEquals("D110102", shop.getString("dealer_id"));
	}

	private static byte[] jpeg(int rgb) throws Exception {
		// A single-color 40×30 image, so every upload can be recognized later by its width.
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 40; x++) {
			for (int y = 0; y < 30; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	/** 相册：回答选择器，送回一张登记了内容的图片 Uri。 */
	private static void fromGallery(Activity a, int color) throws Exception {
		IntentForResult chooser = startedForResult(a);
		// The color makes each slot's Uri distinct.
		Uri uri = Uri.parse("content://media/external/images/media/" + color);
		shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg(color)));
		shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** 相机：把照片写到界面指定的文件里再回答。 */
	private static void fromCamera(Activity a, int color) throws Exception {
		IntentForResult camera = startedForResult(a);
		// The screen names the output file in EXTRA_OUTPUT, and the result carries no data, as
		// from a camera that wrote to that file.
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(out.getPath()).toPath(), jpeg(color));
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	@Test
	public void certificatesFromGalleryAndCameraAreUploadedTogether() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String id = newShop("13700137002", "2");
		Activity_sendcertificate c = start(Activity_sendcertificate.class, new Intent().putExtra("store_id", id));
		// The upload is refused until all five pictures are set.
		clickAndToast(c, R.id.btn_sendphoto_ok, "请选择以上所有图片再上传");
		GridView grid = (GridView) c.findViewById(R.id.reg_Grid);
		for (int slot = 0; slot < 4; slot++) {
			grid.performItemClick(grid.getAdapter().getView(slot, null, grid), slot, 0);
			// In each slot's chooser, item 1 is used for the camera in slot 1 and item 0 for the
			// gallery in the other slots.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(slot == 1 ? 1 : 0);
			if (slot == 1) {
				fromCamera(c, 0x3366CC);
			} else {
				fromGallery(c, 0x33AA55 + slot);
			}
		}
		// 门店照片：动作表的“拍照”
		c.findViewById(R.id.img_certificate).performClick();
		ListView sheet = (ListView) c.findViewById(R.id.alertButtonListView);
		sheet.performItemClick(sheet.getAdapter().getView(0, null, sheet), 0, 0);
		fromCamera(c, 0xCC6633);

		// 服务器以 9999 以外的代码拒绝（门店不存在）：提示失败、关掉对话框，可以再传
		shop("13700137002").put("store_id", "0");
		clickAndToast(c, R.id.btn_sendphoto_ok, "图片上传失败");
		// After a failed upload, the progress dialog is closed and the same pictures can be sent
		// again.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shop("13700137002").put("store_id", id);
		c.findViewById(R.id.btn_sendphoto_ok).performClick();
		// A successful upload opens login and moves the store to step 3.
		Intent login = started(c);
		assertEquals(Activity_login.class.getName(), login.getComponent().getClassName());
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		JSONObject shop = shop("13700137002");
		assertEquals("3", shop.getString("step"));
		// 每张都是选中或拍下的那张 40×30 的照片
		for (String key : new String[] { "id_img_pros", "id_img_cons", "business_img", "hygiene_img", "img" }) {
			// Each stored value is a URL that can be opened. Reading it back shows the uploaded
			// file is the 40-pixel-wide test image.
			try (InputStream in = new URL(shop.getString(key)).openStream()) {
				assertEquals(key, 40, ImageIO.read(in).getWidth());
			}
		}

		Activity_sendcertificate back = start(Activity_sendcertificate.class, new Intent().putExtra("store_id", id));
		// The back button only finishes the screen.
		back.findViewById(R.id.btn_regist3_back).performClick();
		assertTrue(back.isFinishing());
	}

	/** 短信登录：取验证码并用它登录，返回登录后打开的界面。 */
	private Intent smsLogin(String phone) {
		Activity_login_smscode l = start(Activity_login_smscode.class, new Intent());
		type(l, R.id.et_login_name, phone);
		// Waiting for the toast means the server has stored the code that is read next.
		clickAndToast(l, R.id.btn_login_smscode, "验证码已发送");
		type(l, R.id.et_login_smscode, server.smsCode(phone));
		l.findViewById(R.id.btn_login_ok).performClick();
		return started(l);
	}

	@Test
	public void smsLoginWithTheCodeSent() {
		String phone = "13800138000";
		Activity_login_smscode l = start(Activity_login_smscode.class, new Intent());
		type(l, R.id.et_login_name, phone);
		clickAndToast(l, R.id.btn_login_smscode, "验证码已发送");
		// The send button stays disabled after a send.
		assertFalse(l.findViewById(R.id.btn_login_smscode).isEnabled());
		String code = server.smsCode(phone);
		// A code that is certain to differ from the one sent.
		type(l, R.id.et_login_smscode, code.equals("0000") ? "1111" : "0000");
		clickAndToast(l, R.id.btn_login_ok, "验证码错误");
		type(l, R.id.et_login_smscode, code);
		l.findViewById(R.id.btn_login_ok).performClick();
		// The seeded store 8001 logs in to the tab screen, and the server drops the used code.
		assertEquals(TabActivity.class.getName(), started(l).getComponent().getClassName());
		assertEquals("8001", Config.getLoginId());
		assertEquals(phone, Config.getLoginphone());
		assertNull(server.smsCode(phone));
	}

	@Test
	public void aShopStillRegisteringSignsInBackToWhereItStopped() {
		String id = newShop("13700137003", "1");
		Intent form = smsLogin("13700137003");
		// A store at step 1 is sent back to the details form with its id.
		assertEquals(Activity_regist4.class.getName(), form.getComponent().getClassName());
		assertEquals(id, form.getStringExtra("store_id"));
		// 密码登录（Activity_login 按 auth 与 step 分流）得到同样的第 1、2 步
		shop("13700137003").put("step", "2");
		Activity_login l = start(Activity_login.class, new Intent());
		type(l, R.id.et_login_name, "13700137003");
		type(l, R.id.et_login_password, "abc123");
		l.findViewById(R.id.btn_login_ok).performClick();
		Intent upload = started(l);
		assertEquals(Activity_sendcertificate.class.getName(), upload.getComponent().getClassName());
		assertEquals(id, upload.getStringExtra("store_id"));
		assertEquals(Activity_sendcertificate.class.getName(), smsLogin("13700137003").getComponent().getClassName());
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() {
		String phone = "13800138000";
		Activity_forgetpassword f = start(Activity_forgetpassword.class, new Intent());
		type(f, R.id.et_regist1_phone, "1380013");
		// Seven digits are rejected as an invalid phone.
		clickAndToast(f, R.id.btn_regist1_ok, "请输入正确的手机号");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		type(f, R.id.et_regist1_phone, phone);
		f.findViewById(R.id.btn_regist1_ok).performClick();
		Intent toCode = started(f);
		assertEquals(phone, toCode.getStringExtra("phone"));

		// 未登录：重发也发到输入的手机号
		Activity_smscode code = start(Activity_smscode.class, toCode);
		// The code screen sends a code by itself when it starts. The earlier invalid-phone toast
		// is the first, so a second toast plus a stored code means that send is done before the
		// resend.
		await(() -> ShadowToast.shownToastCount() == 2 && server.smsCode(phone) != null);
		Object sent = server.state().getJSONObject("sms").get(phone);
		code.findViewById(R.id.tv_regist2_getcode).performClick();
		// The third toast belongs to the resend.
		await(() -> ShadowToast.shownToastCount() == 3);
		assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
		assertNotSame(sent, server.state().getJSONObject("sms").get(phone));
		type(code, R.id.et_password_text, server.smsCode(phone));
		code.findViewById(R.id.btn_regist2_ok).performClick();

		Activity_updatepassword reset = start(Activity_updatepassword.class, started(code));
		type(reset, R.id.et_regist3_ps, "new5678");
		type(reset, R.id.et_regist3_reps, "new567");
		clickAndToast(reset, R.id.btn_regist3_ok, "两次输入的密码不一致");
		type(reset, R.id.et_regist3_reps, "new5678");
		reset.findViewById(R.id.btn_regist3_ok).performClick();
		// The reset screen finishes once the new password is saved.
		await(reset::isFinishing);

		// Logs in directly through Task_login, once with another password and once with the new
		// one. A reply's path is set once its request completes.
		NetworkTest.Reply old = new NetworkTest.Reply(), renewed = new NetworkTest.Reply();
		new Task_login(old, phone, "abc12345");
		new Task_login(renewed, phone, "new5678");
		await(() -> old.path != null && renewed.path != null);
		assertEquals("密码错误", old.error.getMsg());
		assertEquals("8001", renewed.data.getString("store_id"));
	}

	@Test
	public void shopTypeChangeSavesTheTypeRegistrationUses() {
		// Row 0 of the type-change list saves type 3, the same value that row 0 gives during
		// registration.
		signIn();
		Activity_regist4_shoptype2 t = start(Activity_regist4_shoptype2.class, new Intent());
		pick(t, 2, 0);
		await(() -> "更改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, shop("13800138000").getIntValue("type"));
	}
}
