/*
 * Robolectric tests drive the shop's fee, amount, invoice, delivery-range and customer-order
 * screens against the stub `server` shared through `AppTest`, each signing in first. Screens are
 * chained the way the app does it: the test takes the intent an activity just started, builds the
 * next activity from it, and hands any result back with `receiveResult`, so every step depends on
 * the one before. Assertions check both the text on screen and the server's JSON state after a
 * save. The last test walks a whole order from building the cart and decoding the QR code, through
 * a customer's POST, to the store's order list.
 */
package cn.fenlezo.shanjiuke.md;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beltara.md.activity.order.Activity_order;
import com.beltara.md.activity.shop.*;
import com.beltara.md.utils.Config;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class ShopOrderTest extends AppTest {

	@Test
	public void editingARangeFeeShowsItInTheList() {
		signIn();
		// `setup()` takes the activity through create, start and resume, so the fee list starts
		// loading at once and `tv_money2` is awaited rather than read directly.
		ActivityController<Activity_shopsetting> list = Robolectric.buildActivity(Activity_shopsetting.class).setup();
		TextView fee2 = list.get().findViewById(R.id.tv_money2);
		await(() -> "5.00".equals(fee2.getText().toString()));
		assertEquals("12.00", ((TextView) list.get().findViewById(R.id.tv_money4)).getText().toString());
		list.get().findViewById(R.id.lin_distance2).performClick();
		// Pausing the list before the edit screen opens and resuming it afterwards mimics
		// returning to it, which is when the new fee is expected to appear.
		list.pause();
		Activity edit = Robolectric.buildActivity(Activity_setshopmoney.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
		assertEquals("1000米内配送费", ((TextView) edit.findViewById(R.id.tv_choosemoney_title)).getText().toString());
		EditText money = edit.findViewById(R.id.et_choosemoney_num);
		assertEquals("5.00", money.getText().toString());
		// The value is typed as "6.5" and the list later shows "6.50", so the saved fee comes back
		// formatted with two decimals.
		money.setText("6.5");
		edit.findViewById(R.id.btn_choosemoney_ok).performClick();
		await(edit::isFinishing);
		list.resume();
		await(() -> "6.50".equals(fee2.getText().toString()));
	}

	@Test
	public void minimumAmountAndInvoiceTypeAreSavedAndShownOnTheShopTab() {
		signIn();
		// Recording a version check at the current time keeps the shop tab from starting the
		// update screen, so the next started activity below is the amount screen.
		Config.setUpdateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		ActivityController<Activity_shop> c = Robolectric.buildActivity(Activity_shop.class).setup();
		Activity_shop shop = c.get();
		await(() -> "星河烟酒店".equals(text(shop, R.id.tv_shop_name)));
		shop.findViewById(R.id.lin_shop_money).performClick();
		Activity amount = Robolectric.buildActivity(Activity_chooseMoney.class, shadowOf(shop).getNextStartedActivity()).setup().get();
		EditText num = amount.findViewById(R.id.et_choosemoney_num);
		assertEquals("50", num.getText().toString());
		num.setText("88");
		amount.findViewById(R.id.btn_choosemoney_ok).performClick();
		await(amount::isFinishing);
		// The amount screen hands the typed value back as the string extra "num", not as a number.
		assertEquals("88", shadowOf(amount).getResultIntent().getStringExtra("num"));
		shop.findViewById(R.id.lin_shop_kaipiao).performClick();
		Activity bill = Robolectric.buildActivity(Activity_choosebill.class, shadowOf(shop).getNextStartedActivity()).setup().get();
		ListView types = bill.findViewById(R.id.listview_choosebill_service);
		// Row 1 starts checked as the current invoice type; clicking row 2's checkbox both selects
		// it and closes the screen.
		assertTrue(((android.widget.CheckBox) types.getChildAt(1).findViewById(R.id.item_choosebill_select)).isChecked());
		types.getChildAt(2).findViewById(R.id.item_choosebill_select).performClick();
		await(bill::isFinishing);
		// The pause and resume make the shop tab reload, and the joined text checks that the
		// amount is shown as "88.00" next to the new invoice type.
		c.pause().resume();
		await(() -> "88.00 增值税发票".equals(text(shop, R.id.tv_shop_deliver_amount) + " " + text(shop, R.id.tv_shop_receipt)));
	}

	@Test
	public void pickingADeliveryRangeSavesItOnTheServer() {
		signIn();
		// The "type" extra of 1000 marks the currently saved range, which is why row 1 starts
		// checked; picking row 3 ("3000米") returns result code 10 and stores 3000 on the server.
		Activity range = Robolectric.buildActivity(Activity_choosedistance.class, new Intent().putExtra("type", 1000)).setup().get();
		assertEquals("配送范围", ((TextView) range.findViewById(R.id.default_text)).getText().toString());
		ListView ranges = range.findViewById(R.id.listview_choosebill_service);
		assertTrue(((android.widget.CheckBox) ranges.getChildAt(1).findViewById(R.id.item_choosebill_select)).isChecked());
		assertEquals("3000米", text(ranges, 3, R.id.item_choosebill_name));
		ranges.getChildAt(3).findViewById(R.id.item_choosebill_select).performClick();
		await(range::isFinishing);
		assertEquals(10, shadowOf(range).getResultCode());
		assertEquals(3000, server.state().getJSONArray("stores").getJSONObject(0).getIntValue("deliver_range"));
	}

	@Test
	public void orderingForACustomerBuildsTheCartAndShowsTheCustomersOrder() throws Exception {
		signIn();
		Activity_setOrder order = Robolectric.buildActivity(Activity_setOrder.class).setup().get();
		ListView brands = order.findViewById(R.id.brand_list), goods = order.findViewById(R.id.goods_list);
		// `total` and `sub` are looked up inside the button bar's parent so they are the cart
		// totals and not a goods row's own fields.
		View bar = (View) order.findViewById(R.id.btn_add).getParent();// 商品行里也有 item_sub
		TextView total = bar.findViewById(R.id.spNum), sub = bar.findViewById(R.id.item_sub);
		// The first load gives 8 brands and a first page of 10 goods.
		await(() -> brands.getAdapter().getCount() == 8 && goods.getAdapter().getCount() == 10);
		assertEquals("热销 金樽", text(brands, 0, R.id.mdgl_mdmc) + " " + text(brands, 1, R.id.mdgl_mdmc));
		assertEquals("青麦 纯生 500ml", text(goods, 0, R.id.item_name));
		order.findViewById(R.id.btn_add).performClick();
		// Clicking the order button with an empty cart only shows a toast and starts nothing.
		assertEquals("请添加商品", ShadowToast.getTextOfLatestToast());
		// Scrolling to the last row and then pulling up by 300 pixels loads the next page, growing
		// the list from 10 to 12 rows.
		goods.setSelection(9);
		pull(order.findViewById(R.id.refresh), -300);
		await(() -> goods.getAdapter().getCount() == 12);
		// 玉泉春：每瓶立减 5 元；加两瓶，减一瓶
		brands.performItemClick(null, 2, 2);
		await(() -> goods.getAdapter().getCount() == 2);
		assertEquals("立减5.00元", text(goods, 0, R.id.item_sub));
		// Each step clicks add or minus on row 0 and waits for the cart total: 68.0 after one
		// bottle, 136.0 after two, back to 68.0 after one is removed, leaving a 5.0 saving.
		for (String[] step : new String[][] { { "item_add", "￥68.0" }, { "item_add", "￥136.0" }, { "item_jian", "￥68.0" } }) {
			// The row is asked from the adapter for item 0 rather than taken from the on-screen
			// children, so the click reaches the buttons bound to that item.
			goods.getAdapter().getView(0, null, goods).findViewById("item_add".equals(step[0]) ? R.id.item_add : R.id.item_jian).performClick();
			await(() -> step[1].equals(total.getText().toString()));
		}
		assertEquals("￥5.0", sub.getText().toString());
		assertEquals("1", text(goods, 0, R.id.item_num));
		// 金樽 经典 42度 有活动：选“每瓶立减10元”
		brands.performItemClick(null, 1, 1);
		await(() -> goods.getAdapter().getCount() == 5);
		goods.getAdapter().getView(0, null, goods).findViewById(R.id.btn_select).performClick();
		// The select button starts the specials screen for a result and passes the product's id
		// "1001".
		Intent pick = shadowOf(order).getNextStartedActivityForResult().intent;
		assertEquals("1001", pick.getStringExtra("goods_id"));
		Activity specials = Robolectric.buildActivity(Activity_specialgoods.class, pick).setup().get();
		ListView list = specials.findViewById(R.id.goods_list);
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals("每瓶立减10元 立减10.00元", text(list, 0, R.id.item_subject) + " " + text(list, 0, R.id.item_sub));
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_add).performClick();
		// The specials screen's code and intent are fed back to the order screen as if it had just
		// closed.
		shadowOf(order).receiveResult(pick, shadowOf(specials).getResultCode(), shadowOf(specials).getResultIntent());
		// The total goes from 68.0 to 167.0, so the added special counts 99.0, and the saving
		// grows from 5.0 to 15.0.
		await(() -> "￥167.0".equals(total.getText().toString()));
		assertEquals("￥15.0", sub.getText().toString());
		// 二维码页：列出商品和金额，顾客扫码下单后显示订单号
		order.findViewById(R.id.btn_add).performClick();
		Activity qcode = Robolectric.buildActivity(Activity_qcode_order.class, shadowOf(order).getNextStartedActivity()).setup().get();
		ListView general = qcode.findViewById(R.id.listview_qcode_order), special = qcode.findViewById(R.id.listview_qcode_order_special);
		assertEquals("玉泉春 清香 42度 500ml ×1", text(general, 0, R.id.item_name) + " " + text(general, 0, R.id.item_num));
		assertEquals("每瓶立减10元", ((TextView) special.getAdapter().getView(0, null, special).findViewById(R.id.item_name)).getText().toString());
		assertEquals("￥167.0 已优惠￥15.0", text(qcode, R.id.tv_amount) + " " + text(qcode, R.id.tv_submount));
		ImageView img = qcode.findViewById(R.id.img_qcode);
		// The QR image is made in the background, so the test waits for a bitmap, copies its
		// pixels and decodes them with ZXing to get the order address.
		await(() -> img.getDrawable() instanceof BitmapDrawable);
		Bitmap bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		// 顾客的应用向二维码里的地址提交订单
		HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
		// `setDoOutput(true)` lets the connection send the form body, which makes it a POST.
		post.setDoOutput(true);
		try (OutputStream out = post.getOutputStream()) {
			out.write("phone=13700137000&receive_type=2".getBytes(StandardCharsets.UTF_8));
		}
		String reply = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(reply, reply.contains("\"0000\""));
		// The newest order is the last entry in the server's "orders" array.
		JSONObject placed = server.state().getJSONArray("orders").getJSONObject(server.state().getJSONArray("orders").size() - 1);
		// The stored real amount 152.0 is the 167.0 total minus the 15.0 saving, over two goods
		// with receive type 2.
		assertEquals("8001 13700137000 2 152.0 15.0 2", placed.getString("store_id") + " " + placed.get("phone") + " "
				+ placed.get("receive_type") + " " + placed.get("real_amount") + " " + placed.get("total_subsidy") + " " + placed.get("total_goods"));
		// Moving the main looper's clock on by three seconds lets delayed work on the QR page run,
		// so it can pick up the placed order and show its id.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		await(() -> text(qcode, R.id.tv_state).equals("顾客已下单，订单号：" + placed.getString("id")));
		// 门店的订单列表里最新的一单就是它
		ListView orders = Robolectric.buildActivity(Activity_order.class).setup().get().findViewById(R.id.dd_List);
		await(() -> orders.getAdapter().getCount() > 0);
		// The newest row shows the customer's phone with its middle four digits masked and the
		// 152.0 paid amount.
		assertEquals("137****7000 ￥152.0", ((TextView) orders.getAdapter().getView(0, null, orders).findViewById(R.id.item_order_username)).getText()
				+ " " + ((TextView) orders.getAdapter().getView(0, null, orders).findViewById(R.id.item_order_paid)).getText());
		// 特价页上拉失败：尾部的转圈停下
		server.failOnce("/goods/query/specialgoods");
		pull(specials.findViewById(R.id.refresh), -300);
		await(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, specials.findViewById(R.id.pull_to_load_progress).getVisibility());
	}

}
