/*
 * Shows three pages in a ViewPager, with a row of dots under them that follows the selected page.
 * The pages are inflated once in onCreate, and the adapter only adds and removes those same views.
 * Only the third page's button is wired: it stores isFirstIn as true in sjk_one, opens
 * Activity_firstlogin, and finishes this screen so back does not return here.
 */
package com.beltara.md.activity.myinfo;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;

/**
 * 首次启动的引导页：三页左右滑动，最后一页的按钮记下已看过引导（sjk_one 中的 isFirstIn），进入首次登录。
 */
public class Activity_guide extends BaseActivity {

	private LinearLayout ll;
	/**
	 * Built once in onCreate and never changed, so getCount stays 3 and positions 0 to 2 index
	 * straight into it.
	 */
	private List<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		LayoutInflater inflater = LayoutInflater.from(context);
		views.add(inflater.inflate(R.layout.guide_one, null));
		views.add(inflater.inflate(R.layout.guide_two, null));
		views.add(inflater.inflate(R.layout.guide_three, null));
		// The inflated pages are not attached yet, so the button is looked up in the third page
		// view itself; clicks go to this activity's onClick.
		views.get(2).findViewById(R.id.btn_guide_begin).setOnClickListener(this);
		ll = (LinearLayout) findViewById(R.id.ll);
		ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Adds the cached page rather than inflating a new one; isViewFromObject then
				// matches by identity because the same view is returned.
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setDot(position);
			}
		});
		// The initial page does not trigger onPageSelected, so the first dot is set by hand.
		setDot(0);
	}

	// 底部圆点：当前页不透明
	private void setDot(int position) {
		// Dots are matched to pages by child index, e.g. position 1 with three dots gives alphas
		// 0.3, 1, 0.3.
		for (int i = 0; i < ll.getChildCount(); i++) {
			ll.getChildAt(i).setAlpha(i == position ? 1f : 0.3f);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_guide_begin) {
			// commit writes the flag before the next screen starts.
			getSharedPreferences("sjk_one", MODE_PRIVATE).edit().putBoolean("isFirstIn", true).commit();
			startActivity(new Intent(context, Activity_firstlogin.class));
			finish();
		}
	}
}
