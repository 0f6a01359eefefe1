/*
 * Lists pickup or delivery orders, each row showing the receive type, time, goods count, subsidy
 * and paid amount, a checkbox, and a nested goods list built by TakegoodsListAdapter2. The checked
 * state comes from a parallel Integer list given to setSelectData, where 0 unchecks and 1 checks
 * the row at the same index. Clicks are passed to the Callback set through setCallback and are not
 * written back into that list. setData must be called before binding, while setSelectData and
 * setCallback are optional.
 */
package com.beltara.md.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.utils.LogUtil;
import com.beltara.md.view.ScrollListView;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class TakegoodsListAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> list;
	// Indexed by the same positions as list, so when set it must be at least as long as list.
	private ArrayList<Integer> list_select;
	private Context context;

	public TakegoodsListAdapter(Context context){
		this.context=context;

	}
	public void setData(ArrayList<HashMap<String, Object>> d) {
		list=d;
	}
	public void setSelectData(ArrayList<Integer> dd) {
		list_select=dd;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.item_takegoods_layout, null,false);
			holder.tv_type=(TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_count=(TextView) convertView.findViewById(R.id.tv_count);
			holder.tv_subamount=(TextView) convertView.findViewById(R.id.tv_subamount);
			holder.tv_realprice=(TextView) convertView.findViewById(R.id.tv_realprice);
			holder.img_select=(CheckBox) convertView.findViewById(R.id.item_select);
			holder.listview=(ScrollListView) convertView.findViewById(R.id.listview_order);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		if(list!=null){
			if(list_select!=null){
				// Only 0 and 1 are acted on; any other value leaves the checkbox as it was.
				if(list_select.get(position)==0){
					holder.img_select.setChecked(false);
				}else if(list_select.get(position)==1){
					holder.img_select.setChecked(true);
				}
			}
			// A final copy, so the anonymous listener below can read the holder.
			final ViewHolder holder1=holder;
			// The listener is replaced on every bind, so the position it captures always matches
			// the row's current data.
			holder.img_select.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LogUtil.getInstance().i("position="+holder1.img_select.isChecked());
					// CompoundButton toggles itself before calling the click listener, so
					// isChecked already gives the new state, and that state is passed on with the
					// position.
					if(holder1.img_select.isChecked()){
						holder1.img_select.setChecked(true);
						if(callback!=null){
							callback.onListen(position, true);
						}
					}else {
						holder1.img_select.setChecked(false);
						if(callback!=null){
							callback.onListen(position, false);
						}
					}

				}
			});

			// Type "1" is labelled 自提 (self-pickup) and "2" is labelled 送货 (delivery); any other
			// value leaves the label unchanged.
			String type=list.get(position).get("receive_type").toString();

			if(type.equals("1")){
				holder.tv_type.setText("自提");
			}else if(type.equals("2")){
				holder.tv_type.setText("送货");
			}
			holder.tv_time.setText(list.get(position).get("create_time").toString());
			holder.tv_count.setText(list.get(position).get("total_goods").toString());
			holder.tv_subamount.setText("￥"+list.get(position).get("total_subsidy").toString());
			holder.tv_realprice.setText("￥"+list.get(position).get("real_amount").toString());


			// The cast assumes "goodslist" holds an ArrayList of maps; a new nested adapter is
			// created from it on each bind.
			ArrayList<HashMap<String, Object>> goodslist=(ArrayList<HashMap<String, Object>>) list.get(position).get("goodslist");

			TakegoodsListAdapter2 adapter=new TakegoodsListAdapter2(context, goodslist);
			holder.listview.setAdapter(adapter);

		}
		return convertView;
	}
	// Caches the row's child views after the first inflation, so they are looked up only once per
	// row.
	private class ViewHolder{
		ScrollListView listview ;
		TextView tv_type,tv_time,tv_count,tv_subamount,tv_realprice;
		CheckBox img_select;
	}
	// Receives the row position and the checkbox's checked state after a click.
	public interface Callback {
		void onListen(int i,boolean b);
	}
	// Stays null until setCallback is called, and clicks are only logged until then.
	public Callback callback ;  //声明一个回调函数  
	public void setCallback(Callback callback) //回调函数初始化
	{
		this.callback=callback;  
	}  
}
