/*
 * Drives the order screens end to end in Robolectric against the stub server's orders, customers
 * and SMS codes. The helpers chain the flow: orders signs in and opens the list, and next asserts
 * and consumes the activity a screen started. detail builds the detail screen from an intent and
 * waits for its content, and action presses the detail's single action button to open the
 * follow-up screen. Each test then reads the server record through order to confirm the change
 * reached the server, not only the views.
 */
package cn.fenlezo.shanjiuke.md;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beltara.md.activity.order.Activity_order;
import com.beltara.md.activity.order.Activity_orderdetail;
import com.beltara.md.activity.order.Activity_orderdetail_type1;
import com.beltara.md.activity.order.Activity_orderdetail_type2;
import com.beltara.md.activity.order.Activity_orderdetail_type3;
import com.beltara.md.activity.order.Activity_orderdetail_type4;
import com.beltara.md.activity.shop.Activity_takegoods;
import com.beltara.md.activity.shop.Activity_webview;
import com.beltara.md.activity.shop.MipcaActivityCapture;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.PullToRefreshView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** 订单：列表、筛选与搜索、详情及其四个操作、顾客到店提货。 */
public class OrdersTest extends AppTest {

	/**
	 * Does a linear search by id and returns the live JSONObject from the server state, or null
	 * for an unknown id. Because it is live, put on the result changes what later requests are
	 * served.
	 */
	private static JSONObject order(String id) {
		for (Object o : server.state().getJSONArray("orders")) {
			if (((JSONObject) o).getString("id").equals(id)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** 界面启动的下一个页面，须是 cls。 */
	private static Intent next(Activity a, Class<?> cls) {
		// Peeking first keeps the wait from consuming the intent. getNextStartedActivity then
		// removes it, so a second call to next on the same activity sees the following start.
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private Activity_order orders(int rows) {
		signIn();
		Activity_order a = Robolectric.buildActivity(Activity_order.class).setup().get();
		ListView list = a.findViewById(R.id.dd_List);
		// The expected count is the first page just loaded, 10 in every test here.
		await(() -> list.getAdapter().getCount() == rows);
		return a;
	}

	private static Activity_orderdetail detail(Intent intent) {
		Activity_orderdetail a = Robolectric.buildActivity(Activity_orderdetail.class, intent).setup().get();
		// Visibility of the detail root is how the helpers tell that the detail reply has been
		// applied; reading fields earlier could see empty text.
		await(() -> a.findViewById(R.id.lin_orderdetail_all).getVisibility() == View.VISIBLE);
		return a;
	}

	private Activity_orderdetail detail(String id) {
		signIn();
		// An intent carrying only the id extra is enough for the detail screen to load its order.
		return detail(new Intent().putExtra("id", id));
	}

	/** 点详情的操作按钮，打开 cls 页面。 */
	private static <T extends Activity> T action(Activity_orderdetail d, String label, Class<T> cls) {
		// Checking the label first confirms that the order's state chose the expected action
		// before the button is clicked.
		assertEquals(label, text(d, R.id.btn_orderdetail_ok));
		d.findViewById(R.id.btn_orderdetail_ok).performClick();
		return Robolectric.buildActivity(cls, next(d, cls)).setup().get();
	}

	private static void pick(Activity a, int line, LocalDate day) {
		a.findViewById(line).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so March, month value 3, is passed as 2.
		dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the dialog's listener update the screen before the caller
		// continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void orderListShowsBothTabsPaged() {
		Activity_order a = orders(10);
		ListView list = a.findViewById(R.id.dd_List);
		// 最新的一单 O1001：自提、已付款、未自提，两种商品共 3 件，实付 867-20
		View row = list.getAdapter().getView(0, null, list);
		// Row 0 is read by building its view directly from the adapter, so no scrolling or layout
		// is needed.
		assertEquals("137****1111", text(row, R.id.item_order_username));
		ImageView type = row.findViewById(R.id.item_order_imgtype);
		assertEquals(R.drawable.left_top_01, shadowOf(type.getDrawable()).getCreatedFromResId());
		assertEquals(2, ((GridView) row.findViewById(R.id.gridview)).getAdapter().getCount());
		assertEquals("3", text(row, R.id.item_order_count));
		// The paid amount is shown with one decimal, while the subsidy uses two.
		assertEquals("￥847.0", text(row, R.id.item_order_paid));
		assertEquals("￥20.00", text(row, R.id.item_order_subsidy));
		assertEquals("已付款", text(row, R.id.item_order_state));
		assertEquals("未自提", text(row, R.id.item_order_status));
		PullToRefreshView refresh = a.findViewById(R.id.refresh);
		// 上拉加载失败后再上拉，取的仍是第 2 页
		server.failOnce("/order");
		// After the failed footer load, the second footer refresh must still ask for page 2: 10 +
		// 4 gives 14 rows.
		a.onFooterRefresh(refresh);
		await(() -> a.findViewById(R.id.tv_neterror).getVisibility() == View.VISIBLE);
		a.onFooterRefresh(refresh);
		await(() -> list.getAdapter().getCount() == 14);
		// A header refresh empties the list at once, so the count is 0 before any reply, then page
		// 1 brings back 10 rows.
		a.onHeaderRefresh(refresh);
		assertEquals(0, list.getCount());
		await(() -> list.getAdapter().getCount() == 10);
		// The first tab holds three orders. Row 1 there carries the second type icon and the
		// completed status.
		a.findViewById(R.id.lin_order_tab1).performClick();
		await(() -> list.getAdapter().getCount() == 3);
		row = list.getAdapter().getView(1, null, list);
		type = row.findViewById(R.id.item_order_imgtype);
		assertEquals(R.drawable.left_top_02, shadowOf(type.getDrawable()).getCreatedFromResId());
		assertEquals("已完成", text(row, R.id.item_order_status));
	}

	@Test
	public void filterByDateRangeAndSearchByPhone() {
		Activity_order a = orders(10);
		ListView list = a.findViewById(R.id.dd_List);
		a.findViewById(R.id.rel_order_date).performClick();
		// Pressing OK with only a start date is refused with a toast. Once the range from 60 to 40
		// days ago is complete, it yields two rows and hides the year header.
		pick(a, R.id.line1, LocalDate.now().minusDays(60));
		a.findViewById(R.id.btn_order_ok).performClick();
		assertEquals("请选择开始和结束日期", ShadowToast.getTextOfLatestToast());
		pick(a, R.id.line2, LocalDate.now().minusDays(40));
		a.findViewById(R.id.btn_order_ok).performClick();
		// 上个月之前的两单未完成订单
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals(View.GONE, a.findViewById(R.id.rel_order_year1).getVisibility());
		assertEquals("137****2222", text(list.getAdapter().getView(0, null, list), R.id.item_order_username));

		a.findViewById(R.id.img_order_search).performClick();
		((EditText) a.findViewById(R.id.et_order_phone)).setText("13700002222");
		a.findViewById(R.id.lin_order_search3).performClick();
		// Searching by the full number gives 6 orders, all masked to the same number.
		await(() -> list.getAdapter().getCount() == 6);
		// 加载更多仍按这个手机号：没有第 2 页
		int[] changed = { 0 };
		// Counting onChanged calls tells the test the footer load finished even though the count
		// stays at 6. This shows the page 2 request kept the phone filter and added nothing.
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changed[0]++;
			}
		});
		a.onFooterRefresh((PullToRefreshView) a.findViewById(R.id.refresh));
		await(() -> changed[0] > 0);
		assertEquals(6, list.getAdapter().getCount());
		for (int i = 0; i < 6; i++) {
			assertEquals("137****2222", text(list.getAdapter().getView(i, null, list), R.id.item_order_username));
		}
	}

	@Test
	public void openAnOrderShowsItsDetail() {
		Activity_order a = orders(10);
		ListView list = a.findViewById(R.id.dd_List);
		// Clicks the fourth row with the view the adapter builds for it; the detail that opens is
		// then checked field by field.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 0);
		Activity_orderdetail d = detail(next(a, Activity_orderdetail.class));
		assertEquals("张伟", text(d, R.id.tv_orderdetail_receipt));
		assertEquals("13600006666", text(d, R.id.tv_orderdetail_phone));
		assertEquals("杭州市上城区解放路 45 号 2 单元 101", text(d, R.id.tv_orderdetail_address));
		assertEquals("门店配送", text(d, R.id.tv_orderdetail_receipttype));
		assertEquals("已付款", text(d, R.id.tv_orderdetail_paystate));
		assertEquals("微信", text(d, R.id.tv_shop_receipt));
		ListView goods = d.findViewById(R.id.order_List);
		assertEquals(2, goods.getAdapter().getCount());
		View row = goods.getAdapter().getView(0, null, goods);
		assertEquals("老窖坊 特曲 52度 500ml", text(row, R.id.item_orderdetail_name));
		assertEquals("￥268.00", text(row, R.id.item_orderdetail_sum));
		assertEquals("×1", text(row, R.id.item_orderdetail_num));
		assertEquals("2", text(d, R.id.tv_orderdetail_num));
		assertEquals("￥15.00", text(d, R.id.tv_orderdetail_sub));
		assertEquals("￥451.00", text(d, R.id.ddxq_sf));
	}

	@Test
	public void adminConfirmsASelfPickUpWithTheBuyersCode() {
		Activity_orderdetail d = detail("O1001");
		// With admin set to "0", the action button only shows a toast and starts nothing. The same
		// button with "1" opens the confirmation screen.
		Config.setLoginadmin("0");
		d.findViewById(R.id.btn_orderdetail_ok).performClick();
		assertEquals("当前用户不为管理员", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(d).getNextStartedActivity());

		Config.setLoginadmin("1");
		Activity_orderdetail_type1 t = action(d, "手动确认", Activity_orderdetail_type1.class);
		assertEquals("137****1111", text(t, R.id.tv_orderdetail_type_phone));
		// The server issues an SMS code to the buyer's number once the confirmation screen is
		// open; the test reads it from the stub.
		await(() -> server.smsCode("13700001111") != null);
		String code = server.smsCode("13700001111");
		EditText input = t.findViewById(R.id.tv_orderdetail_num);
		// Any code other than the issued one must be refused: 1111 is used unless the issued code
		// is 0000. A refused code leaves status at 0.
		input.setText(code.equals("0000") ? "1111" : "0000");
		t.findViewById(R.id.btn_orderdetail_ok).performClick();
		await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, order("O1001").getIntValue("status"));
		input.setText(code);
		t.findViewById(R.id.btn_orderdetail_ok).performClick();
		// A correct code returns to the detail screen. The order's status becomes 1, and the
		// action button turns INVISIBLE.
		d = detail(next(t, Activity_orderdetail.class));
		assertEquals(1, order("O1001").getIntValue("status"));
		assertEquals(View.INVISIBLE, d.findViewById(R.id.btn_orderdetail_ok).getVisibility());
	}

	@Test
	public void changeTheAmountOfAnUnpaidOrder() {
		Activity_orderdetail_type2 t = action(detail("O1009"), "更改价格", Activity_orderdetail_type2.class);
		// 支付失败（2）的配送订单也是未付款
		assertEquals("￥387.00", text(t, R.id.tv_orderdetail_type_phone));
		((EditText) t.findViewById(R.id.tv_orderdetail_num)).setText("350.5");
		// The new amount 350.5 must come back formatted with two decimals on the reopened detail.
		t.findViewById(R.id.btn_orderdetail_ok).performClick();
		Activity_orderdetail d = detail(next(t, Activity_orderdetail.class));
		assertEquals("￥350.50", text(d, R.id.ddxq_sf));
	}

	@Test
	public void chooseTheExpressCompanyOfAPaidDelivery() {
		Activity_orderdetail_type3 t = action(detail("O1004"), "选择物流", Activity_orderdetail_type3.class);
		ListView list = t.findViewById(R.id.listview_choosebill_service);
		await(() -> list.getAdapter().getCount() == 3);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("顺丰速运", text(row, R.id.item_choosebill_name));
		// Selecting the first of three couriers sets status 4 and records company id 1. The
		// reopened detail then shows the next action label.
		row.findViewById(R.id.item_choosebill_select).performClick();
		Activity_orderdetail d = detail(next(t, Activity_orderdetail.class));
		assertEquals("门店配送", text(d, R.id.btn_orderdetail_ok));
		assertEquals(4, order("O1004").getIntValue("status"));
		assertEquals("1", order("O1004").getJSONObject("express").getString("express_company_id"));
	}

	@Test
	public void trackAShippedOrder() {
		Activity_orderdetail_type4 t = action(detail("O1005"), "门店配送", Activity_orderdetail_type4.class);
		// The tracking data loads after the screen opens, so the courier name is waited on before
		// the number and steps are read.
		await(() -> text(t, R.id.tv_contact).equals("顺丰速运"));
		assertEquals("SF1008600512", text(t, R.id.tv_shop_deliver_amount));
		ListView steps = t.findViewById(R.id.listview_express);
		assertEquals(3, steps.getAdapter().getCount());
		assertEquals("【杭州市】快件已到达 拱墅营业点，派送员正在派送", text(steps.getAdapter().getView(0, null, steps), R.id.tv_state));
		// 达达配送中的订单同样查看物流
		order("O1005").put("receive_type", 3);
		// A freshly built detail re-reads the order edited through order(), so the button label
		// follows the new receive_type.
		action(detail("O1005"), "达达配送", Activity_orderdetail_type4.class);
	}

	/** 扫一扫：把内容画成二维码交给扫描页，再把它的结果交回订单页。 */
	private static void scan(Activity_order a, String content) throws Exception {
		a.findViewById(R.id.sp_addsp).performClick();
		Intent request = next(a, MipcaActivityCapture.class);
		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, request).setup().get();
		// The content is encoded as a 240×240 QR matrix and flattened into a luminance buffer.
		// Index i maps to column i % 240 and row i / 240, with dark modules 0 and light 255; for
		// example, i = 481 is column 1 of row 2.
		BitMatrix qr = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 240, 240);
		byte[] y = new byte[240 * 240];
		for (int i = 0; i < y.length; i++) {
			y[i] = qr.get(i % 240, i / 240) ? 0 : (byte) 255;
		}
		capture.decodeFrame(y, 240, 240);
		// The capture screen finishes with RESULT_OK. Because both activities were built
		// separately, its result intent is handed to the order screen by hand.
		await(capture::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
	}

	@Test
	public void scanACustomersPickUpCodeAndConfirmTheirOrders() throws Exception {
		Activity_order a = orders(10);
		// The first customer's qrcode value makes the order screen open the pick-up screen for
		// that customer.
		scan(a, server.state().getJSONArray("customers").getJSONObject(0).getString("qrcode"));
		Activity_takegoods t = Robolectric.buildActivity(Activity_takegoods.class, next(a, Activity_takegoods.class)).setup().get();
		await(() -> text(t, R.id.default_text).equals("13700001111的订单"));
		ListView list = t.findViewById(R.id.waterdrop_listview);
		// The list wraps its adapter with header and footer views, so rows counts orders only.
		Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(4, rows.getCount());
		assertEquals("自提", text(rows.getView(0, null, list), R.id.tv_type));
		// 勾第 2 单确认；重新载入后勾第 1 单确认，旧的勾不带到新行上
		((CheckBox) rows.getView(1, null, list).findViewById(R.id.item_select)).performClick();
		// Confirming row 1 marks O1002 done and the reload drops it, 4 to 3. Then row 0, O1001,
		// goes, 3 to 2. O1003 stays at 0, which shows the earlier check did not carry over to the
		// new rows.
		t.findViewById(R.id.btn_confirm).performClick();
		await(() -> rows.getCount() == 3);
		assertEquals(1, order("O1002").getIntValue("status"));
		((CheckBox) rows.getView(0, null, list).findViewById(R.id.item_select)).performClick();
		t.findViewById(R.id.btn_confirm).performClick();
		await(() -> rows.getCount() == 2);
		assertEquals(1, order("O1001").getIntValue("status"));
		assertEquals(0, order("O1003").getIntValue("status"));
		// Select-all followed by confirm clears every remaining order, O1015 included, until the
		// empty text shows.
		t.findViewById(R.id.img_select_all).performClick();
		t.findViewById(R.id.btn_confirm).performClick();
		await(() -> text(t, R.id.tv_error).equals("暂无数据"));
		assertEquals(1, order("O1015").getIntValue("status"));

		// A plain URL is not a pick-up code; the order screen passes it to the web view in the
		// result extra.
		scan(a, "http://www.example.com/activity");
		assertEquals("http://www.example.com/activity", next(a, Activity_webview.class).getStringExtra("result"));
	}

	/** 滚到列表顶再下拉（dy > 0），或滚到底再上拉。 */
	private static void pullAtEdge(ListView list, int dy) {
		// Idling first gives the list a layout, so its visible positions are meaningful.
		shadowOf(Looper.getMainLooper()).idle();
		// Scrolls 40 px at a time against the pull direction until the edge item is visible. For
		// dy = -300, it scrolls down until the last visible position equals count - 1, then pulls
		// up.
		while (dy > 0 ? list.getFirstVisiblePosition() > 0 : list.getLastVisiblePosition() < list.getCount() - 1) {
			list.scrollListBy(dy > 0 ? -40 : 40);
		}
		pull(list, dy);
	}

	@Test
	public void pickUpListLoadsMoreAgainAfterARefresh() {
		signIn();
		// The pick-up screen is opened without a scan here, so the customer id is set in Config
		// directly.
		Config.setCustId("C1001");
		ActivityController<Activity_takegoods> c = Robolectric.buildActivity(Activity_takegoods.class, new Intent()).setup();
		Activity_takegoods t = c.get();
		ListView list = t.findViewById(R.id.waterdrop_listview);
		await(() -> list.getAdapter().getCount() == 6);
		// 第 2 页是空的，尾部关掉；又来 10 单，回到页面后上拉仍能载入第 2 页（失败一次后再上拉也是），刷新后也能
		pullAtEdge(list, -300);
		// Page 1 holds only 6 orders, so the first pull-up finds page 2 empty and the footer shows
		// the all-loaded hint.
		await(() -> "全部数据已加载完".equals(text(t, R.id.waterdroplistview_footer_hint_textview)));
		c.pause().resume();
		// Resuming shows a dialog while the list reloads; waiting for it to close keeps the next
		// pull from landing mid-reload.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		server.failOnce("/order/determined");
		pullAtEdge(list, -300);
		await(() -> "数据请求失败".equals(text(t, R.id.tv_error)));
		// Ten clones of O1001 with new ids add pending orders for the same customer. The counts
		// that follow are whole-adapter counts, with header and footer rows included.
		for (int i = 0; i < 10; i++) {
			JSONObject o = (JSONObject) order("O1001").clone();
			o.put("id", "O20" + i);
			server.state().getJSONArray("orders").add(o);
		}
		pullAtEdge(list, -300);
		await(() -> list.getAdapter().getCount() == 10);
		pullAtEdge(list, 300);
		await(() -> list.getAdapter().getCount() == 12);
		pullAtEdge(list, -300);
		await(() -> list.getAdapter().getCount() == 16);
	}
}
