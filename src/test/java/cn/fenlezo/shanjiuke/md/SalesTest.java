/*
 * Drives the goods and specials screens against the stub server. It covers sold goods with
 * sorting, brand filter and on/off-sale switching, vouchers, current specials with sign-up, and
 * past specials by date range. Each test signs in, edits the server's sales or specials state to
 * set up its case, then builds the activity and waits on adapter counts as pages arrive. failOnce
 * and hold shape single replies so retries and late answers can be checked.
 */
package cn.fenlezo.shanjiuke.md;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltara.md.activity.goods.*;

public class SalesTest extends AppTest {

	@Test
	public void soldGoodsPageSortFilterAndSwitchOnAndOffSale() {
		signIn();
		// 一件在售商品的记录没有 status：按上架处理
		server.state().getJSONArray("sales").getJSONObject(0).remove("status");
		// The controller is kept so the screen can later be paused and resumed, and closed at the
		// end.
		ActivityController<Activity_sold> controller = Robolectric.buildActivity(Activity_sold.class).setup();
		Activity_sold sold = controller.get();
		ListView list = sold.findViewById(R.id.gys_List);
		await(() -> list.getAdapter().getCount() == 10);
		// 最新上架的在前：商品名、经销商、实售价、本月销售额（96 瓶 × 4.50）
		assertEquals("雪原 清爽 330ml 北岸酒水 ￥4.50 ￥432.00", text(list, 0, R.id.item_goods_name) + " "
				+ text(list, 0, R.id.item_goods_address) + " " + text(list, 0, R.id.item_goods_money) + " "
				+ text(list, 0, R.id.item_goods_count));
		// Selecting the last of the 10 rows puts the list at its end before pulling up.
		list.setSelection(9);
		// 上拉加载失败后再上拉，仍加载第 2 页
		server.failOnce("/goods/storesale/goods");
		pull(sold.findViewById(R.id.refresh), -300);
		await(() -> sold.findViewById(R.id.tv_neterror).getVisibility() == View.VISIBLE);
		pull(sold.findViewById(R.id.refresh), -300);
		// 10 + 2 gives 12, so the retried pull fetched page 2 rather than skipping it.
		await(() -> list.getAdapter().getCount() == 12);
		// 最早上架、本月销量最少、库存最少；最后一种排序下第一件（珍品）已下架，上架再下架
		int[] sorts = { R.id.lin_select1, R.id.lin_select2, R.id.lin_select3 };
		String[] first = { "金樽 经典 42度 500ml", "金樽 窖藏十年 52度 500ml", "金樽 珍品 53度 500ml" };
		for (int i = 0; i < 3; i++) {
			// lin_apply0 opens the sort choices. After each pick, the awaited first name confirms
			// the new order.
			sold.findViewById(R.id.lin_apply0).performClick();
			sold.findViewById(sorts[i]).performClick();
			String name = first[i];
			await(() -> name.equals(text(list, 0, R.id.item_goods_name)));
		}
		// 上架的请求失败：该行退回下架，再点仍是上架
		server.failOnce("/goods/store/sale");
		// The failed request leaves row 0 off sale. After the dialog closes, two more taps set
		// status 1 and then 0 on sales[4], the record behind row 0 under this sort.
		list.getAdapter().getView(0, null, list).findViewById(R.id.img_regist3_ps_off).performClick();
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		JSONObject sale = server.state().getJSONArray("sales").getJSONObject(4);
		for (String status : new String[] { "1", "0" }) {
			list.getAdapter().getView(0, null, list).findViewById(R.id.img_regist3_ps_off).performClick();
			await(() -> status.equals(sale.getString("status")));
		}
		// 品牌：白酒 → 玉泉春
		pickBrand(sold, 1, 1);
		// Two rows remain after the brand filter.
		await(() -> list.getAdapter().getCount() == 2);
		assertTrue(text(list, 1, R.id.item_goods_name).startsWith("玉泉春"));
		// 经销商不再供货后回到页面：空列表
		server.state().getJSONArray("sales").removeIf(o -> "3002".equals(((JSONObject) o).getString("dealer_id")));
		// With every sale of dealer 3002 gone, pause and resume reloads the list empty and shows
		// the no-content view.
		controller.pause().resume();
		await(() -> sold.findViewById(R.id.tv_nocontent).getVisibility() == View.VISIBLE);
		// Idling after the empty view appears confirms that no late rows arrive.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());
		closeWithoutBrandReceiver(controller);
	}

	@Test
	public void voucherDiscountAndRecommendationShowInTheList() {
		signIn();
		ActivityController<Activity_setvoucher> controller = Robolectric.buildActivity(Activity_setvoucher.class).setup();
		Activity_setvoucher screen = controller.get();
		ListView list = screen.findViewById(R.id.gys_List);
		await(() -> list.getAdapter().getCount() == 10);
		list.setSelection(9);
		pull(screen.findViewById(R.id.refresh), -300);
		// Selecting row 9 and pulling up loads page 2: 10 to 12.
		await(() -> list.getAdapter().getCount() == 12);
		// 品牌：白酒 → 金樽，最早上架的在前
		pickBrand(screen, 1, 0);
		await(() -> list.getAdapter().getCount() == 5);
		assertEquals("金樽 经典 42度 500ml 5.00元 已推荐", text(list, 0, R.id.item_goods_names) + " "
				+ text(list, 0, R.id.item_goods_subamount) + " " + text(list, 0, R.id.btn_setvoucher_set));
		// Clicking row 0 opens the voucher screen. The list screen is paused while it is in front
		// and resumed afterwards, so it reloads.
		list.performItemClick(null, 0, 0);
		controller.pause();
		Activity info = Robolectric.buildActivity(Activity_voucherinfo.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		EditText amount = info.findViewById(R.id.et_voucher_num);
		assertEquals("5.00", amount.getText().toString());
		amount.setText("99");
		info.findViewById(R.id.btn_voucher_ok).performClick();
		// 99 is refused at once, since the toast is read without waiting. -1 is refused only after
		// a wait, with a message quoting the price 99.00.
		assertEquals("立减金额不能大于等于销售价格", ShadowToast.getTextOfLatestToast());
		amount.setText("-1");
		info.findViewById(R.id.btn_voucher_ok).performClick();
		await(() -> "立减金额须不小于 0 且小于售价 99.00 元".equals(ShadowToast.getTextOfLatestToast()));
		amount.setText("12.5");
		// img_voucher_select is toggled before saving. After resume, the row shows 12.50元 and its
		// recommend label is empty.
		info.findViewById(R.id.img_voucher_select).performClick();
		info.findViewById(R.id.btn_voucher_ok).performClick();
		await(info::isFinishing);
		controller.resume();
		await(() -> "12.50元".equals(text(list, 0, R.id.item_goods_subamount)));
		assertEquals("", text(list, 0, R.id.btn_setvoucher_set));
		closeWithoutBrandReceiver(controller);
	}

	@Test
	public void currentSpecialShowsItsDealerGoodsGiftsAndTakesASignUp() {
		signIn();
		Activity_salewarning warning = Robolectric.buildActivity(Activity_salewarning.class).setup().get();
		GridView grid = warning.findViewById(R.id.gridview_salewarning);
		// Three current specials show; the count view and each item's state label are then
		// checked.
		await(() -> grid.getAdapter().getCount() == 3);
		assertEquals("3", ((TextView) warning.findViewById(R.id.tv_salewarning_num)).getText().toString());
		assertEquals("已参加 未参加 未参加", text(grid, 0, R.id.item_salewarning_state) + " "
				+ text(grid, 1, R.id.item_salewarning_state) + " " + text(grid, 2, R.id.item_salewarning_state));
		assertEquals("进口红酒品鉴月 剩余20天", text(grid, 1, R.id.item_salewarning_title) + " " + text(grid, 1, R.id.Item_Time));
		// 本店已报名第一件（未通过）和第三件（审核中）
		JSONArray applies = server.state().getJSONArray("specials").getJSONObject(1).getJSONArray("applies");
		// Two apply records for store 8001, goods 1017 and 1020, are added to the second special
		// before its detail opens.
		applies.add(JSON.parseObject("{store_id:'8001',goods_id:'1017',nums:6,sale_num:0,sale_flag:'2'}"));
		applies.add(JSON.parseObject("{store_id:'8001',goods_id:'1020',nums:6,sale_num:0,sale_flag:'0'}"));
		grid.performItemClick(null, 1, 1);
		ActivityController<Activity_saleinfo> controller = Robolectric.buildActivity(Activity_saleinfo.class,
				shadowOf(warning).getNextStartedActivity()).setup();
		Activity_saleinfo info = controller.get();
		await(() -> info.findViewById(R.id.rel1).getVisibility() == View.VISIBLE);
		// Dates are formatted yyyy.MM.dd: begin two days ago and end 20 days ahead, matching the
		// 20 days left shown in the grid.
		DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyy.MM.dd");
		int[] fields = { R.id.tv_saleinfo_name, R.id.tv_saleinfo_address, R.id.tv_saleinfo_begin, R.id.tv_saleinfo_end };
		String[] values = { "华泰商贸", "上海市徐汇区漕溪北路 200 号", LocalDate.now().minusDays(2).format(day),
				LocalDate.now().plusDays(20).format(day) };
		for (int i = 0; i < fields.length; i++) {
			assertEquals(values[i], ((TextView) info.findViewById(fields[i])).getText().toString());
		}
		ListView goods = info.findViewById(R.id.listview), gifts = info.findViewById(R.id.listview_special);
		assertEquals(3, goods.getAdapter().getCount());
		assertEquals("赤霞山 赤霞珠干红 750ml ￥198.00",
				text(goods, 1, R.id.item_goods_names) + " " + text(goods, 1, R.id.item_goods_money));
		assertEquals("雪原 黑啤 500ml ×2", text(gifts, 1, R.id.item_goods_names) + " " + text(gifts, 1, R.id.item_goods_count));
		// 显示过“未通过”的行用于审核中的商品
		View reused = goods.getAdapter().getView(0, null, goods);
		// Passing the view built for position 0 as convertView checks that getView resets the
		// status text rather than keeping the old one.
		assertEquals("审核中", text(goods.getAdapter().getView(2, reused, goods), R.id.item_goods_status));
		// The phone field starts an ACTION_DIAL intent with a tel: URI.
		info.findViewById(R.id.tv_saleinfo_phone).performClick();
		Intent dial = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:021-62005678", dial.getAction() + " " + dial.getData());
		// 报名赤霞珠干红：起订 6 瓶、限购 30 瓶
		goods.getAdapter().getView(1, null, goods).findViewById(R.id.item_goods_apply).performClick();
		controller.pause();
		Activity add = Robolectric.buildActivity(Activity_addspecialgoods.class, shadowOf(info).getNextStartedActivity()).setup().get();
		EditText count = add.findViewById(R.id.tv_stock_num);
		// 31 is above the limit of 30, so it is refused with the range message. 24 is accepted and
		// the screen finishes.
		count.setText("31");
		add.findViewById(R.id.tx_qr).performClick();
		await(() -> "进货瓶数须在 6 到 30 瓶之间".equals(ShadowToast.getTextOfLatestToast()));
		count.setText("24");
		add.findViewById(R.id.tx_qr).performClick();
		await(add::isFinishing);
		// 回到页面后、新的应答到来之前，列表照常布局
		CountDownLatch reply = new CountDownLatch(1);
		// hold keeps the specialinfo reply back until the latch counts down, so the relayout after
		// resume runs on the old data.
		server.hold("/goods/dealer/specialinfo", reply);
		controller.resume();
		goods.layout(goods.getLeft(), goods.getTop(), goods.getRight(), goods.getBottom() + 1);
		reply.countDown();
		// After release, row 1 shows the 24 bottles, and its apply button is gone.
		await(() -> goods.getAdapter().getCount() == 3 && "24".equals(text(goods, 1, R.id.item_goods_count)));
		assertEquals(View.GONE, goods.getAdapter().getView(1, null, goods).findViewById(R.id.item_goods_apply).getVisibility());
	}

	@Test
	public void currentSpecialsPageOnAfterAFailedPullUp() {
		signIn();
		JSONArray specials = server.state().getJSONArray("specials");
		// Nine clones of special 1 with new ids make 12 specials: page 1 fills with 10, and page 2
		// brings 2.
		for (int i = 0; i < 9; i++) {
			JSONObject copy = (JSONObject) specials.getJSONObject(1).clone();
			copy.put("special_id", "990" + i);
			specials.add(copy);
		}
		// In touch mode, setSelection scrolls without leaving a selected item, as a finger swipe
		// would.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		Activity_salewarning warning = Robolectric.buildActivity(Activity_salewarning.class).setup().get();
		GridView grid = warning.findViewById(R.id.gridview_salewarning);
		TextView error = warning.findViewById(R.id.tv_neterror);
		await(() -> grid.getAdapter().getCount() == 10);
		// 用手指把网格滑到底：触摸模式下没有选中项
		grid.setSelection(9);
		server.failOnce("/goods/dealer/special");
		pull(warning.findViewById(R.id.refresh), -300);
		await(() -> error.getVisibility() == View.VISIBLE);
		// 再上拉：第 2 页接在后面，列表停在原处，错误提示收起
		pull(warning.findViewById(R.id.refresh), -300);
		await(() -> grid.getAdapter().getCount() == 12);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// A first visible position above 0 shows that page 2 was appended without the grid jumping
		// back to the top.
		assertTrue(grid.getFirstVisiblePosition() > 0);
		assertEquals(View.GONE, error.getVisibility());
	}

	@Test
	public void historyListsPastSpecialsOfAPickedRangePageByPage() {
		signIn();
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		Activity_hositorysell history = Robolectric.buildActivity(Activity_hositorysell.class).setup().get();
		GridView grid = history.findViewById(R.id.gridview_salewarning);
		// 默认近一个月：6 个已结束的活动，结束晚的在前
		await(() -> grid.getAdapter().getCount() == 6);
		// Row 0's state text is the end date of the latest finished activity, two days ago.
		assertEquals("结束时间：" + LocalDate.now().minusDays(2), text(grid, 0, R.id.item_salewarning_state));
		history.findViewById(R.id.rel_order_date).performClick();
		// The range runs from 90 days back to today. Each line opens a date picker, and months are
		// passed zero-based.
		LocalDate[] range = { LocalDate.now().minusDays(90), LocalDate.now() };
		int[] lines = { R.id.line1, R.id.line2 };
		for (int i = 0; i < 2; i++) {
			history.findViewById(lines[i]).performClick();
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			picker.updateDate(range[i].getYear(), range[i].getMonthValue() - 1, range[i].getDayOfMonth());
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		history.findViewById(R.id.btn_order_ok).performClick();
		// The wider range fills a first page of 10.
		await(() -> grid.getAdapter().getCount() == 10);
		// 下拉刷新、应答到来之前往下滑动
		CountDownLatch reply = new CountDownLatch(1);
		// Holding the reply lets the scroll happen while the refresh is pending; after release the
		// list still has 10 rows.
		server.hold("/goods/dealer/oldspecial", reply);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		pull(history.findViewById(R.id.refresh), 300);
		grid.scrollListBy(400);
		reply.countDown();
		await(() -> grid.getAdapter().getCount() == 10);
		grid.setSelection(9);
		pull(history.findViewById(R.id.refresh), -300);
		// Pulling up from position 9 gives 12 rows. Item 11 is the last special, and its id 9021
		// is passed to the info screen as special_id.
		await(() -> grid.getAdapter().getCount() == 12);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(grid.getFirstVisiblePosition() > 0);
		assertEquals("银桥金酒周", text(grid, 11, R.id.item_salewarning_title));
		grid.performItemClick(null, 11, 11);
		Intent open = shadowOf(history).getNextStartedActivity();
		assertEquals(Activity_saleinfo.class.getName(), open.getComponent().getClassName());
		assertEquals("9021", open.getStringExtra("special_id"));
	}

}
