/*
 * Builds one freshly inflated row per label, with the label text prefixed by a space. A row gets
 * the list_item_bg drawable when its position equals the selection index held statically by the
 * activity that matches this adapter's type. Other rows get a flat light grey. The adapter keeps
 * no selection of its own and only reads those activity fields.
 */
package cn.fenlezo.shanjiuke.md.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.activity.goods.Activity_applyforgoods;
import com.beltara.md.activity.goods.Activity_goodsstock;
import com.beltara.md.activity.goods.Activity_inventorylist;
import com.beltara.md.activity.goods.Activity_setvoucher;
import com.beltara.md.activity.goods.Activity_sold;
import com.beltara.md.activity.income.Activity_goodscount;

/**
 * Adapter over plain labels. It highlights the row whose position equals the static mPosition of
 * the activity picked by type: 0 goods count, 1 inventory list, 2 apply for goods, 3 sold, 4 set
 * voucher, 5 goods stock. Any other type leaves the default background.
 */
public class MyAdapter extends BaseAdapter {
	private Context context;
	private String[] strings;
	private int type;
	/**
	 * getView overwrites this with each position it renders, so after a layout pass it holds the
	 * last position drawn rather than a selected one; nothing in this adapter reads it back.
	 */
	public static int mPosition;

	public MyAdapter(Context context, String[] strings, int type) {
		this.context = context;
		this.strings = strings;
		this.type = type;
	}

	@Override
	public int getCount() {
		// The row count is the label array length, so a null array throws a NullPointerException
		// here.
		return strings.length;
	}

	@Override
	public Object getItem(int position) {
		return strings[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new row is inflated on every call and the recycled view argument is never reused;
		// passing null as root means the parent's layout params are not applied to the inflated
		// root.
		View mView = LayoutInflater.from(context)
				.inflate(R.layout.listview_item, null);
		TextView mTextView = (TextView) mView.findViewById(R.id.tv);
		mPosition = position;
		mTextView.setText(" " + strings[position]);
		// Each branch compares against a different activity's static index; for example, type 3
		// with Activity_sold.mPosition equal to 2 highlights only the third row and greys the
		// rest.
		if (type == 0) {
			if (position == Activity_goodscount.mPosition) {
				mView.setBackgroundResource(R.drawable.list_item_bg);
			} else {
				mView.setBackgroundColor(Color.parseColor("#f4f4f4"));
			}
		} else if (type == 2) {
			if (position == Activity_applyforgoods.mPosition) {
				mView.setBackgroundResource(R.drawable.list_item_bg);
			} else {
				mView.setBackgroundColor(Color.parseColor("#f4f4f4"));
			}
		} else if (type == 1) {
			if (position == Activity_inventorylist.mPosition) {
				mView.setBackgroundResource(R.drawable.list_item_bg);
			} else {
				mView.setBackgroundColor(Color.parseColor("#f4f4f4"));
			}
		} else if (type == 3) {
			if (position == Activity_sold.mPosition) {
				mView.setBackgroundResource(R.drawable.list_item_bg);
			} else {
				mView.setBackgroundColor(Color.parseColor("#f4f4f4"));
			}
		} else if (type == 4) {
			if (position == Activity_setvoucher.mPosition) {
				mView.setBackgroundResource(R.drawable.list_item_bg);
			} else {
				mView.setBackgroundColor(Color.parseColor("#f4f4f4"));
			}
		} else if (type == 5) {
			if (position == Activity_goodsstock.mPosition) {
				mView.setBackgroundResource(R.drawable.list_item_bg);
			} else {
				mView.setBackgroundColor(Color.parseColor("#f4f4f4"));
			}
		}
		return mView;
	}

}
