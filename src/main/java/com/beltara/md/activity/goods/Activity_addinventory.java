/*
 * Lets the user pick quantities of a dealer's goods for a stock-in and passes the picks on to
 * Act_QRRK. onResume shows the loading dialog and starts two requests: brands, and all goods with
 * an empty brand id. onConnectionRecieveData tells the replies apart by interface path, rebuilds
 * list_brand or list_goods and installs a new adapter. Clicking a brand asks for that brand's
 * goods. Every quantity change in a goods row goes through saveTemp, which keeps temp and the two
 * counters in step. The confirm button hands temp and dealer_id to Act_QRRK through its static
 * fields.
 */
package com.beltara.md.activity.goods;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.beltara.md.bean.TempSp;
import cn.beltara.md.bean.WDPP;
import cn.beltara.md.bean.WDPPSP;
import cn.fenlezo.shanjiuke.md.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.application.SJKApp;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_getAllgoods;
import com.beltara.md.net.task.Task_getgoodsbrand;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**库存添加商品
 */
public class Activity_addinventory extends BaseActivity {
    private LoadingDialog dialog;
    private LogUtil log;
    private WDPP wdpp= new WDPP();
    private WDPPSP wdppsp= new WDPPSP();
    /**
     * Picked goods, one TempSp per goods id with a positive count; rebuilt only through saveTemp
     * and read by spAdapter to restore row counts.
     */
    private List<TempSp> temp= new ArrayList<>();
    private String brandid;
    private ListView pp_List;
    /**
     * Brand rows keyed name, brand_id and logo; index 0 is the synthetic "全部" row added by
     * getJsondata, and ppAdapter.selection indexes this list.
     */
    private ArrayList<HashMap<String, String>> list_brand;
    /**
     * Goods rows keyed volume, goods_id, name, cover_img, alcohol, max_purchase and min_purchase,
     * all kept as strings.
     */
    private ArrayList<HashMap<String, String>> list_goods;
    private String dealer_id;
    private ppAdapter ppAd;
    private spAdapter spAd;
    private ListView sp_List;
    private TextView loading;
    private TextView sptatolNum;
    private TextView spNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addinventory);

        log= LogUtil.getInstance();
        dialog=new LoadingDialog(context);
        dealer_id=getIntent().getStringExtra("dealer_id");
        // Note the extra key is "bandid", not "brandid".
        brandid=getIntent().getExtras().getString("bandid");
        initView();
        list_brand=new ArrayList<>();
        ppAd=new ppAdapter();
        pp_List.setAdapter(ppAd);
        pp_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Selection must change before notifyDataSetChanged so getView redraws the
                // highlight on the clicked row.
                ppAd.setSelection(position);
                ppAd.notifyDataSetChanged();
                log.i("brandid="+list_brand.get(position).get("brand_id"));
                // For the "全部" row this sends brand id "0", while onResume sends "" for the same
                // unfiltered list.
                new Task_getAllgoods(Activity_addinventory.this,dealer_id,list_brand.get(position).get("brand_id"));
                // The loading text stays up and the goods list stays hidden until the
                // "/goods/dealer/goods" reply arrives in onConnectionRecieveData.
                loading.setVisibility(View.VISIBLE);
                sp_List.setVisibility(View.GONE);
            }
        });



        list_goods=new ArrayList<>();
        spAd=new spAdapter();
        sp_List.setAdapter(spAd);
    }

    private void initView() {
        loading=(TextView) findViewById(R.id.loading);
        sptatolNum=(TextView) findViewById(R.id.sptatolNum);
        spNum=(TextView) findViewById(R.id.spNum);
        findViewById(R.id.top_default_back).setOnClickListener(this);
        findViewById(R.id.myButton).setOnClickListener(this);
        pp_List=(ListView) findViewById(R.id.pp_List);
        sp_List=(ListView) findViewById(R.id.sp_List);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(Act_QRRK.SUCCESS){
            temp.clear();
            finish();
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground, so both lists are fetched again each time and a
        // reply resets the brand highlight to row 0.
        super.onResume();
        dialog.show();
        new Task_getgoodsbrand(Activity_addinventory.this,dealer_id);
        new Task_getAllgoods(Activity_addinventory.this,dealer_id,"");

    }

     /**
      * Replaces the goods' entry with the new count, then recounts. Example: goods at position 2
      * stored with 3, minus tapped, Num 2: the old entry is removed and a new one with 2 is added.
      * Num 0 only removes it. The brand name comes from the currently selected brand row, so with
      * selection 0 it is "全部".
      */
     private void saveTemp(int position,int Num) {
        for(int i=0;i<temp.size();i++){
            if(list_goods.get(position).get("goods_id").equals(temp.get(i).getSpId())){
                temp. remove(i);
            }
        }
        if(Num>0){
            TempSp ts=new TempSp();
            ts.setPpName(list_brand.get(ppAd.getSelection()).get("name"));
            ts.setSpId(list_goods.get(position).get("goods_id"));
            ts.setSpName(list_goods.get(position).get("name"));
            ts.setSpNum(Num);
            temp.add(ts);

        }
         // spNum shows how many distinct goods are picked and sptatolNum the sum of counts;
         // entries of 3 and 5 give "2" and "8".
         int total=0;
         for(int i=0;i<temp.size();i++){
              total+=temp.get(i).getSpNum();
         }
         spNum.setText(String.valueOf(temp.size()));
         sptatolNum.setText(String.valueOf(total));

    }

    /**
     * The message says the amount must be below maxnum. Setting maxnum-1 on OK fires the row's
     * TextWatcher again, which then stores maxnum-1 through saveTemp.
     */
    protected void showLimitDialog(final EditText it_gwc_sp_num, final int maxnum) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("入库数量请小于"+maxnum+"瓶");
        builder.setTitle("提示:");
        builder.setNegativeButton("好", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // keep the amount below the limit so the warning is not raised again
                it_gwc_sp_num.setText((maxnum-1)+"");

            }
        });
        builder.create().show();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.top_default_back:
                // The discard confirmation is shown only when something has been picked; otherwise
                // back closes straight away.
                if(temp.size()>0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("确定要放弃入库吗？");
                    builder.setTitle("提示");
                    builder.setNeutralButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.create().show();
                }else {
                    finish();
                }


                break;
            case  R.id.myButton:
                if(temp.size()>0){
                    // Act_QRRK gets the same list object, not a copy, then this screen closes; the
                    // picks live on only in Act_QRRK.temp.
                    Act_QRRK.shopId=dealer_id;
                    Act_QRRK.temp=temp;
                    startActivity(new Intent(Activity_addinventory.this,Act_QRRK.class));
                    finish();
                }else{
                    // Nothing is passed on when no goods have a positive count.
                    toast("请添加库存");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if(temp.size()>0){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要放弃入库吗？");
        builder.setTitle("提示");
        builder.setNeutralButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }else {
        finish();
    }
    }

    /**
     * Puts the "全部" row with brand_id "0" and an empty logo in front, so JSON element i ends up at
     * list index i+1.
     */
    private ArrayList<HashMap<String, String>> getJsondata(SJKResponse response) {
        ArrayList<HashMap<String, String>> list_brand=new ArrayList<>();
        HashMap<String, String> hashmap=new HashMap<>();
        JSONArray jsonarray=response.getJsonArray();
        hashmap.put("name", "全部");
        hashmap.put("brand_id", "0");
        hashmap.put("logo", "");
        list_brand.add(0, hashmap);
        for (int i = 0; i < jsonarray.size(); i++) {
            HashMap<String, String> hashmap1=new HashMap<>();
            JSONObject object=jsonarray.getJSONObject(i);
            hashmap1.put("name", object.getString("name"));
            hashmap1.put("brand_id", object.getString("brand_id"));
            hashmap1.put("logo", object.getString("logo"));
            list_brand.add(hashmap1);

        }
        return list_brand;
    }

    /**
     * Copies seven fields per goods; the limits stay strings and are parsed in spAdapter.getView.
     */
    private ArrayList<HashMap<String, String>> getJsondata2(SJKResponse response) {
        ArrayList<HashMap<String, String>> list_brand=new ArrayList<>();
        JSONArray jsonarray=response.getJsonArray();
        for (int i = 0; i < jsonarray.size(); i++) {
            HashMap<String, String> hashmap1=new HashMap<>();
            JSONObject object=jsonarray.getJSONObject(i);
            hashmap1.put("volume", object.getString("volume"));
            hashmap1.put("goods_id", object.getString("goods_id"));
            hashmap1.put("name", object.getString("name"));
            hashmap1.put("cover_img", object.getString("cover_img"));
            hashmap1.put("alcohol", object.getString("alcohol"));
            hashmap1.put("max_purchase", object.getString("max_purchase"));
            hashmap1.put("min_purchase", object.getString("min_purchase"));
            list_brand.add(hashmap1);

        }
        return list_brand;
    }

    @Override
    public void onConnectionRecieveData(String InterFace,SJKResponse response) {
        super.onConnectionRecieveData(InterFace, response);
        log.i("response=" + response.getResponse());
        // A brand reply creates a new ppAdapter, so selection goes back to 0 (the "全部" row).
        if(InterFace.equals("/goods/dealer/goodsbrand")){
            dialog.dismiss();
            list_brand = getJsondata(response);
            ppAd=new ppAdapter();
            pp_List.setAdapter(ppAd);
            ppAd.notifyDataSetChanged();
        }else if(InterFace.equals("/goods/dealer/goods")){
            dialog.dismiss();
             // Replaces the whole goods list; counts still show because each row reads them back
             // from temp.
             list_goods = getJsondata2(response);
            loading.setVisibility(View.GONE);
            sp_List.setVisibility(View.VISIBLE);
            spAd=new spAdapter();
            sp_List.setAdapter(spAd);
            spAd.notifyDataSetChanged();
        }

    }

    @Override
    public void onConnectionError(String InterFace, SJKResponse response) {
        // Only the dialog is dismissed; after a failed goods request the loading text stays
        // visible and the list stays hidden.
        super.onConnectionError(InterFace, response);
        log.i("response=" + response.getResponse());
        dialog.dismiss();

    }

    /**
     * Brand list adapter; selection is an index into list_brand and starts at the "全部" row.
     * getItem and getItemId return fixed placeholders.
     */
    class ppAdapter extends BaseAdapter{
        int selection=0;

        public int getSelection() {
            return selection;
        }

        public void setSelection(int selection) {
            this.selection = selection;
        }

        @Override
        public int getCount() {
            return list_brand.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call and convertView is ignored, so each row starts
            // from the layout's default visibilities.
            View inflate= LayoutInflater.from(context).inflate(R.layout.item_kc_pp,null);
            SJKApp.setImg((ImageView)inflate.findViewById(R.id.mdgl_mdzp),list_brand.get(position).get("logo"));
            ((TextView) inflate.findViewById(R.id.mdgl_mdmc)).setText(list_brand.get(position).get("name"));
            log.i("selection="+selection);
            // With selection 0, only row 0 is changed: the marker image shows and the logo hides.
            // Other rows keep layout defaults. For any other selection, the chosen row shows the
            // marker and hides its name, and all others hide the marker and show the name.
            if(selection==0){
                if(position==0){
                    inflate.findViewById(R.id.kc_pp_img).setVisibility(View.VISIBLE);
                    inflate.findViewById(R.id.mdgl_mdzp).setVisibility(View.GONE);
                    inflate.findViewById(R.id.mdgl_mdmc).setVisibility(View.VISIBLE);
                }
            }else{
                inflate.findViewById(R.id.kc_pp_img).setVisibility(position==selection?View.VISIBLE:View.GONE);
                inflate.findViewById(R.id.mdgl_mdmc).setVisibility(position==selection?View.GONE:View.VISIBLE);
            }



            return inflate;
        }
    }
    /**
     * Goods list adapter. Each row wires its own minus, plus and text listeners to saveTemp.
     * minnum is overwritten by every row that is drawn.
     */
    class spAdapter extends BaseAdapter{
        private int minnum=0;
        private int maxnum;

        @Override
        public int getCount() {
            return list_goods.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are rebuilt on every call, so all listeners below belong to a fresh view and
            // capture this row's position and maxnum.
            View view= LayoutInflater.from(context).inflate(R.layout.item_kc_sp, null);
            ((TextView) view.findViewById(R.id.ppd_spName)).setText(list_goods.get(position).get("name"));
            ((TextView) view.findViewById(R.id.mdgl_dtpftx)).setText(list_goods.get(position).get("alcohol")+"/");
            ((TextView) view.findViewById(R.id.ratingbar)).setText(list_goods.get(position).get("volume"));
            SJKApp.setImg((ImageView)view.findViewById(R.id.mdgl_mdzp),list_goods.get(position).get("cover_img"));
            // Integer.parseInt throws NumberFormatException if the server value is empty or not an
            // integer.
            // 每一行按自己的限购检查（不用各行共用的字段 maxnum）
            final int maxnum=Integer.parseInt(list_goods.get(position).get("max_purchase"));
            minnum=Integer.parseInt(list_goods.get(position).get("min_purchase"));

            final EditText it_gwc_sp_num=((EditText)view.findViewById(R.id.it_gwc_sp_num));
            // Restores the stored count; the TextWatcher is attached later, so this setText does
            // not call saveTemp.
            for(int i=0;i<temp.size();i++){
                if(list_goods.get(position).get("goods_id").equals(temp.get(i).getSpId())){
                    it_gwc_sp_num.setText(String.valueOf(temp.get(i).getSpNum()));
                }
            }
            //减少数量
            view.findViewById(R.id.it_gwc_sp_m).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty or non-numeric text counts as 0.
                    int nowNum=0;
                    try {
                        nowNum = Integer.valueOf(it_gwc_sp_num.getText().toString().trim());
                    }catch (Exception e){ }
                    // Pre-decrement floors at 0: "3" becomes 2, while "1", "0" and empty all
                    // become 0 and remove the entry.
                    if(--nowNum>0){
                        it_gwc_sp_num.setText(String.valueOf(nowNum));
                    }else{
                        nowNum=0;
                        it_gwc_sp_num.setText(String.valueOf(nowNum));
                    }

                    saveTemp(position, nowNum);
                }
            });
            //增加数量
            view.findViewById(R.id.it_gwc_sp_p).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
              int nowNum=0;
                    try {
                        nowNum = Integer.valueOf(it_gwc_sp_num.getText().toString().trim());
                    }catch (Exception e){ }

                    // setText fires this row's TextWatcher synchronously, which runs its limit
                    // check and saveTemp before the call below; empty text becomes 1.
                    it_gwc_sp_num.setText(String.valueOf(++nowNum));
                    saveTemp(position, nowNum);
                }
            });

            it_gwc_sp_num.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int nowNum=0;
                    try {
                        nowNum = Integer.valueOf(it_gwc_sp_num.getText().toString().trim());
                    }catch (Exception e){ }
                    // Reaching the limit already counts as over it: with max_purchase 10, typing
                    // 10 shows the dialog and stores 9.
                    if(nowNum>=maxnum){
                        showLimitDialog(it_gwc_sp_num,maxnum);
                        nowNum=maxnum-1;
                    }
                    saveTemp(position, nowNum);
                }
            });

            return view;
        }

    }
}
