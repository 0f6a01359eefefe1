/*
 * Tests the goods screens against the inherited server: the hub's links, the paged stock list with
 * its sorts and brand filter, editing a stock row, the brand catalogue and keyword search, adding
 * a catalogue item to stock, and barcode scanning. Each test signs in, builds its screen with
 * Robolectric and uses await for replies that arrive asynchronously. Screens are chained by taking
 * the Intent one activity recorded and building the next activity from it. The first activity is
 * then resumed so it reloads and shows the change. scan feeds a generated EAN-13 image straight
 * into the capture activity instead of a camera frame.
 */
package cn.fenlezo.shanjiuke.md;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.beltara.md.activity.goods.*;
import com.beltara.md.activity.shop.MipcaActivityCapture;
import com.beltara.md.utils.Config;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

public class GoodsTest extends AppTest {

	@Test
	public void hubOpensItsScreensAndHidesStockForShopType3() throws Exception {
		signIn();
		Activity_goods hub = Robolectric.buildActivity(Activity_goods.class).setup().get();
		int[] entries = { R.id.lin_goods_selled, R.id.lin_goods_setstamps, R.id.lin_goods_warning, R.id.lin_goods_stock,
				R.id.lin_goods_supplierlist, R.id.lin_goods_apply };
		Class<?>[] screens = { Activity_sold.class, Activity_setvoucher.class, Activity_salewarning.class,
				Activity_goodsstock.class, Activity_mysupplier.class, Activity_applyforgoods.class };
		// entries and screens are parallel arrays. Each click's start is consumed before the next
		// click, so index i pairs the i-th row with the i-th screen class.
		for (int i = 0; i < entries.length; i++) {
			hub.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
		// A new hub is built after the shop type is set to 3, and the test expects its stock entry
		// to be gone.
		Config.setShopType(3);
		hub = Robolectric.buildActivity(Activity_goods.class).setup().get();
		assertEquals(View.GONE, hub.findViewById(R.id.lin_goods_stock).getVisibility());
	}

	@Test
	public void stockPagesSortsAndFiltersByBrand() {
		signIn();
		Activity_goodsstock stock = Robolectric.buildActivity(Activity_goodsstock.class).setup().get();
		ListView list = stock.findViewById(R.id.gys_List);
		// The first page holds 10 rows.
		await(() -> list.getAdapter().getCount() == 10);
		assertEquals("雪原 清爽 330ml", text(list, 0, R.id.item_goods_name));
		assertEquals("￥5.00", text(list, 0, R.id.item_goods_money));
		assertEquals("300", text(list, 0, R.id.item_goods_num));
		View refresh = stock.findViewById(R.id.refresh);
		// 上拉加载失败后再上拉，取的仍是第 2 页
		server.failOnce("/goods/stock");
		// Selecting the last row puts the list at its bottom, so pull with a negative distance
		// drags upward to load more.
		list.setSelection(9);
		pull(refresh, -300);
		await(() -> stock.findViewById(R.id.tv_neterror).getVisibility() == View.VISIBLE);
		list.setSelection(9);
		pull(refresh, -300);
		await(() -> list.getAdapter().getCount() == 12);
		list.setSelection(0);
		// A pull-down from the top reloads page 1, which replaces the 12 rows with 10.
		pull(refresh, 300);
		await(() -> list.getAdapter().getCount() == 10);
		// 三种排序：最早上架、销量最高、库存最少
		int[] sorts = { R.id.lin_select1, R.id.lin_select2, R.id.lin_select3 };
		String[] first = { "金樽 经典 42度 500ml", "青麦 纯生 500ml", "金樽 珍品 53度 500ml" };
		// The sort menu is opened again before each option is chosen. The loop waits until row 0
		// shows the item expected first for that order.
		for (int i = 0; i < 3; i++) {
			stock.findViewById(R.id.lin_apply0).performClick();
			stock.findViewById(sorts[i]).performClick();
			// Copied into a local so each lambda captures that iteration's name.
			String name = first[i];
			await(() -> name.equals(text(list, 0, R.id.item_goods_name)));
		}
		// 品牌面板先列出全部分类，再点 白酒，点它的 玉泉春
		stock.findViewById(R.id.lin_apply2).performClick();
		// The brand panel is created on demand, so the test waits until it exists and lists 5
		// entries.
		await(() -> brands(stock) != null && brands(stock).getAdapter().getCount() == 5);
		ListView categories = stock.findViewById(R.id.listview);
		// 先再点 全部，不等它的品牌到就点 白酒：被换下的面板丢掉它的回答
		categories.performItemClick(null, 0, 0);
		// idle runs the main queue, so the first request goes out, but its reply is not awaited
		// before the second click.
		shadowOf(Looper.getMainLooper()).idle();
		categories.performItemClick(null, 1, 1);
		// A single entry is left. If the reply for the replaced choice had been applied, the panel
		// would list more.
		await(() -> brands(stock).getAdapter().getCount() == 1);
		// The selected category loses its ColorDrawable background while unselected ones keep it:
		// here row 1 is selected and row 0 is not.
		assertFalse(categories.getAdapter().getView(1, null, categories).getBackground() instanceof ColorDrawable);
		assertTrue(categories.getAdapter().getView(0, null, categories).getBackground() instanceof ColorDrawable);
		ListView brands = brands(stock);
		assertEquals("白酒", text(brands, 0, R.id.listview_item_name));
		// Each category row holds a grid of its brands. Position 1 is the second brand.
		GridView grid = brands.getAdapter().getView(0, null, brands).findViewById(R.id.listview_item_gridview);
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		await(() -> list.getAdapter().getCount() == 2);
		// Once a brand is picked, the filter panel's container is gone.
		assertEquals(View.GONE, stock.findViewById(R.id.linearlayout7).getVisibility());
		assertTrue(text(list, 0, R.id.item_goods_name).startsWith("玉泉春"));
		assertTrue(text(list, 1, R.id.item_goods_name).startsWith("玉泉春"));
		// 红酒 → 赤霞山 没有库存：开关排序后也不剩行
		pickBrand(stock, 2, 1);
		await(() -> stock.findViewById(R.id.tv_nocontent).getVisibility() == View.VISIBLE);
		// Opening and closing the sort menu must not bring back rows from the previous brand.
		stock.findViewById(R.id.lin_apply0).performClick();
		stock.findViewById(R.id.lin_apply0).performClick();
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void editingAStockRowShowsItsNewValuesInTheList() {
		signIn();
		ActivityController<Activity_goodsstock> stock = Robolectric.buildActivity(Activity_goodsstock.class).setup();
		ListView list = stock.get().findViewById(R.id.gys_List);
		await(() -> list.getAdapter().getCount() == 10);
		// Clicking row 0 records the update screen's Intent. Pausing the stock list first means
		// the later resume makes it reload.
		list.performItemClick(null, 0, 0);
		stock.pause();
		ActivityController<Activity_updatestock> update = Robolectric
				.buildActivity(Activity_updatestock.class, shadowOf(stock.get()).getNextStartedActivity()).setup();
		Activity screen = update.get();
		EditText[] fields = { screen.findViewById(R.id.et_voucher_num), screen.findViewById(R.id.et_voucher_num2),
				screen.findViewById(R.id.et_voucher_num3), screen.findViewById(R.id.et_voucher_num4) };
		// The fields are filled from the detail reply, so the test waits on the first field.
		await(() -> "5.00".equals(fields[0].getText().toString()));
		assertEquals("雪原 清爽 330ml", ((TextView) screen.findViewById(R.id.tv_goods_name)).getText().toString());
		assertEquals("3.00 4.50 300", fields[1].getText() + " " + fields[2].getText() + " " + fields[3].getText());
		// 再次回到页面时重新取详情，轮播图仍只有一个
		fields[0].setText("");
		update.pause().resume();
		await(() -> "5.00".equals(fields[0].getText().toString()));
		// One carousel child after two loads means the second load replaced the images instead of
		// adding to them.
		assertEquals(1, ((ViewGroup) screen.findViewById(R.id.ad_container)).getChildCount());
		String[] values = { "6", "3.2", "5", "280" };
		for (int i = 0; i < 4; i++) {
			fields[i].setText(values[i]);
		}
		screen.findViewById(R.id.btn_voucher_ok).performClick();
		// The save closes the screen once the server accepts it.
		await(screen::isFinishing);
		// Resuming the list reloads it. Row 0 must show the new price with two decimals, so 6
		// becomes ￥6.00, and the new stock of 280.
		stock.resume();
		await(() -> "￥6.00".equals(text(list, 0, R.id.item_goods_money)));
		assertEquals("280", text(list, 0, R.id.item_goods_num));
	}

	@Test
	public void catalogueOpensABrandsGoodsAndKeywordResultsPageByPage() {
		signIn();
		Activity_goodsbrand catalogue = Robolectric.buildActivity(Activity_goodsbrand.class).setup().get();
		ListView categories = catalogue.findViewById(R.id.listview);
		ListView right = catalogue.findViewById(R.id.goods_List);
		await(() -> categories.getAdapter().getCount() == 5);
		// Clicking category 2 marks it selected. The right list then has that category's name at
		// position 2.
		categories.performItemClick(null, 2, 2);
		assertFalse(categories.getAdapter().getView(2, null, categories).getBackground() instanceof ColorDrawable);
		assertEquals("洋酒", text(right, 2, R.id.listview_item_name));
		// Clicking the second brand in row 0's grid starts the search screen for that brand. That
		// screen is built from the recorded Intent.
		GridView grid = right.getAdapter().getView(0, null, right).findViewById(R.id.listview_item_gridview);
		grid.performItemClick(null, 1, 1);
		Activity byBrand = Robolectric.buildActivity(Activity_searchgoods.class,
				shadowOf(catalogue).getNextStartedActivity()).setup().get();
		GridView goods = byBrand.findViewById(R.id.goods_gridview);
		await(() -> goods.getAdapter().getCount() == 2);
		assertEquals("玉泉春 特酿 52度 500ml", text(goods, 1, R.id.item_name));
		// 关键字：12 件，第一页 10 件，上拉再加载 2 件
		EditText search = catalogue.findViewById(R.id.et_search_allgoods);
		search.setText("金樽");
		catalogue.findViewById(R.id.img_search_allgoods).performClick();
		// The search reply comes before the start, so peek waits without consuming, and the next
		// line takes the start.
		await(() -> shadowOf(catalogue).peekNextStartedActivity() != null);
		Intent found = shadowOf(catalogue).getNextStartedActivity();
		// The first 10 results travel in the list extra, and the search screen loads the other 2
		// itself on pull-up.
		assertEquals(10, ((ArrayList<?>) found.getSerializableExtra("list")).size());
		Activity byKeyword = Robolectric.buildActivity(Activity_searchgoods.class, found).setup().get();
		GridView results = byKeyword.findViewById(R.id.goods_gridview);
		results.setSelection(9);
		pull(byKeyword.findViewById(R.id.refresh), -300);
		await(() -> results.getAdapter().getCount() == 12);
		// After 100 ms the list must still be scrolled away from the top, so appending the new
		// page did not jump back to row 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(results.getFirstVisiblePosition() > 0);
		assertEquals("金樽 清香 42度 250ml", text(results, 11, R.id.item_name));
		results.performItemClick(null, 11, 11);
		// Item 11 passes its id in the goods_id extra of the started Intent.
		assertEquals("1012", shadowOf(byKeyword).getNextStartedActivity().getStringExtra("goods_id"));
		// 下拉刷新、应答到来之前往下滑动
		CountDownLatch reply = new CountDownLatch(1);
		// hold keeps the search reply back until the latch counts down, so the scroll happens
		// while the refresh is pending. The refresh must still end with exactly the first page of
		// 10.
		server.hold("/goods/search", reply);
		results.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		pull(byKeyword.findViewById(R.id.refresh), 300);
		results.scrollListBy(400);
		reply.countDown();
		await(() -> results.getAdapter().getCount() == 10);
		// An unknown keyword gives a no-such-goods toast instead of starting a screen.
		search.setText("不存在的酒");
		catalogue.findViewById(R.id.img_search_allgoods).performClick();
		await(() -> "当前无此商品".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void addingACatalogueItemPutsItInTheStockList() {
		signIn();
		ActivityController<Activity_searchgoods_info> info = Robolectric.buildActivity(Activity_searchgoods_info.class,
				new Intent().putExtra("goods_id", "1016")).setup();
		Activity screen = info.get();
		TextView name = screen.findViewById(R.id.tv_goods_name);
		await(() -> "老窖坊 特曲 52度 500ml".equals(name.getText().toString()));
		// Clearing the name and then resuming shows that the detail is fetched again on every
		// resume.
		name.setText("");
		info.pause().resume();
		await(() -> name.getText().length() > 0);
		// One carousel child after the reload means the images were replaced, not added to.
		assertEquals(1, ((ViewGroup) screen.findViewById(R.id.ad_container)).getChildCount());
		int[] fields = { R.id.et_voucher_num, R.id.et_voucher_num2, R.id.et_voucher_num3, R.id.et_voucher_num4 };
		String[] values = { "198", "120", "168", "20" };
		for (int i = 0; i < 4; i++) {
			((EditText) screen.findViewById(fields[i])).setText(values[i]);
		}
		screen.findViewById(R.id.btn_voucher_ok).performClick();
		await(screen::isFinishing);
		Activity stock = Robolectric.buildActivity(Activity_goodsstock.class).setup().get();
		ListView list = stock.findViewById(R.id.gys_List);
		await(() -> list.getAdapter().getCount() == 10);
		// The new item comes first in the stock list, with its price shown as ￥198.00 and quantity
		// 20.
		assertEquals("老窖坊 特曲 52度 500ml", text(list, 0, R.id.item_goods_name));
		assertEquals("￥198.00", text(list, 0, R.id.item_goods_money));
		assertEquals("20", text(list, 0, R.id.item_goods_num));
	}

	@Test
	public void scanningABarcodeOpensItsGoodsOrToastsTheServersMessage() throws Exception {
		signIn();
		Activity_goodsstock stock = Robolectric.buildActivity(Activity_goodsstock.class).setup().get();
		// A known barcode opens that item's detail screen, passing its id.
		scan(stock, "6901234000207");
		await(() -> shadowOf(stock).peekNextStartedActivity() != null);
		Intent open = shadowOf(stock).getNextStartedActivity();
		assertEquals(Activity_searchgoods_info.class.getName(), open.getComponent().getClassName());
		assertEquals("1020", open.getStringExtra("goods_id"));
		scan(stock, "6901234999990");
		// For an unknown barcode the server's message is shown as a toast.
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("商品库中没有条码为 6901234999990 的商品", ShadowToast.getTextOfLatestToast());
	}

	/** 经弹出菜单打开扫一扫，交给它一帧画着条形码的图像，再把它返回的结果交回库存页。 */
	private static void scan(Activity_goodsstock stock, String code) throws Exception {
		// img_goods_add shows a popup window, and its tv_scan entry starts the capture screen for
		// a result.
		stock.findViewById(R.id.img_goods_add).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_scan).performClick();
		// The start-for-result entry holds the request Intent. It builds the capture activity and
		// later routes the result back to the stock screen.
		Intent open = shadowOf(stock).getNextStartedActivityForResult().intent;
		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, open).setup().get();
		// Drains the remaining recorded starts, so later checks see only what the scan result
		// causes.
		while (shadowOf(stock).getNextStartedActivity() != null) {
			// 扫一扫页面和它的相机权限请求
		}
		// Encodes the code as a 300 × 100 EAN-13 bit matrix.
		BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.EAN_13, 300, 100);
		byte[] frame = new byte[300 * 100];
		// Lays the matrix out as one byte per pixel, row by row: index i is column i % 300 of row
		// i / 300, so i = 301 is column 1 of row 1. A set bit becomes dark 0 and an unset bit
		// light 255.
		for (int i = 0; i < frame.length; i++) {
			frame[i] = bars.get(i % 300, i / 300) ? 0 : (byte) 255;
		}
		// The frame goes to the capture activity's decoder with width 300 and height 100, matching
		// the buffer's layout.
		capture.decodeFrame(frame, 300, 100);
		await(capture::isFinishing);
		// receiveResult hands the capture's result code and Intent to the stock screen, matched to
		// the original request Intent.
		shadowOf(stock).receiveResult(open, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}

}
