/*
 * Hosts a tab container of seven tabs, each of which launches its own activity, and drives it from
 * a row of four image-and-text buttons in the layout (order, goods, income, shop). onCreate finds
 * the button views, adds the tabs in a fixed order, opens the shop tab and installs a listener
 * that recolours the buttons whenever the tab changes. The TabHost and the activity context are
 * kept in static fields so other screens can switch tabs by tag through the static to* methods,
 * which work only after onCreate has run. The back key, button clicks and a result with request
 * code 1 all navigate by tag as well.
 */
package com.beltara.md.activity.myinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.activity.goods.Activity_applyforgoods;
import com.beltara.md.activity.goods.Activity_goods;
import com.beltara.md.activity.goods.Activity_inventorylist;
import com.beltara.md.activity.goods.Activity_select_supplier;
import com.beltara.md.activity.income.Activity_income;
import com.beltara.md.activity.order.Activity_order;
import com.beltara.md.activity.shop.Activity_shop;
import com.beltara.md.base.OnTabChange;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;

@SuppressLint("ResourceAsColor")
public class TabActivity extends android.app.TabActivity implements OnClickListener {
	private ImageView		img_goods, img_income, img_order, img_shop;
	private TextView		tv_goods, tv_income, tv_order, tv_shop;
	/**
	 * Scratch values reused by every set*Tab method; after onCreate only the last tab's intent and
	 * spec remain.
	 */
	private Intent			intent;
	private TabSpec			spec;
	/**
	 * Static so the to* methods can switch tabs from anywhere; it is null until onCreate runs, and
	 * a later instance replaces it.
	 */
	public static TabHost	tabHost;
	public static OnTabChange change;
	private LogUtil			log;
	/**
	 * Read by toAddinventory and toGoodsinventory to look up their tag strings; holds the most
	 * recently created instance.
	 */
	public static Context	context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tab);
		log = LogUtil.getInstance();
		context = this;
		// Must run before any highlighting below, since it fills the image and text fields that
		// reset and the listener use.
		initView();
		tabHost = getTabHost();
		// Tabs are indexed in the order added: order 0, goods 1, income 2, shop 3, then apply 4,
		// add-inventory 5 and goods-inventory 6. The listener switch and onClick compare against
		// these indices, so reordering these calls breaks the highlighting.
		setOrderTab();
		setGoodsTab();
		setIncomeTab();
		setShopTab();
		setAddsupperTab();
		setOtherTab();
		setsupperTab();
		// The listener is not attached yet, so selecting the shop tab here does not recolour
		// anything; the shop button is highlighted by hand on the next two lines.
		tabHost.setCurrentTabByTag("门店");
		img_shop.setImageResource(R.drawable.tab_shop_normal);
		tv_shop.setTextColor(getResources().getColor(R.color.text_red));
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String arg0) {
				// Greys every button first, then highlights the one matching the new index;
				// indices 4 to 6 have no button, so selecting one of those tabs leaves all four
				// grey.
				reset();
				switch (tabHost.getCurrentTab()) {
				case 0:
					img_order.setImageResource(R.drawable.tab_order_normal);
					tv_order.setTextColor(
							TabActivity.this.getResources().getColor(R.color.text_red));
					break;
				case 1:
					img_goods.setImageResource(R.drawable.tab_goods_normal);
					tv_goods.setTextColor(TabActivity.this.getResources().getColor(R.color.text_red));
					break;
				case 2:
					img_income.setImageResource(R.drawable.tab_income_normal);
					tv_income.setTextColor(TabActivity.this.getResources().getColor(R.color.text_red));
					break;
				case 3:
					img_shop.setImageResource(R.drawable.tab_shop_normal);
					tv_shop.setTextColor(TabActivity.this.getResources().getColor(R.color.text_red));
					break;
				default:
					break;
				}

			}
		});
	}

	private void setOtherTab() {
		intent = new Intent().setClass(this, Activity_applyforgoods.class);
		spec = tabHost.newTabSpec("我的申请").setIndicator("我的申请").setContent(intent);
		tabHost.addTab(spec);
	}

	private void initView() {
		img_order = (ImageView) findViewById(R.id.img_tab_order);
		img_goods = (ImageView) findViewById(R.id.img_tab_goods);
		img_income = (ImageView) findViewById(R.id.img_tab_income);
		img_shop = (ImageView) findViewById(R.id.img_tab_shop);

		tv_order = (TextView) findViewById(R.id.tv_tab_order);
		tv_goods = (TextView) findViewById(R.id.tv_tab_goods);
		tv_income = (TextView) findViewById(R.id.tv_tab_income);
		tv_shop = (TextView) findViewById(R.id.tv_tab_shop);

		findViewById(R.id.rel_tab_order).setOnClickListener(this);
		findViewById(R.id.rel_tab_goods).setOnClickListener(this);
		findViewById(R.id.rel_tab_income).setOnClickListener(this);
		findViewById(R.id.rel_tab_shop).setOnClickListener(this);

	}

	private void setShopTab() {
		intent = new Intent().setClass(this, Activity_shop.class);
		spec = tabHost.newTabSpec("门店").setIndicator("门店").setContent(intent);
		tabHost.addTab(spec);
	}

	private void setIncomeTab() {
		intent = new Intent().setClass(this, Activity_income.class);
		spec = tabHost.newTabSpec("收钱").setIndicator("收钱").setContent(intent);
		tabHost.addTab(spec);
	}

	private void setGoodsTab() {
		intent = new Intent().setClass(this, Activity_goods.class);
		spec = tabHost.newTabSpec("商品").setIndicator("商品").setContent(intent);
		tabHost.addTab(spec);
	}

	private void setOrderTab() {
		intent = new Intent().setClass(this, Activity_order.class);
		spec = tabHost.newTabSpec("订单").setIndicator("订单").setContent(intent);
		tabHost.addTab(spec);
	}
	
	private void setAddsupperTab() {
		intent = new Intent().setClass(this, Activity_select_supplier.class);
		spec = tabHost.newTabSpec("添加库存").setIndicator("添加库存").setContent(intent);
		tabHost.addTab(spec);
	}
	private void setsupperTab() {
		intent = new Intent().setClass(this, Activity_inventorylist.class);
		// The tag comes from the goodsinventory string resource, the same lookup toGoodsinventory
		// uses, so the two stay in step.
		spec = tabHost.newTabSpec(getResources().getString(R.string.goodsinventory)).setIndicator(getResources().getString(R.string.goodsinventory)).setContent(intent);
		tabHost.addTab(spec);
	}

	private long firsttime = 0;

	@Override
	public void onBackPressed() {
		// Back leaves the activity only from the shop tab; from any other tab it first returns to
		// the shop tab, so two presses may be needed.
		if ("门店".equals(tabHost.getCurrentTabTag())) {
			super.onBackPressed();
		} else {
			toMd();
		}
	}
	/**
	 * 去"我的申请"
	 */
	public static void toApply() {
		tabHost.setCurrentTabByTag("我的申请");
	}
	/**
	 * 去"立减券"
	 */
	public static void toLJQ() {
		tabHost.setCurrentTabByTag("立减券");
	}
	/**
	 * 去"供应商详情"
	 */
	public static void toGYSXQ() {
		tabHost.setCurrentTabByTag("供应商详情");
	}
	/**
	 * 去"供应商列表"
	 */
	public static void toGYSLB() {
		tabHost.setCurrentTabByTag("供应商列表");
	}
	/**
	 * 去订单
	 */
	public static void toDD() {
		tabHost.setCurrentTabByTag("订单");
	}

	/**
	 * 去信息修改
	 */
	public static void toXxxg() {
		tabHost.setCurrentTabByTag("信息修改");
	}

	/**
	 * 去资质修改
	 */
	public static void toZZXG() {
		tabHost.setCurrentTabByTag("资质修改");
	}

	/**
	 * 去今日订单
	 */
	public static void toJrdd() {
		tabHost.setCurrentTabByTag("今日订单");
	}

	/**
	 * 去门店管理
	 */
	public static void toMdgl() {
		tabHost.setCurrentTabByTag("门店管理");
	}

	/**
	 * 去门店
	 */
	public static void toMd() {
		tabHost.setCurrentTabByTag("门店");
	}

	/**
	 * 去库存详情
	 */
	public static void toKcxq() {
		tabHost.setCurrentTabByTag("库存详情");
	}

	/**
	 * 去商品
	 */
	public static void toSp() {
		tabHost.setCurrentTabByTag("商品");
	}
	/**
	 * 去"我的库存"
	 */
	public static void toWDKC() {
		tabHost.setCurrentTabByTag("我的库存");
	}
	/**
	 * 去添加库存
	 */
	public static void toAddinventory() {
		// Looks the tag up through the static context, so it needs onCreate to have run at least
		// once.
		tabHost.setCurrentTabByTag(context.getResources().getString(R.string.addinventory));
	}
	/**
	 * 去商品库存
	 */
	public static void toGoodsinventory() {
		tabHost.setCurrentTabByTag(context.getResources().getString(R.string.goodsinventory));
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.rel_tab_order:
			// Clicking the button of the tab already showing does nothing. Otherwise
			// setCurrentTabByTag fires the change listener, which highlights the new button after
			// this reset.
			if (tabHost.getCurrentTab() == 0)
				break;
			reset();

			tabHost.setCurrentTabByTag("订单");
			break;
		case R.id.rel_tab_goods:
			if (tabHost.getCurrentTab() == 1)
				break;
			reset();

			// The goods, income and shop buttons pass an empty string to Config.setCustId before
			// switching; the order button does not.
			Config.setCustId("");
			tabHost.setCurrentTabByTag("商品");
			break;
		case R.id.rel_tab_income:
			if (tabHost.getCurrentTab() == 2)
				break;
			reset();

			Config.setCustId("");
			tabHost.setCurrentTabByTag("收钱");
			break;
		case R.id.rel_tab_shop:
			if (tabHost.getCurrentTab() == 3)
				break;
			reset();

			Config.setCustId("");
			tabHost.setCurrentTabByTag("门店");
			break;
		}
	}

	/**
	 * Puts all four buttons in their unselected look, the *_press drawable with the text_gray
	 * colour; the selected button instead gets the *_normal drawable with text_red.
	 */
	public void reset() {
		img_goods.setImageResource(R.drawable.tab_goods_press);
		tv_goods.setTextColor(getResources().getColor(R.color.text_gray));
		img_income.setImageResource(R.drawable.tab_income_press);
		tv_income.setTextColor(getResources().getColor(R.color.text_gray));
		img_order.setImageResource(R.drawable.tab_order_press);
		tv_order.setTextColor(getResources().getColor(R.color.text_gray));
		img_shop.setImageResource(R.drawable.tab_shop_press);
		tv_shop.setTextColor(getResources().getColor(R.color.text_gray));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A result with request code 1 and RESULT_OK sends the user to the order tab; other
		// request codes and results change nothing.
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				data.getExtras();
				toDD();
			}
			break;

		default:
			break;
		}
	}
}
