/*
 * Drives the supplier, goods-application and stock screens under Robolectric, then reads the JSON
 * state behind the base class's server to check what each confirm button changed. Each test calls
 * signIn(), builds activities and uses await on a condition before touching rows. The recurring
 * checks are that recycled rows show their own data, that ticks made before a reload are dropped,
 * and that an empty reload leaves an empty list.
 */
package cn.fenlezo.shanjiuke.md;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beltara.md.activity.goods.*;
import com.beltara.md.activity.myinfo.TabActivity;

public class SupplyTest extends AppTest {

	@Test
	public void mySuppliersDeleteAddAndShowCertificates() {
		signIn();
		// Building TabActivity gives the static TabActivity.tabHost a value, which the tab-tag
		// check after confirming reads.
		Robolectric.buildActivity(TabActivity.class).setup();
		ActivityController<Activity_mysupplier> screen = Robolectric.buildActivity(Activity_mysupplier.class).setup();
		Activity_mysupplier mine = screen.get();
		ListView list = mine.findViewById(R.id.gys_List);
		// Seven suppliers are expected; deleting 2007 below leaves 2001 to 2006.
		await(() -> list.getAdapter().getCount() == 7);
		mine.findViewById(R.id.img_sp_addsp).performClick();
		// getNextStartedActivity takes the intent off the shadow's queue, so the next call returns
		// the certificates intent; this one is kept to open Activity_choosesupplier later.
		Intent choose = shadowOf(mine).getNextStartedActivity();
		// 勾一行再取消选择；滚到底，复用的行要对应第 7 个供应商
		row(list, 0).findViewById(R.id.item_choosesupplier_select).performClick();
		mine.findViewById(R.id.button_cancell).performClick();
		assertFalse(((CheckBox) row(list, 0).findViewById(R.id.item_choosesupplier_select)).isChecked());
		// 勾第 1 行后看资质再回来：重新载入清掉了勾，删除的只是回来后勾的那一行
		row(list, 0).findViewById(R.id.item_choosesupplier_select).performClick();
		// Scrolling to position 6 pushes row 0 off screen so its view can be reused; the name
		// check shows the view now bound to the seventh supplier, not the first.
		View last = row(list, 6);
		assertEquals("果语饮品", ((TextView) last.findViewById(R.id.ppd_spName)).getText().toString());
		last.findViewById(R.id.item_choosesupplier_btn).performClick();
		Intent certificates = shadowOf(mine).getNextStartedActivity();
		assertEquals("2007", certificates.getStringExtra("dealer_id"));
		// The reload on resume must clear the tick on row 0, so only the row ticked afterwards is
		// deleted: seven suppliers minus 2007 leaves six.
		screen.pause().resume();
		// Ticking only after the latest dialog has closed keeps the click off rows the reload is
		// about to replace.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		row(list, 6).findViewById(R.id.item_choosesupplier_select).performClick();
		mine.findViewById(R.id.button_ok).performClick();
		await(mine::isFinishing);
		assertEquals("商品", TabActivity.tabHost.getCurrentTabTag());
		assertEquals("[2001, 2002, 2003, 2004, 2005, 2006]", suppliers().toString());
		// 三张资质各自打开原图
		Activity shown = Robolectric.buildActivity(Activity_showcertificate.class, certificates).setup().get();
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		int[] rows = { R.id.lin_showcertificate_one, R.id.lin_showcertificate_two, R.id.lin_showcertificate_three };
		String[] names = { "tax", "busi", "wine" };
		for (int i = 0; i < 3; i++) {
			shown.findViewById(rows[i]).performClick();
			Intent open = shadowOf(shown).getNextStartedActivity();
			assertEquals("http://api.store.example/store/img/dealer-2007-" + names[i] + ".png", open.getStringExtra("url"));
			ImageView image = Robolectric.buildActivity(Activity_Image.class, open).setup().get().findViewById(R.id.iamge);
			// OR-ing 0xff000000 forces the alpha byte to ff and keeps the low 24 bits of the file
			// name's hashCode as RGB, tying the shown bitmap to the URL just checked.
			int color = 0xff000000 | ("dealer-2007-" + names[i] + ".png").hashCode();
			await(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1) == color);
		}
		// 从全部经销商里添加：重新载入前勾的不算，复用的行对应最后一个经销商
		ActivityController<Activity_choosesupplier> all = Robolectric.buildActivity(Activity_choosesupplier.class, choose).setup();
		ListView dealers = all.get().findViewById(R.id.gys_List);
		await(() -> dealers.getAdapter().getCount() == 10);
		row(dealers, 7).findViewById(R.id.item_choosesupplier_select).performClick();
		// Row 7 is ticked before this reload, so its dealer must be missing from the result; only
		// row 9, ticked afterwards, is added.
		all.pause().resume();
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		row(dealers, 9).findViewById(R.id.item_choosesupplier_select).performClick();
		all.get().findViewById(R.id.button_ok).performClick();
		await(all.get()::isFinishing);
		// 2010 follows the six survivors, so row 9 of the ten dealers is dealer 2010.
		assertEquals("[2001, 2002, 2003, 2004, 2005, 2006, 2010]", suppliers().toString());
		// 再载入时一个也没有：两个列表都不留先前的行
		server.state().getJSONArray("store_dealers").clear();
		server.state().getJSONArray("dealers").clear();
		screen.pause().resume();
		all.pause().resume();
		// Holds only if each adapter drops its old rows when the reload returns an empty array.
		await(() -> list.getAdapter().getCount() == 0 && dealers.getAdapter().getCount() == 0);
	}

	@Test
	public void goodsApplicationsSortFilterAndApplyTheTickedRows() {
		signIn();
		Activity_applyforgoods apply = Robolectric.buildActivity(Activity_applyforgoods.class).setup().get();
		ListView list = apply.findViewById(R.id.gys_List);
		await(() -> list.getAdapter().getCount() == 8);
		assertEquals("果语 白桃味 275ml", text(list, 0, R.id.item_goods_name));
		assertEquals("果语饮品 ￥12.00 ￥1.50", text(list, 0, R.id.item_goods_address) + " "
				+ text(list, 0, R.id.item_goods_money) + " " + text(list, 0, R.id.item_goods_count));
		// Rows 2, 4 and 6 show the three states; a freshly built view of row 6, the succeeded one,
		// must hide its select box.
		assertEquals("申请失败 审核中 申请成功", text(list, 2, R.id.item_goods_state) + " "
				+ text(list, 4, R.id.item_goods_state) + " " + text(list, 6, R.id.item_goods_state));
		assertEquals(View.GONE, list.getAdapter().getView(6, null, list).findViewById(R.id.item_choosebill_select).getVisibility());
		// 最早加入、售价最低、补贴最低
		int[] sorts = { R.id.lin_select1, R.id.lin_select2, R.id.lin_select3 };
		String[] first = { "金樽 小酒 42度 125ml", "果语 白桃味 275ml", "青麦 原浆 1L" };
		// Each pass opens the lin_apply0 menu, picks sorts[i], and expects first[i] at the top.
		for (int i = 0; i < 3; i++) {
			apply.findViewById(R.id.lin_apply0).performClick();
			apply.findViewById(sorts[i]).performClick();
			// The lambda needs an effectively final copy of the changing index.
			String name = first[i];
			await(() -> name.equals(text(list, 0, R.id.item_goods_name)));
		}
		// 勾了又取消选择的、品牌筛选重新载入前勾的，都不再申请
		tick(list, "赤霞山 梅洛干红 750ml");
		apply.findViewById(R.id.button_cancell).performClick();
		tick(list, "老窖坊 特曲 52度 500ml");
		// 玉泉春 没有可申请的，不留下先前的行
		pickBrand(apply, 1, 1);
		await(() -> list.getAdapter().getCount() == 0);
		pickBrand(apply, 1, 0);
		await(() -> list.getAdapter().getCount() == 2);
		tick(list, "金樽 小酒 42度 125ml");
		apply.findViewById(R.id.button_ok).performClick();
		await(apply::isFinishing);
		// One sale_flag per application in seed order; the cancelled tick and the tick before the
		// brand reload leave their entries unchanged.
		assertEquals("[3, 1, 0, 3, 0, 2, 0, 0]", flags().toString());
	}

	@Test
	public void stockInHandSortsFiltersAndRestocksARow() {
		signIn();
		ActivityController<Activity_inventorylist> controller = Robolectric.buildActivity(Activity_inventorylist.class,
				new Intent()).setup();
		Activity_inventorylist stock = controller.get();
		ListView list = stock.findViewById(R.id.gys_List);
		await(() -> list.getAdapter().getCount() == 12);
		int[] fields = { R.id.item_goods_name, R.id.item_goods_address, R.id.item_goods_money, R.id.item_goods_count,
				R.id.item_goods_time, R.id.item_goods_nums };
		String shown = "";
		for (int id : fields) {
			shown += text(list, 0, id) + " ";
		}
		// Each field is followed by a space, hence the trailing space.
		assertEquals("雪原 清爽 330ml 雪原啤酒配送 5.00 420 2024-06-03 300 ", shown);
		// 最早上架、销量最低、库存最少
		int[] sorts = { R.id.lin_select1, R.id.lin_select2, R.id.lin_select3 };
		// Each entry is "row 0 name/row 11 name"; checking both ends catches a wrong key and a
		// wrong direction.
		String[] ends = { "金樽 经典 42度 500ml/雪原 清爽 330ml", "金樽 珍品 53度 500ml/青麦 纯生 500ml",
				"金樽 珍品 53度 500ml/雪原 清爽 330ml" };
		for (int i = 0; i < 3; i++) {
			stock.findViewById(R.id.lin_apply0).performClick();
			stock.findViewById(sorts[i]).performClick();
			String end = ends[i];
			await(() -> end.equals(text(list, 0, R.id.item_goods_name) + "/" + text(list, 11, R.id.item_goods_name)));
		}
		// 品牌：白酒里的 玉泉春
		pickBrand(stock, 1, 1);
		await(() -> list.getAdapter().getCount() == 2);
		assertEquals("玉泉春 清香 42度 500ml", text(list, 1, R.id.item_goods_name));
		// 补货：超过限购时提示，12 瓶入库后列表里的库存变为 60
		list.getAdapter().getView(1, null, list).findViewById(R.id.item_goods_btn).performClick();
		Intent open = shadowOf(stock).getNextStartedActivity();
		assertEquals("2002", open.getStringExtra("dealer_id"));
		// Pausing here and resuming after the edit screen finishes gives the list the resume
		// during which 60 must appear.
		controller.pause();
		Activity edit = Robolectric.buildActivity(Activity_editstock.class, open).setup().get();
		EditText count = edit.findViewById(R.id.tv_stock_num);
		count.setText("100");
		edit.findViewById(R.id.tx_qr).performClick();
		// 100 is refused with a toast naming 100 as the bound, so the later 12 is accepted.
		await(() -> "入库数量请小于100瓶".equals(ShadowToast.getTextOfLatestToast()));
		count.setText("12");
		edit.findViewById(R.id.tx_qr).performClick();
		await(edit::isFinishing);
		controller.resume();
		await(() -> "60".equals(text(list, 1, R.id.item_goods_nums)));
		// 红酒 → 赤霞山 没有库存：不剩行
		pickBrand(stock, 2, 1);
		await(() -> list.getAdapter().getCount() == 0);
		// 关掉界面后不再收品牌广播
		closeWithoutBrandReceiver(controller);
	}

	@Test
	public void purchaseFromASupplierWithinEachItemsLimit() {
		signIn();
		Robolectric.buildActivity(TabActivity.class).setup();
		ActivityController<Activity_inventorylist> stock = Robolectric.buildActivity(Activity_inventorylist.class,
				new Intent()).setup();
		stock.get().findViewById(R.id.img_sp_addsp).performClick();
		assertEquals("添加库存", TabActivity.tabHost.getCurrentTabTag());
		stock.pause();
		ActivityController<Activity_select_supplier> picker = Robolectric.buildActivity(Activity_select_supplier.class, new Intent()).setup();
		Activity_select_supplier pick = picker.get();
		ListView suppliers = pick.findViewById(R.id.gys_List);
		await(() -> suppliers.getAdapter().getCount() == 7);
		suppliers.performItemClick(null, 1, 1);
		Intent open = shadowOf(pick).getNextStartedActivity();
		// 断网：两个请求都失败，载入框也关上
		for (String path : new String[] { "/goods/dealer/goodsbrand", "/goods/dealer/goods" }) {
			// Both failures are registered before the first Activity_addinventory is built, which
			// only has to close its dialog; the next instance, from the same intent, expects four
			// goods.
			server.failOnce(path);
		}
		Robolectric.buildActivity(Activity_addinventory.class, open).setup();
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		// 放弃入库
		Activity_addinventory add = Robolectric.buildActivity(Activity_addinventory.class, open).setup().get();
		ListView goods = add.findViewById(R.id.sp_List);
		await(() -> goods.getAdapter().getCount() == 4 && goods.getChildCount() > 0);
		goods.getChildAt(0).findViewById(R.id.it_gwc_sp_p).performClick();
		add.onBackPressed();
		// After the it_gwc_sp_p click, back shows an alert whose neutral button finishes the
		// screen without starting the confirm screen, as the null intent shows.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		await(add::isFinishing);
		assertNull(shadowOf(add).getNextStartedActivity());
		// 老窖坊 的两件：各按自己的限购（50 瓶、30 瓶）
		add = Robolectric.buildActivity(Activity_addinventory.class, open).setup().get();
		ListView brands = add.findViewById(R.id.pp_List), list = add.findViewById(R.id.sp_List);
		await(() -> brands.getAdapter().getCount() == 3 && list.getAdapter().getCount() == 4);
		brands.performItemClick(null, 2, 2);
		await(() -> list.getAdapter().getCount() == 2 && list.getChildCount() == 2);
		EditText first = list.getChildAt(0).findViewById(R.id.it_gwc_sp_num), second = list.getChildAt(1).findViewById(R.id.it_gwc_sp_num);
		first.setText("40");
		assertEquals("40", first.getText().toString());
		list.getChildAt(1).findViewById(R.id.it_gwc_sp_p).performClick();
		list.getChildAt(1).findViewById(R.id.it_gwc_sp_p).performClick();
		assertEquals("2", second.getText().toString());
		second.setText("30");
		AlertDialog limit = ShadowAlertDialog.getLatestAlertDialog();
		// 30 is not below this item's limit of 30, so an alert appears; its negative button sets
		// 29.
		assertEquals("入库数量请小于30瓶", shadowOf(limit).getMessage().toString());
		limit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		await(() -> "29".equals(second.getText().toString()));
		// Two goods, 40 + 29 = 69 bottles.
		assertEquals("2 69", text(add, R.id.spNum) + " " + text(add, R.id.sptatolNum));
		add.findViewById(R.id.myButton).performClick();
		// 确认入库
		Activity confirm = Robolectric.buildActivity(Act_QRRK.class, shadowOf(add).getNextStartedActivity()).setup().get();
		await(() -> "玉泉春商贸".equals(text(confirm, R.id.ppd_spName)));
		ViewGroup picked = confirm.findViewById(R.id.spList);
		assertEquals(3, picked.getChildCount());
		assertEquals("老窖坊", text(picked.getChildAt(0), R.id.ppName));
		assertEquals("老窖坊 特曲 52度 500ml x29", text(picked.getChildAt(2), R.id.spName) + " " + text(picked.getChildAt(2), R.id.num));
		confirm.findViewById(R.id.myButton).performClick();
		await(confirm::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// 库存增加：头曲 30+40，特曲 新添 29 瓶
		stock.resume();
		ListView rows = stock.get().findViewById(R.id.gys_List);
		// 13 rows means the 特曲 became a new stock entry while entry 7 was updated in place.
		await(() -> rows.getAdapter().getCount() == 13);
		assertEquals("老窖坊 特曲 52度 500ml 29", text(rows, 0, R.id.item_goods_name) + " " + text(rows, 0, R.id.item_goods_nums));
		assertEquals(70, server.state().getJSONArray("stock").getJSONObject(7).getIntValue("total_stock"));
		// 供应商都没了再回到选择页：不留先前的行
		server.state().getJSONArray("store_dealers").clear();
		picker.pause().resume();
		await(() -> suppliers.getAdapter().getCount() == 0);
	}

	/** 门店 8001 的供应商（经销商 id）。 */
	private static List<String> suppliers() {
		// Reads every store_dealers entry in array order, unfiltered, so toString gives "[2001,
		// …]".
		List<String> ids = new ArrayList<String>();
		for (Object o : server.state().getJSONArray("store_dealers")) {
			ids.add(((JSONObject) o).getString("dealer_id"));
		}
		return ids;
	}

	/** 各申请的 sale_flag，按种子里的顺序。 */
	private static List<String> flags() {
		List<String> flags = new ArrayList<String>();
		for (Object o : server.state().getJSONArray("applications")) {
			flags.add(((JSONObject) o).getString("sale_flag"));
		}
		return flags;
	}

	/** 勾上名为 name 的申请行。 */
	private static void tick(ListView list, String name) {
		// Clicks the first row whose name matches, using a fresh view; with no match, fail(name)
		// ends the test.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(text(list, i, R.id.item_goods_name))) {
				list.getAdapter().getView(i, null, list).findViewById(R.id.item_choosebill_select).performClick();
				return;
			}
		}
		fail(name);
	}

	/** 一点点滚到 position（滚出去的行给后面复用），返回列表里画出的那一行。 */
	private static View row(ListView list, int position) {
		// Running pending main-looper work first lays the list out before its visible range is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		while (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			// Moves 40 pixels per step, so rows leaving the screen are recycled as by hand.
			list.scrollListBy(position < list.getFirstVisiblePosition() ? -40 : 40);
		}
		// The child index is relative to the first visible row: with row 3 first, position 6 is
		// child 3.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

}
