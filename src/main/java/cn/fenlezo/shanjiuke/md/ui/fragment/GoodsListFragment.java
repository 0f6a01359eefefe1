/*
 * List of BookContent categories whose clicks are forwarded to the hosting activity. onAttach
 * checks that the activity implements Callbacks. onCreate binds BookContent.ITEMS through an
 * ArrayAdapter. onListItemClick turns the clicked position into that entry's id.
 */
package cn.fenlezo.shanjiuke.md.ui.fragment;

import android.app.Activity;
import android.app.ListFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.utils.TestData;

import java.util.ArrayList;

public class GoodsListFragment extends ListFragment {

	private Callbacks mCallbacks;
	private LinearLayout fragment_linearlayout5;

	// 当前窗口上下文
	private Context context;

	public interface Callbacks {
		/**
		 * 回调项目选择
		 * 
		 * @param id
		 */
		void onItemSelected(Integer id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// ArrayAdapter writes each item's toString, which is the Book title, into the text_list
		// view of every row.
		setListAdapter(new ArrayAdapter<BookContent.Book>(getActivity(),
				R.layout.itemview_goods_list, R.id.text_list,
				BookContent.ITEMS));

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host without Callbacks fails at once with IllegalStateException instead of at the
		// first click.
		if (!(activity instanceof Callbacks)) {
			throw new IllegalStateException(
					"BookListFragment IllegalStateException");
		}
		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the reference keeps the fragment from holding on to the detached activity.
		mCallbacks = null;
	}

	/**
	 * This goes through getListView, so it works only once the fragment's view exists. Single
	 * choice mode keeps the last clicked row checked.
	 */
	public void setActivateOnItemClick(boolean activateOnItemClick) {
		getListView().setChoiceMode(
				activateOnItemClick ? ListView.CHOICE_MODE_SINGLE
						: ListView.CHOICE_MODE_NONE);
	}

	@Override
	public void onListItemClick(ListView parent, View view, int position,
			long id) {
		// Position maps to id through the order of ITEMS, so position 0 gives id 1. A toast also
		// shows the raw position.
		mCallbacks.onItemSelected(BookContent.ITEMS.get(position).id);
		Toast.makeText(context, "position=" + position, Toast.LENGTH_LONG).show();
	}

	class GoodsAdapter extends BaseAdapter {

		private ArrayList<String> list;

		public GoodsAdapter() {

			list = TestData.getInstance().getListGoods();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int postion, View convertView, ViewGroup parent) {
			View v;

			v = LayoutInflater.from(context).inflate(
					R.layout.itemview_goods_list, null);

			ImageView view = (ImageView) v.findViewById(R.id.img_select);
			TextView text_list = (TextView) v.findViewById(R.id.text_list);
			text_list.setText(list.get(postion));

			return v;
		}
	}
}
