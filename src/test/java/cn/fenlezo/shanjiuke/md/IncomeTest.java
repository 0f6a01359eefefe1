/*
 * Tests the income screen and the withdrawal, bank-card, withdrawal-history, income-history and
 * goods-statistics screens it opens, using data in the inherited server state. openIncome signs
 * in, builds the income screen and waits for its first balance. It keeps the controller in fields,
 * so a test can pause and resume the screen to make it reload. follow clicks a view, checks which
 * screen was started and builds it from that Intent. pickDate and pullDown drive the date dialogs
 * and the pull-to-refresh gesture. Tests change server.state() or call failOnce before a screen
 * loads, because the first request happens during setup.
 */
package cn.fenlezo.shanjiuke.md;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.beltara.md.activity.income.*;
import com.beltara.md.utils.PullToRefreshView;

/** 收钱页和它打开的提现、银行卡、提款明细、收入流水、商品统计页，对着桩服务器的种子门店。 */
public class IncomeTest extends AppTest {

	/**
	 * Kept so a test can pause and resume the income screen after withdrawals, which makes it
	 * fetch its balances again.
	 */
	private ActivityController<Activity_income> incomeScreen;
	private Activity income;

	/** 登录后打开收钱页，等余额显示出来。 */
	private Activity openIncome() {
		signIn();
		incomeScreen = Robolectric.buildActivity(Activity_income.class).setup();
		income = incomeScreen.get();
		// The total-income label stays empty until the reply arrives, so a non-empty label means
		// the balances are in.
		await(() -> text(income, R.id.sr_zxsr).length() > 0);
		return income;
	}

	/** 点 from 的 id 视图，打开它启动的 type 页。 */
	private static <T extends Activity> ActivityController<T> follow(Activity from, int id, Class<T> type) {
		from.findViewById(id).performClick();
		// The start is consumed here, so another follow from the same activity sees only its own
		// start.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup();
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row view from the adapter instead of reading an on-screen child, so it
		// works for rows that are not laid out.
		return list.getAdapter().getView(position, null, list);
	}

	/** 在 line 打开的日期对话框里选 monthsAgo 个月前的 day 日（0 为今天）并确定。 */
	private static void pickDate(Activity a, int line, int monthsAgo, int day) {
		// When day is 0 the calendar is left at the current date.
		Calendar c = Calendar.getInstance();
		if (day > 0) {
			// Moving to day 1 before subtracting months keeps the month arithmetic independent of
			// today's day. For example, on 31 May with monthsAgo 2 and day 1 the result is 1
			// March.
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.add(Calendar.MONTH, -monthsAgo);
			c.set(Calendar.DAY_OF_MONTH, day);
		}
		a.findViewById(line).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar.MONTH is zero-based, which is what DatePickerDialog.updateDate expects.
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs posted work, so the chosen date is applied before the caller continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 在列表上往下拉到松手刷新，等应答写回 total。 */
	private static void pullDown(Activity a, TextView total) {
		View refresh = a.findViewById(R.id.refresh);
		// Clearing the total first lets the wait tell the new reply from the old text.
		total.setText("");
		// All events share one down time, so they form a single gesture.
		long t = SystemClock.uptimeMillis();
		// Each pair is an action and a y position at x 50. Pressing at y 50 and moving to 100 and
		// then 500 drags 450 pixels down before release.
		int[][] moves = { { MotionEvent.ACTION_DOWN, 50 }, { MotionEvent.ACTION_MOVE, 100 },
				{ MotionEvent.ACTION_MOVE, 500 }, { MotionEvent.ACTION_UP, 500 } };
		for (int[] m : moves) {
			refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 50, m[1], 0));
		}
		await(() -> total.length() > 0);
	}

	@Test
	public void balancesComeFromTheShopsRecords() {
		openIncome();
		assertEquals("￥7890.00", text(income, R.id.sr_zxsr));
		assertEquals("￥192.00", text(income, R.id.sr_spbt));
		assertEquals("￥130.00", text(income, R.id.sr_hdjl));
		assertEquals("￥2145.00", text(income, R.id.sr_ytx));
	}

	@Test
	public void eachBalanceIsWithdrawnToTheDefaultCardAndListed() {
		// cards is the live array inside server state. A clone is kept so the seeded cards can be
		// put back after the no-card case.
		JSONArray cards = server.state().getJSONArray("bank_cards");
		JSONArray seeded = (JSONArray) cards.clone();
		// Emptied before openIncome, so the withdrawal screen finds no card when it loads.
		cards.clear();
		openIncome();
		// 没有银行卡：页面提示，点它打开银行卡列表
		ActivityController<Activity_apply> apply = follow(income, R.id.sr_tx1, Activity_apply.class);
		// A visible tv_selectbank is the no-card prompt.
		await(() -> apply.get().findViewById(R.id.tv_selectbank).getVisibility() == View.VISIBLE);
		assertEquals("￥7890.00", text(apply.get(), R.id.tx_zje));
		follow(apply.get(), R.id.tx_yhk, Activity_bankcard.class);
		// Once the cards are restored, resuming the withdrawal screen makes it reload and show the
		// default card's tail digits.
		cards.addAll(seeded);
		apply.pause().resume();
		await(() -> apply.get().findViewById(R.id.tv_bankWh).getVisibility() == View.VISIBLE);
		assertEquals("尾号0123", text(apply.get(), R.id.tv_bankWh));
		assertEquals("中国工商银行", text(apply.get(), R.id.tv_bankname));
		// 0 stands for the withdrawal screen already open for the first balance. The other two ids
		// each open a new withdrawal screen for their balance. Confirming closes each one.
		for (int id : new int[] { 0, R.id.sr_tx2, R.id.sr_tx3 }) {
			Activity a = id == 0 ? apply.get() : follow(income, id, Activity_apply.class).get();
			await(() -> text(a, R.id.tv_bankWh).length() > 0);
			a.findViewById(R.id.tx_qr).performClick();
			await(a::isFinishing);
		}
		// After resuming, all three balances are zero and the withdrawn total grows by their sum:
		// 2145 + 7890 + 192 + 130 = 10357.
		incomeScreen.pause().resume();
		await(() -> "￥0.00".equals(text(income, R.id.sr_hdjl)));
		assertEquals("￥0.00", text(income, R.id.sr_zxsr));
		assertEquals("￥0.00", text(income, R.id.sr_spbt));
		assertEquals("￥10357.00", text(income, R.id.sr_ytx));
		// 本月的提款明细（商品收入和补贴）里有这两笔
		Activity list = follow(income, R.id.sr_tx, Activity_withdrawals_detail.class).get();
		await(() -> text(list, R.id.tv_withdrawal_money).length() > 0);
		assertEquals("8602.00元", text(list, R.id.tv_withdrawal_money));
		ListView rows = list.findViewById(R.id.txmx_List);
		boolean listed = false;
		// The flag becomes true if any row shows the 7890.00 withdrawal with the under-review
		// status.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			listed |= "￥7890.00".equals(text(row(rows, i), R.id.item_txmx_je)) && "审核中".equals(text(row(rows, i), R.id.item_txmx_ZT));
		}
		assertTrue(listed);
	}

	@Test
	public void bankCardsAreAddedSlidOpenAndDeletedAndMadeDefault() {
		signIn();
		ActivityController<Activity_bankcard> list = Robolectric.buildActivity(Activity_bankcard.class).setup();
		ListView cards = list.get().findViewById(R.id.yhk_List);
		// The seeded state holds two cards.
		await(() -> cards.getAdapter().getCount() == 2);
		// 添加：空着的项依次被拒绝，开户行从银行列表里选
		Activity add = follow(list.get(), R.id.linear1_add, Activity_addbankcard.class).get();
		int[] fields = { R.id.tjyhk_xm, R.id.tjyhk_kh, R.id.tjyhk_khh, R.id.tjyhk_sjh };
		String[] values = { "王芳", "6217001234567895566", null, "13700137000" };
		String[] refusals = { "请输入持卡人姓名", "请输入银行卡号", "请选择开户银行", "请输入预留手机号" };
		// Each click of next is refused for the first empty field, in form order. The field is
		// then filled, so the next click moves on to the next refusal. The bank field has no text
		// input and is filled by picking from the bank list.
		for (int i = 0; i < 4; i++) {
			add.findViewById(R.id.tjhyk_next).performClick();
			assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
			if (values[i] != null) {
				((EditText) add.findViewById(fields[i])).setText(values[i]);
				continue;
			}
			// 银行列表第一次请求失败：转圈停下，回到页面时重新载入
			server.failOnce("/store/bindbanks");
			ActivityController<Activity_bankList> bankList = follow(add, R.id.tjyhk_khh, Activity_bankList.class);
			await(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
			// The progress dialog is dismissed after the failure, not left spinning.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			Activity banks = bankList.pause().resume().get();
			GridView grid = banks.findViewById(R.id.bank_List);
			await(() -> grid.getAdapter().getCount() == 6);
			grid.performItemClick(null, 1, 1);
			banks.findViewById(R.id.Button).performClick();
			// The result is handed to the add screen by hand with receiveResult, matched to the
			// bank list's Intent.
			shadowOf(add).receiveResult(banks.getIntent(), Activity.RESULT_OK, shadowOf(banks).getResultIntent());
		}
		assertEquals("中国建设银行", text(add, R.id.tjyhk_khh));
		add.findViewById(R.id.tjhyk_next).performClick();
		await(add::isFinishing);
		list.pause().resume();
		// The new card is the third row, shown by its last four digits.
		await(() -> cards.getAdapter().getCount() == 3);
		assertEquals("尾号5566", text(row(cards, 2), R.id.itemview_yhk_yhhm));
		// 横向拖动第一行露出删除键，删掉它（默认卡）
		await(() -> cards.getChildCount() == 3);
		View first = cards.getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// Press at x 300, move to 200 and release at 150, all at the first row's top + 10. That is
		// a 150-pixel drag to the left.
		int[][] moves = { { MotionEvent.ACTION_DOWN, 300 }, { MotionEvent.ACTION_MOVE, 200 }, { MotionEvent.ACTION_UP, 150 } };
		for (int[] m : moves) {
			cards.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], m[1], first.getTop() + 10, 0));
		}
		View delete = first.findViewById(R.id.btn_delete);
		// The row is scrolled by exactly the delete button's width, so the button is fully shown.
		assertEquals(delete.getWidth(), first.getScrollX());
		delete.performClick();
		await(() -> cards.getAdapter().getCount() == 2);
		assertEquals("中国建设银行", text(row(cards, 1), R.id.itemview_yhk_yhmc));
		// 点新卡设为默认，页面关闭；再打开时它是默认卡
		cards.performItemClick(cards.getChildAt(1), 1, 1);
		await(list.get()::isFinishing);
		list = Robolectric.buildActivity(Activity_bankcard.class).setup();
		ListView again = list.get().findViewById(R.id.yhk_List);
		await(() -> again.getAdapter().getCount() == 2);
		assertEquals("默认", text(row(again, 1), R.id.itemView_default));
		// The old card's default label is blank, so only one card is marked default.
		assertEquals("", text(row(again, 0), R.id.itemView_default).trim());
		// 卡在别处都被删掉后，重新载入的空列表不再显示旧行
		server.state().getJSONArray("bank_cards").clear();
		list.pause().resume();
		// Checking the child count, not just the adapter count, makes sure the old row views were
		// removed.
		await(() -> again.getChildCount() == 0);
	}

	@Test
	public void withdrawalHistoryByMonthRangeTypeAndPage() {
		Activity_withdrawals_detail a = follow(openIncome(), R.id.sr_tx, Activity_withdrawals_detail.class).get();
		TextView total = a.findViewById(R.id.tv_withdrawal_money);
		ListView list = a.findViewById(R.id.txmx_List);
		PullToRefreshView refresh = a.findViewById(R.id.refresh);
		await(() -> total.length() > 0);
		// A pull-down reloads the current month: 2 rows totalling 520.00.
		pullDown(a, total);
		assertEquals("520.00元", total.getText().toString());
		assertEquals(2, list.getAdapter().getCount());
		// 两个月前的 1 日到今天：11 笔，分两页
		a.findViewById(R.id.rel_date).performClick();
		pickDate(a, R.id.line1, 2, 1);
		pickDate(a, R.id.line2, 0, 0);
		a.findViewById(R.id.button_OK).performClick();
		// There are 11 records at 10 per page. The first footer refresh adds 1, and the second
		// finds nothing and shows the no-more-data toast.
		await(() -> "1787.00元".equals(total.getText().toString()));
		assertEquals(10, list.getAdapter().getCount());
		a.onFooterRefresh(refresh);
		await(() -> list.getAdapter().getCount() == 11);
		a.onFooterRefresh(refresh);
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		// 只看商品补贴
		a.findViewById(R.id.linearlayout_shuaitype).performClick();
		a.findViewById(R.id.check_zaixian).performClick();
		a.findViewById(R.id.button_ok).performClick();
		await(() -> "57.00元".equals(total.getText().toString()));
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("￥20.00", text(row(list, 0), R.id.item_txmx_je));
		assertEquals("处理中", text(row(list, 0), R.id.item_txmx_ZT));
		// 没有提现的一天：列表清空，下拉后转圈停下
		a.findViewById(R.id.rel_date).performClick();
		pickDate(a, R.id.line1, 3, 1);
		pickDate(a, R.id.line2, 3, 1);
		a.findViewById(R.id.button_OK).performClick();
		// A range with no withdrawals gives a total of 0.00 and an empty list.
		await(() -> "0.00元".equals(total.getText().toString()));
		pullDown(a, total);
		// After the empty reply the refresh spinner is hidden and the no-content view is shown.
		assertEquals(View.GONE, a.findViewById(R.id.pull_to_refresh_progress).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tv_nocontent).getVisibility());
		assertEquals(0, list.getChildCount());
	}

	@Test
	public void incomeHistoryByMonthTypeRangeAndPage() {
		// 第一次请求失败后上拉：没有更多数据，不崩溃
		server.failOnce("/income/detailed");
		ActivityController<Activity_incomescount> screen = follow(openIncome(), R.id.lin_srls, Activity_incomescount.class);
		Activity_incomescount a = screen.get();
		ListView list = a.findViewById(R.id.srls_List);
		View netError = a.findViewById(R.id.tv_neterror);
		// The failed first page shows the network-error view. A footer refresh with no page loaded
		// only shows the no-more-data toast.
		await(() -> netError.getVisibility() == View.VISIBLE);
		a.onFooterRefresh(a.findViewById(R.id.refresh));
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		// Resuming reloads the first page, and this time it succeeds.
		screen.pause().resume();
		// 本月 7 单，其中 6 单有补贴：收入行和补贴行都列出
		await(() -> list.getAdapter().getCount() == 13);
		assertTrue(text(row(list, 0), R.id.item_txmx_money).startsWith("￥"));
		// 只看收入，再只看补贴
		int[][] picks = { { R.id.check_shangpin }, { R.id.check_shangpin, R.id.check_zaixian } };
		int[] counts = { 7, 6 };
		for (int i = 0; i < 2; i++) {
			a.findViewById(R.id.linearlayout_shuai_layout).performClick();
			for (int box : picks[i]) {
				a.findViewById(box).performClick();
			}
			a.findViewById(R.id.button_ok).performClick();
			// Copied into a local so each lambda captures that pass's count.
			int n = counts[i];
			await(() -> list.getAdapter().getCount() == n);
		}
		// 两个月前的 1 日到今天的补贴：13 单分两页
		a.findViewById(R.id.rel).performClick();
		pickDate(a, R.id.line1, 2, 1);
		pickDate(a, R.id.line2, 0, 0);
		a.findViewById(R.id.button_OK).performClick();
		// For this range the first page shows 9 rows.
		await(() -> list.getAdapter().getCount() == 9);
		// 第 2 页失败一次，再上拉仍载入第 2 页
		server.failOnce("/income/detailed");
		a.onFooterRefresh(a.findViewById(R.id.refresh));
		await(() -> netError.getVisibility() == View.VISIBLE);
		a.onFooterRefresh(a.findViewById(R.id.refresh));
		await(() -> list.getAdapter().getCount() == 11);
		a.onFooterRefresh(a.findViewById(R.id.refresh));
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		// 下拉刷新清空的行即刻告诉列表
		a.onHeaderRefresh(a.findViewById(R.id.refresh));
		assertEquals(0, list.getCount());
		await(() -> list.getAdapter().getCount() == 9);
	}

	@Test
	public void goodsStatisticsByMonthPageBrandAndRangeOpenPurchases() {
		// 第一次请求失败后上拉：没有更多数据，不崩溃
		server.failOnce("/income/goods/count");
		ActivityController<Activity_goodscount> screen = follow(openIncome(), R.id.sr_sptj, Activity_goodscount.class);
		Activity_goodscount a = screen.get();
		await(() -> a.findViewById(R.id.tv_neterror).getVisibility() == View.VISIBLE);
		a.onFooterRefresh(a.findViewById(R.id.refresh));
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		screen.pause().resume();
		ListView list = a.findViewById(R.id.sptj_List);
		// After the resume the first page holds 10 items. The footer refresh adds 2, making 12.
		await(() -> list.getAdapter().getCount() == 10);
		View top = row(list, 0);
		assertEquals("玉泉春·五年", text(top, R.id.item_goods_name));
		assertEquals("￥640.00", text(top, R.id.item_goods_price));
		assertEquals("×5", text(top, R.id.item_goods_num));
		a.onFooterRefresh(a.findViewById(R.id.refresh));
		await(() -> list.getAdapter().getCount() == 12);
		// 品牌筛选：白酒下的第一个品牌（金樽）
		a.findViewById(R.id.linearlayout_shuai).performClick();
		// The brand list exists only once the filter panel is shown, so the test waits until it is
		// found and has rows.
		await(() -> a.findViewById(R.id.listView) != null && ((ListView) a.findViewById(R.id.listView)).getAdapter().getCount() > 0);
		ListView brands = a.findViewById(R.id.listView);
		GridView grid = row(brands, 0).findViewById(R.id.listview_item_gridview);
		// The first brand in the first category's grid leaves 3 rows.
		grid.performItemClick(null, 0, 0);
		await(() -> list.getAdapter().getCount() == 3);
		// 上个月的金樽
		a.findViewById(R.id.rel).performClick();
		// The range runs from day 1 to day 28 of last month.
		pickDate(a, R.id.line1, 1, 1);
		pickDate(a, R.id.line2, 1, 28);
		a.findViewById(R.id.button_OK).performClick();
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals("￥894.00", text(row(list, 0), R.id.item_goods_price));
		// 这件商品的全部购买记录
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("6001", next.getStringExtra("id"));
		Activity info = Robolectric.buildActivity(Activity_goodsInfo.class, next).setup().get();
		ListView buys = info.findViewById(R.id.goodsinfo_List);
		await(() -> buys.getAdapter().getCount() == 3);
		assertEquals("金樽·珍藏", text(info, R.id.tv_title_name));
		View newest = row(buys, 0);
		assertEquals("￥298.00", text(newest, R.id.item_goodsinfo_tv_price));
		assertEquals("×2", text(newest, R.id.item_goodsinfo_tv_num));
		// The row sum is price times quantity: 298.00 × 2 = 596.00.
		assertEquals("596.00", text(newest, R.id.item_goodsinfo_tv_sum));
		assertEquals("提成：￥20.00", text(newest, R.id.item_goodsinfo_btn_type));
	}
}
