/*
 * Robolectric tests cover the shop tab and the screens reached from it: opening and delivery
 * switches, shop photo and details, region and type, operators, messages, the QR code, sharing to
 * WeChat, the version update, and settings. Helper methods wait for the activity an action starts,
 * pick list rows once they have loaded, and read the first store from the stub server's state, so
 * that every action can be checked both on screen and in the saved data. The server state is
 * shared with `AppTest` and can be changed directly between reloads to set up cases such as a shop
 * under review.
 */
package cn.fenlezo.shanjiuke.md;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.beltara.md.bean.Operator;

import com.alibaba.fastjson.JSONObject;
import com.beltara.md.activity.myinfo.Activity_firstlogin;
import com.beltara.md.activity.myinfo.Activity_regist4_shoptaddress;
import com.beltara.md.activity.myinfo.Activity_regist4_shoptaddress2;
import com.beltara.md.activity.myinfo.Activity_regist4_shoptaddress4;
import com.beltara.md.activity.myinfo.Activity_regist4_shoptype2;
import com.beltara.md.activity.shop.*;
import com.beltara.md.net.task.Task_login;
import com.beltara.md.utils.Config;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import stubserver.Refusal;

/** 门店页：概况、营业与配送开关、门店资料与操作员、消息、二维码、分享、版本检查与设置。 */
public class ShopTest extends AppTest {

	private static Intent started(Activity a, Class<?> c) {
		// A one-element array carries the intent out of the lambda, which can only capture
		// effectively final locals, while `await` polls until an intent has been started.
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		// The started intent must target class `c`, so a wrong screen fails here instead of in a
		// later cast.
		assertEquals(c.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	private static void pick(ListView list, int rows, int pos) {
		// Waits until the adapter has exactly `rows` items, then clicks row `pos` with a view
		// taken from the adapter, because the list may not have laid out that child yet.
		await(() -> list.getAdapter().getCount() == rows);
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 0);
	}

	private static JSONObject shop() {
		// The first store in the server's JSON state is the signed-in shop, and the tests read it
		// to check what each save stored.
		return server.state().getJSONArray("stores").getJSONObject(0);
	}

	/** 已登录、今天已检查过版本的门店页，等它载入门店概况。 */
	private ActivityController<Activity_shop> shopTab() {
		signIn();
		// A version check stamped with the current time stops the tab from opening the update
		// screen.
		Config.setUpdateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		ActivityController<Activity_shop> c = Robolectric.buildActivity(Activity_shop.class).setup();
		await(() -> "星河烟酒店".equals(text(c.get(), R.id.tv_shop_name)));
		return c;
	}

	/** 回到页面时重新载入，等载入完。 */
	private static void reload(ActivityController<? extends Activity> c) {
		c.pause().resume();
		// The reload shows a loading dialog; waiting for it to close means the new data is on
		// screen.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void shopTabShowsTheSummaryFromTheServer() {
		Activity_shop s = shopTab().get();
		assertEquals("文三路 88 号", text(s, R.id.tv_shop_address));
		assertEquals("4.5", text(s, R.id.tv_shop_ringbar));
		// 待发货、配送中、待自提；已发、已用优惠券与粉丝；未读消息；开票
		String[] expected = { "3", "1", "5", "5", "2", "4", "2", "普通发票" };
		int[] ids = { R.id.tv_shop_shipmentnums, R.id.tv_shop_delivernum, R.id.tv_shop_sincenum, R.id.tv_coupon1, R.id.tv_coupon2,
				R.id.tv_coupon3, R.id.top_title_messagenum, R.id.tv_shop_receipt };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(expected[i], text(s, ids[i]));
		}
		assertTrue(shown(s, R.id.img_shop_state_on) && !shown(s, R.id.img_shop_state_off));
		assertTrue(shown(s, R.id.img_shop_deliver_on) && !shown(s, R.id.img_shop_deliver_off));
		ImageView photo = s.findViewById(R.id.img_shop_photo);
		// The shop photo is loaded from the server in the background; a width of 24 shows it is
		// that image and not a placeholder.
		await(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 24);
	}

	@Test
	public void openCloseAndDeliveryChangeTheShopButNotUnderReview() {
		ActivityController<Activity_shop> c = shopTab();
		Activity_shop s = c.get();
		// Turning the shop off sets "status" to 0 on the server and swaps the on icon for the off
		// icon.
		clickAndToast(s, R.id.img_shop_state_on, "营业状态已更改");
		assertEquals(0, shop().getIntValue("status"));
		assertTrue(shown(s, R.id.img_shop_state_off));
		clickAndToast(s, R.id.img_shop_deliver_on, "配送服务已更改");
		assertEquals(0, shop().getIntValue("deliver"));
		reload(c);
		assertTrue(shown(s, R.id.img_shop_deliver_off) && shown(s, R.id.img_shop_state_off));
		clickAndToast(s, R.id.img_shop_state_off, "营业状态已更改");
		assertEquals(1, shop().getIntValue("status"));

		// Setting "status" to 2 straight in the server state puts the shop under review; after a
		// reload the switch only shows a refusal toast and leaves the status at 2.
		shop().put("status", 2);
		reload(c);
		clickAndToast(s, R.id.img_shop_state_off, "门店审核中，不能更改营业状态");
		assertEquals(2, shop().getIntValue("status"));
	}

	@Test
	public void shopPhotoFromGalleryAndCameraIsUploadedAndShown() throws Exception {
		signIn();
		Activity_updateinfo a = Robolectric.buildActivity(Activity_updateinfo.class).setup().get();
		// 第一次上传被服务器拒绝：提示失败，转圈停下
		server.handle("/store/headimage/update", p -> {
			throw new Refusal("1003", "图片过大");
		});
		// For i = 2, 1, 0 the sheet row `way` is 1, 1, 0: row 1 is tried once against the refusal
		// and once successfully, then row 0 once.
		for (int i = 2; i >= 0; i--) {
			int way = Math.min(i, 1);
			String before = shop().getString("img");
			a.findViewById(R.id.lin_updateinfo_shop).performClick();
			ListView sheet = a.findViewById(R.id.alertButtonListView);
			sheet.performItemClick(sheet.getAdapter().getView(way, null, sheet), way, 0);
			IntentForResult pick = startedForResult(a);
			// A width of 40 plus `way` (41 or 40) lets the final check tell which pass's picture
			// is being shown.
			Bitmap photo = Bitmap.createBitmap(40 + way, 30, Bitmap.Config.ARGB_8888);
			// 相册送回图片的 Uri；相机送回缩略图（"data"），也带着照片存入图库后的 Uri
			Uri uri = Uri.parse("content://media/external/images/media/" + way);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.PNG, 100, png);
			// The PNG bytes are registered for the Uri, so the screen can read the picture back
			// through the content resolver.
			shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
			Intent result = new Intent().putExtra("data", photo).setData(uri);
			// Clearing the toasts means the await below only matches a toast raised by this pass.
			ShadowToast.reset();
			shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, result);
			if (i == 2) {
				await(() -> "门店图片更改失败".equals(ShadowToast.getTextOfLatestToast()));
				// After the refusal the upload dialog must be closed.
				assertFalse(ShadowDialog.getLatestDialog().isShowing());
				// The stub server is reset so the next two uploads succeed.
				server.reset();
				continue;
			}
			await(() -> "门店图片更改成功".equals(ShadowToast.getTextOfLatestToast()));
			assertNotEquals(before, shop().getString("img"));
			ImageView shown = a.findViewById(R.id.tv_updateinfo_shop);
			assertEquals(40 + way, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
		}
	}

	@Test
	public void shopDetailsRegionAndTypeShowAfterSaving() {
		signIn();
		ActivityController<Activity_updateinfo> c = Robolectric.buildActivity(Activity_updateinfo.class).setup();
		Activity_updateinfo a = c.get();
		await(() -> "星河烟酒店".equals(text(a, R.id.tv_regist4_shoptype)));
		// Each pair is the row to click and the text view that shows its value; `keys` and
		// `values` follow the same order.
		int[][] rows = { { R.id.lin_updateinfo_shopname, R.id.tv_regist4_shoptype }, { R.id.lin_updateinfo_tel, R.id.tv_updateinfo_tel },
				{ R.id.lin_updateinfo_address, R.id.tv_updateinfo_address }, { R.id.lin_updateinfo_contact, R.id.tv_updateinfo_contact } };
		String[] keys = { "name", "phone", "address", "contact" }, values = { "星河名酒行", "0571-88005678", "文二路 9 号", "周明" };
		for (int i = 0; i < rows.length; i++) {
			a.findViewById(rows[i][0]).performClick();
			IntentForResult edit = startedForResult(a);
			Activity_update u = start(Activity_update.class, edit.intent);
			type(u, R.id.et_update, values[i]);
			u.findViewById(R.id.btn_update_ok).performClick();
			await(u::isFinishing);
			// The edit screen's result goes back to the info screen, which must show the value
			// while the server holds it under `keys[i]`.
			shadowOf(a).receiveResult(edit.intent, shadowOf(u).getResultCode(), shadowOf(u).getResultIntent());
			assertEquals(values[i], text(a, rows[i][1]));
			assertEquals(values[i], shop().getString(keys[i]));
		}
		// Editing the four fields leaves the company name untouched.
		assertEquals("杭州星河商贸有限公司", shop().getString("company_name"));

		// 省 → 市 → 区（flag "1"），选好即保存，经 onNewIntent 回到门店信息
		a.findViewById(R.id.lin_updateinfo_area).performClick();
		Activity provinces = start(Activity_regist4_shoptaddress.class, startedForResult(a).intent);
		// Province list has 3 rows and row 1 is chosen; the city and district lists each have 2
		// rows and row 0 is chosen.
		pick(provinces.findViewById(R.id.listview_shoptype_select), 3, 1);
		Activity cities = start(Activity_regist4_shoptaddress2.class, started(provinces, Activity_regist4_shoptaddress2.class));
		pick(cities.findViewById(R.id.listview_shoptype_select), 2, 0);
		Activity areas = start(Activity_regist4_shoptaddress4.class, started(cities, Activity_regist4_shoptaddress4.class));
		pick(areas.findViewById(R.id.listview_shoptype_select), 2, 0);
		// The district screen ends by starting the info screen again, so that intent is delivered
		// through `newIntent` between a pause and a resume.
		c.pause().newIntent(started(areas, Activity_updateinfo.class)).resume();
		await(() -> "江苏省南京市玄武区".equals(text(a, R.id.tv_updateinfo_area)));
		assertEquals("文二路 9 号", text(a, R.id.tv_updateinfo_address));
		// Choosing a region saves its code 1201 on the server and keeps the street address as it
		// was.
		assertEquals("1201", shop().getString("site_code"));

		assertEquals("自营门店", text(a, R.id.tv_updateinfo_type));
		a.findViewById(R.id.lin_updateinfo_type).performClick();
		Activity types = start(Activity_regist4_shoptype2.class, started(a, Activity_regist4_shoptype2.class));
		// Picking the first type closes the type screen, and the info screen shows it after the
		// next resume.
		pick(types.findViewById(R.id.listview_shoptype_select), 2, 0);
		await(types::isFinishing);
		c.pause().resume();
		await(() -> "经销商供货门店".equals(text(a, R.id.tv_updateinfo_type)));
	}

	/** 操作员列表第 i 行（已排好版的那一行）。 */
	private static View row(ListView list, int i) {
		// Running the main looper for 100 ms lets the list lay out its rows first, so
		// `getChildAt(i)` returns a laid-out row.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return list.getChildAt(i);
	}

	@Test
	public void operatorsAreAddedDisabledEnabledAndDeleted() {
		signIn();
		Activity_updateinfo a = Robolectric.buildActivity(Activity_updateinfo.class).setup().get();
		ListView list = a.findViewById(R.id.user_List);
		// At first the list holds only the admin, whose phone is shown above it.
		await(() -> list.getAdapter().getCount() == 1 && "13800138000".equals(text(a, R.id.tv_updateinfo_admin)));
		// The list's height is set by hand to a positive value to fit its rows.
		assertTrue(list.getLayoutParams().height > 0);

		String phone = "13700137009";
		a.findViewById(R.id.lin_updateinfo_add).performClick();
		IntentForResult add = startedForResult(a);
		Activity_addoperator op = start(Activity_addoperator.class, add.intent);
		type(op, R.id.et_addoperator_phone, phone);
		clickAndToast(op, R.id.btn_addoperator_smscode, "验证码已发送");
		type(op, R.id.et_addoperator_ps, "op7777");
		type(op, R.id.et_addoperator_reps, "op7777");
		String code = server.smsCode(phone);
		// A code different from the real one is typed first, so adding the operator must fail.
		type(op, R.id.et_addoperator_smscode, code.equals("0000") ? "1111" : "0000");
		clickAndToast(op, R.id.btn_addoperator, "添加失败");
		type(op, R.id.et_addoperator_smscode, code);
		op.findViewById(R.id.btn_addoperator).performClick();
		await(op::isFinishing);
		// The add screen returns no data; only its result code is passed back.
		shadowOf(a).receiveResult(add.intent, shadowOf(op).getResultCode(), null);
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals(phone, ((TextView) row(list, 1).findViewById(R.id.itemview_yhk_phone)).getText().toString());

		// 停用新的（最后一行），再停用第一行：送出的是点的那一行的状态
		int[] rows = { 1, 0, 1 };
		String[] status = { "0", "0", "1" };
		// Rows {1, 0, 1} with statuses {"0", "0", "1"} disable the new operator, disable the
		// admin, then enable the new operator again.
		for (int k = 0; k < rows.length; k++) {
			int i = rows[k];
			String now = status[k];
			ShadowToast.reset();
			row(list, i).findViewById(R.id.itemView_default).performClick();
			await(() -> "状态更改成功".equals(ShadowToast.getTextOfLatestToast()));
			// The server's operator at the clicked index carries the new status, and so does the
			// adapter's item.
			assertEquals(now, shop().getJSONArray("operators").getJSONObject(i).getString("status"));
			await(() -> now.equals(((Operator) list.getAdapter().getItem(i)).getStatus()));
		}
		NetworkTest.Reply login = new NetworkTest.Reply();
		// Logging in with the new operator's phone and password works once it is enabled again,
		// and returns store 8001.
		new Task_login(login, phone, "op7777");
		await(() -> login.path != null);
		assertEquals("8001", login.data.getString("store_id"));

		// 左滑第一行露出删除
		View first = row(list, 0);
		// A touch down at x 200, moves to 150 and 50, and a lift at 50, 10 ms apart and 10 pixels
		// below the row's top, make a left swipe.
		long t = SystemClock.uptimeMillis();
		float[] xs = { 200, 150, 50, 50 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int k = 0; k < xs.length; k++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, actions[k], xs[k], first.getTop() + 10, 0));
		}
		// A positive scrollX means the row slid left and uncovered its delete button.
		assertTrue(first.getScrollX() > 0);
		first.findViewById(R.id.btn_delete).performClick();
		// Deleting the first row leaves one operator on the server and in the list, and it is the
		// new one.
		await(() -> shop().getJSONArray("operators").size() == 1 && list.getAdapter().getCount() == 1);
		assertEquals(phone, shop().getJSONArray("operators").getJSONObject(0).getString("login_phone"));
	}

	@Test
	public void openingAMessageMarksItReadAndTheCountDrops() {
		ActivityController<Activity_shop> c = shopTab();
		c.get().findViewById(R.id.top_title_message).performClick();
		Activity_news n = start(Activity_news.class, started(c.get(), Activity_news.class));
		ListView list = n.findViewById(R.id.listview_news);
		// Opening the first of three messages shows its dialog and marks it read; that row matches
		// the server's message at index 2.
		pick(list, 3, 0);
		assertEquals("结算到账", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		await(() -> "1".equals(((HashMap<?, ?>) list.getAdapter().getItem(0)).get("status")));
		assertEquals("1", server.state().getJSONArray("messages").getJSONObject(2).getString("status"));
		reload(c);
		// After the reload the unread count drops to 1.
		assertEquals("1", text(c.get(), R.id.top_title_messagenum));
		// 都读过后角标隐去，再有未读消息时重新出现
		JSONObject other = server.state().getJSONArray("messages").getJSONObject(1);
		other.put("status", "1");
		reload(c);
		assertFalse(shown(c.get(), R.id.top_title_messagenum));
		other.put("status", "0");
		reload(c);
		assertTrue(shown(c.get(), R.id.top_title_messagenum));
	}

	private static void qcodeShown(Intent intent) {
		Activity_shopqcode q = start(Activity_shopqcode.class, intent);
		assertEquals("星河烟酒店", text(q, R.id.tv_shop_info));
		ImageView code = q.findViewById(R.id.img_shop_qcode);
		// The QR bitmap is drawn in the background; a width of 240 shows the code has been drawn.
		await(() -> code.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth() == 240);
	}

	@Test
	public void qrCodeOpensFromTheTabAndFromTheDetails() throws Exception {
		Activity_shop s = shopTab().get();
		s.findViewById(R.id.img_qcode).performClick();
		qcodeShown(started(s, Activity_shopqcode.class));
		Thread.sleep(500);
		// 门店信息请求失败、只显示着缓存时，二维码和消息照常打开
		server.failOnce("/store/info");
		// With the store info request failing once, this shop tab only has its cached data, which
		// must still let the QR code and messages open.
		Activity_shop cached = Robolectric.buildActivity(Activity_shop.class).setup().get();
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		cached.findViewById(R.id.img_qcode).performClick();
		qcodeShown(started(cached, Activity_shopqcode.class));
		cached.findViewById(R.id.top_title_message).performClick();
		started(cached, Activity_news.class);
		Thread.sleep(500);
		Activity_updateinfo a = Robolectric.buildActivity(Activity_updateinfo.class).setup().get();
		await(() -> "星河烟酒店".equals(text(a, R.id.tv_regist4_shoptype)));
		a.findViewById(R.id.lin_shop_qcode).performClick();
		qcodeShown(started(a, Activity_shopqcode.class));
	}

	@Test
	public void sharingSendsTheServersTitleTextAndUrl() {
		Activity_shop s = shopTab().get();
		// 分享请求失败后按钮重新可点
		server.failOnce("/app/share");
		s.findViewById(R.id.img_share).performClick();
		await(() -> s.findViewById(R.id.img_share).isEnabled());
		String text = "浙江省杭州市西湖区文三路 88 号，满50元送货上门";
		// Scene 0 shares to a chat with just the shop name as title; scene 1 shares to moments
		// with the name and text joined as title.
		for (int scene = 0; scene < 2; scene++) {
			s.findViewById(R.id.img_share).performClick();
			await(() -> s.findViewById(R.id.img_share).isEnabled());
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(popup.isShowing());
			popup.getContentView().findViewById(scene == 0 ? R.id.img_weixin : R.id.img_weixin_circle).performClick();
			// The WeChat API in use records the last sent request in `lastReq`, which is read back
			// here.
			SendMessageToWX.Req req = WXAPIFactory.lastReq;
			assertEquals(scene, req.scene);
			assertEquals(scene == 0 ? "星河烟酒店" : "星河烟酒店 " + text, req.message.title);
			assertEquals(text, req.message.description);
			assertEquals("http://api.store.example/store/shop/8001", req.message.mediaObject.webpageUrl);
		}
	}

	@Test
	public void aNewerVersionOpensTheUpdateUntilLaterForTheDay() throws Exception {
		signIn();
		// Without a recent version check the tab starts the update screen by itself.
		Activity_shop s = start(Activity_shop.class, new Intent());
		Activity_updateversion u = start(Activity_updateversion.class, started(s, Activity_updateversion.class));
		assertEquals("版本：1.1（8.6M）", text(u, R.id.dialog_version));
		u.findViewById(R.id.update_late).performClick();
		assertTrue(u.isFinishing());
		Activity_shop again = start(Activity_shop.class, new Intent());
		await(() -> "星河烟酒店".equals(text(again, R.id.tv_shop_name)));
		// The sleep and the idle give any delayed version check time to run, so finding no started
		// activity means none was started.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void updateNowDownloadsTheNewVersionAndOpensItsInstall() throws Exception {
		signIn();
		Activity_shop s = start(Activity_shop.class, new Intent());
		Activity_updateversion u = start(Activity_updateversion.class, started(s, Activity_updateversion.class));
		u.findViewById(R.id.update_now).performClick();
		await(u::isFinishing);
		// The install intent is started by the update screen, not by the shop tab.
		Intent install = shadowOf(u).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file's contents must match what the stub server sent.
		assertEquals("替身安装包 md-1.1.apk", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
	}

	@Test
	public void settingsClearTheCacheRememberNoImagesAndLogOut() throws Exception {
		signIn();
		Activity_Setting set = start(Activity_Setting.class, new Intent());
		// A 3072-byte cache file shows as "3.00KB" (3072 / 1024 = 3), so the screen is opened
		// again to measure it.
		Files.write(new File(set.getCacheDir(), "img.cache").toPath(), new byte[3072]);
		set = start(Activity_Setting.class, new Intent());
		assertEquals("3.00KB", text(set, R.id.tv_setting_num));
		set.findViewById(R.id.lin_setting_clear).performClick();
		assertEquals("0B", text(set, R.id.tv_setting_num));

		set.findViewById(R.id.lin_setting_loading).performClick();
		// The no-images switch is saved in `Config`, and a new settings screen shows it with the
		// `img_close` drawable.
		assertTrue(Config.getISLOADING());
		Activity_Setting again = start(Activity_Setting.class, new Intent());
		ImageView noImage = again.findViewById(R.id.img_setting_ps_off);
		assertEquals(R.drawable.img_close, shadowOf(noImage.getDrawable()).getCreatedFromResId());

		// Logging out clears the login id, opens the first-login screen and finishes both settings
		// screens.
		again.findViewById(R.id.btn_setting_ok).performClick();
		started(again, Activity_firstlogin.class);
		assertEquals("", Config.getLoginId());
		assertTrue(again.isFinishing() && set.isFinishing());
	}

	@Test
	public void feedbackAndPasswordChangeFromSettings() {
		signIn();
		Activity_Setting set = start(Activity_Setting.class, new Intent());
		set.findViewById(R.id.lin_setting_reback).performClick();
		Activity_feedback f = start(Activity_feedback.class, started(set, Activity_feedback.class));
		// Submitting with no content only shows a toast and saves nothing.
		clickAndToast(f, R.id.btn_feedback_ok, "请输入反馈内容");
		type(f, R.id.content, "希望能按品牌查看库存");
		type(f, R.id.et_feedback_phone, "13800138000");
		clickAndToast(f, R.id.btn_feedback_ok, "提交成功");
		assertTrue(f.isFinishing());
		assertEquals("希望能按品牌查看库存", server.state().getJSONArray("feedback").getJSONObject(0).getString("feedback_content"));

		set.findViewById(R.id.lin_setting_updatepassword).performClick();
		// The password change starts at the SMS code screen with the signed-in phone.
		Intent toCode = started(set, Activity_smscode.class);
		assertEquals("13800138000", toCode.getStringExtra("phone"));
		Activity_smscode code = start(Activity_smscode.class, toCode);
		// The code is sent in the background, so the test waits until the server has issued one
		// before typing it.
		await(() -> server.smsCode("13800138000") != null);
		type(code, R.id.et_password_text, server.smsCode("13800138000"));
		code.findViewById(R.id.btn_regist2_ok).performClick();
		Activity_updatepassword reset = start(Activity_updatepassword.class, started(code, Activity_updatepassword.class));
		type(reset, R.id.et_regist3_ps, "new5678");
		type(reset, R.id.et_regist3_reps, "new5678");
		reset.findViewById(R.id.btn_regist3_ok).performClick();
		await(reset::isFinishing);
		// The new password is stored on the server.
		assertEquals("new5678", shop().getString("password"));
	}
}
