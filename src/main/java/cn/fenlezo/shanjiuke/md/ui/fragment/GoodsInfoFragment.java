/*
 * Shows the brands of one wine-category tab. Tab "0" constructs Task_getBrand with this fragment
 * as listener. When the getBrand reply reaches onConnectionRecieveData, it is parsed on a worker
 * thread, displayed, and its category ids are saved to SharedPreferences under "goodsId". Any
 * other tab reads those saved ids, picks the one at index tab-1 and passes it to
 * Task_getBrandByid. A numbered tab therefore loads only after tab "0" has succeeded at least
 * once. All view changes go through one Handler, keyed by message codes 0, 1 and 2.
 */
package cn.fenlezo.shanjiuke.md.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.beltara.md.bean.GoodsId;
import cn.beltara.md.net.base.NC;
import cn.beltara.md.net.base.NetListenner;
import cn.fenlezo.shanjiuke.md.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beltara.md.adapter.GoodsListViewAdapter;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_getBrand;
import com.beltara.md.net.task.Task_getBrandByid;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsInfoFragment extends Fragment implements NetListenner {

    public static final String TAG = "GoodsInfoFragment";

    private String[] winetype;

    private ListView mListView;
    private GoodsListViewAdapter mListViewAdapter;
    private ArrayList<HashMap<String, Object>> mArrayList;
    private String typePosition;
    private TextView tv_loading;
    private LinearLayout fragment_linearlayout5;
    private TextView tv_neterror;
    private LogUtil log;
    private List<GoodsId> goodsidlist;


    private GridView ppList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.myfragment, null);

        log = LogUtil.getInstance();
        // The tab index arrives as a string under the key "GoodsInfoFragment". onResume compares
        // it with "0" and parses it as an int, and getDataTwo uses it to index winetype, so it
        // must be a numeric string within that array's range.
        typePosition = getArguments().getString("GoodsInfoFragment");
        log.i("str=" + typePosition);

        tv_loading = (TextView) view.findViewById(R.id.tv_loading);
        mListView = (ListView) view.findViewById(R.id.listView);

        // 没网络
        fragment_linearlayout5 = (LinearLayout) view.findViewById(R.id.fragment_linearlayout5);
        tv_neterror = (TextView) view.findViewById(R.id.tv_neterror);

        winetype = getResources().getStringArray(R.array.winetype);
        mArrayList = new ArrayList<HashMap<String, Object>>();
        mListViewAdapter = new GoodsListViewAdapter(mArrayList, getActivity());
        mListView.setAdapter(mListViewAdapter);

        return view;

    }


    @Override
    public void onResume() {
        super.onResume();
        if (typePosition.equals("0")) {
            mListView.setVisibility(View.GONE);
            tv_loading.setVisibility(View.VISIBLE);

            new Task_getBrand(this, "8888");
        } else {
            try {
                String jsonstring = SharedPreferencesUtils.getString(getActivity(), "goodsId");
                List<GoodsId> list = getJsonstringtoGoodid(jsonstring);

                // Tab n uses saved id n-1 because tab 0 is the all-categories tab. For example,
                // with typePosition "3" and four saved ids, list.get(2) gives the third category's
                // id. If fewer ids are saved, nothing is requested and the views stay as they
                // were.
                if (list != null && Integer.parseInt(typePosition)-1 < list.size()) {
                    mListView.setVisibility(View.GONE);
                    tv_loading.setVisibility(View.VISIBLE);

                    new Task_getBrandByid(this,
                            list.get(Integer.parseInt(typePosition)-1).getId());
                }
            } catch (Exception e) {
                // A non-numeric position or unreadable saved JSON ends up here. The exception is
                // only printed, so the views keep their previous state.
                e.printStackTrace();
            }

        }

    }

    private void initData() {
        for (int i = 0; i < 10; i++) {
            ArrayList<HashMap<String, Object>> arrayListForEveryGridView = new ArrayList<HashMap<String, Object>>();
            for (int j = 0; j < 5; j++) {
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("content", "i=" + i + " ,j=" + j);
                arrayListForEveryGridView.add(hashMap);
            }
        }

    }

    /**
     * Turns the all-categories reply into adapter rows, in the reply's order. Each array element
     * becomes one map with id, name and a brandlist of id/logo maps. goodsidlist is rebuilt in
     * that same order, which is what lines up saved index n-1 with tab n.
     */
    private ArrayList<HashMap<String, Object>> getData(SJKResponse response) {

        ArrayList<HashMap<String, Object>> mArrayList = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> hashmap;
        HashMap<String, String> hashmap2;
        JSONObject object;
        JSONArray jsonarray = response.getJsonArray();
        GoodsId goodsid;
        goodsidlist = new ArrayList<>();
        for (int i = 0; i < jsonarray.size(); i++) {
            hashmap = new HashMap<String, Object>();
             goodsid = new GoodsId();
            object = jsonarray.getJSONObject(i);
            hashmap.put("id", object.getString("id"));
            goodsid.setId(object.getString("id"));
            goodsidlist.add(goodsid);
            hashmap.put("name", object.getString("name"));
            JSONArray jsonarrays = object.getJSONArray("brandlist");
            ArrayList<HashMap<String, String>> mArrayList2 = new ArrayList<HashMap<String, String>>();
            for (int j = 0; j < jsonarrays.size(); j++) {
                JSONObject json2 = jsonarrays.getJSONObject(j);

                hashmap2 = new HashMap<String, String>();
                hashmap2.put("id", json2.getString("id"));
                hashmap2.put("logo", json2.getString("logo"));
                mArrayList2.add(hashmap2);
            }
            hashmap.put("brandlist", mArrayList2);
            mArrayList.add(hashmap);

        }
        return mArrayList;

    }

    /**
     * Builds a one-row list for a single category. Here the reply's array is itself the brand
     * list. The row gets an empty-string id, a name taken from winetype at the tab index, and
     * brandlist maps of id and logo. Unlike getData, it leaves goodsidlist untouched.
     */
    private ArrayList<HashMap<String, Object>> getDataTwo(SJKResponse response) {

        ArrayList<HashMap<String, Object>> mArrayList = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> hashmap;
        HashMap<String, String> hashmap2;
        hashmap = new HashMap<String, Object>();

        hashmap.put("id", "");

        hashmap.put("name", winetype[Integer.parseInt(typePosition)]);
        JSONArray jsonarray = response.getJsonArray();
        ArrayList<HashMap<String, String>> mArrayList2 = new ArrayList<HashMap<String, String>>();
        for (int j = 0; j < jsonarray.size(); j++) {
            JSONObject json2 = jsonarray.getJSONObject(j);

            hashmap2 = new HashMap<String, String>();
            hashmap2.put("id", json2.getString("id"));
            hashmap2.put("logo", json2.getString("logo"));
            mArrayList2.add(hashmap2);
        }
        hashmap.put("brandlist", mArrayList2);
        mArrayList.add(hashmap);
        return mArrayList;

    }
    /**
     * 网络线程解析
     */
    class TaskThread extends Thread {
        private SJKResponse data;

        public TaskThread(SJKResponse recieveData) {
            super();
            this.data = recieveData;
        }

        @Override
        public void run() {

            Message msg = new Message();


            // Parsing runs on this worker thread. The result is written to the mArrayList field,
            // and code 0 tells the handler to display whatever list was last assigned there.
            mArrayList = getData(data);
            msg.what = 0;
            handler.sendMessage(msg);


        }
    }

    /**
     * Message codes: 0 shows the parsed category list and saves its ids, 1 shows the network-error
     * panel, and 2 shows one category's brands. Because it is built with the no-argument
     * constructor, it runs messages on the looper of the thread that constructs the fragment.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            log.i("msg.what=" + msg.what);
            if (!isAdded()) {// 已被新分类的面板替换，丢弃这次的结果
                return;
            }
            // Only code 0 saves goodsidlist, so the saved ids come solely from the all-categories
            // reply. The adapter is rebuilt because mArrayList now refers to a new list.
            if (msg.what == 0) {
                if (mArrayList != null) {
                    mListView.setVisibility(View.VISIBLE);
                    tv_loading.setVisibility(View.GONE);
                    fragment_linearlayout5.setVisibility(View.GONE);
                    putGoodIdtoJsonstring(goodsidlist);
                    mListViewAdapter = new GoodsListViewAdapter(mArrayList, getActivity());
                    mListView.setAdapter(mListViewAdapter);
                    mListViewAdapter.notifyDataSetChanged();
                }
            } else if (msg.what == 1) {
                mListView.setVisibility(View.VISIBLE);
                tv_loading.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                fragment_linearlayout5.setVisibility(View.VISIBLE);
                tv_neterror.setVisibility(View.VISIBLE);
            } else if (msg.what == 2) {
                log.i("list_other=" + mArrayList.size());

                mListView.setVisibility(View.VISIBLE);
                tv_loading.setVisibility(View.GONE);
                fragment_linearlayout5.setVisibility(View.GONE);
                if (mArrayList != null) {
                    mListViewAdapter = new GoodsListViewAdapter(mArrayList, getActivity());
                    mListView.setAdapter(mListViewAdapter);
                    mListViewAdapter.notifyDataSetChanged();
                }
            }

        }
    };
    /**
     * Dispatches on the interface string by equals against NC constants. The all-categories reply
     * is parsed on a TaskThread. The single-category reply is parsed directly in this callback
     * before code 2 is posted. Replies for any other interface are only logged.
     */
    @Override
    public void onConnectionRecieveData(String InterFace, SJKResponse response) {
        log.i("response=" + response.getResponse());
        if (InterFace.equals(NC.getBrand)) {
            new TaskThread(response).start();
        } else if (InterFace.equals(NC.getBrandbyid)) {
            mArrayList = getDataTwo(response);
            if (mArrayList != null)
                handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onConnectionError(String InterFace, SJKResponse response) {
        // Every failure, whatever its interface, leads to code 1. response is dereferenced for
        // logging first, so it must not be null.
        log.i("response=" + response.getResponse());
        handler.sendEmptyMessage(1);
    }
    private void putGoodIdtoJsonstring(List<GoodsId> goodsid){

        String jsonString = JSON.toJSONString(goodsid);
        System.out.println(jsonString);

        // Stores the ids as a fastjson array string under "goodsId". onResume reads the same key
        // back, so both sides must keep the key and the GoodsId shape in step.
        SharedPreferencesUtils.putString(getActivity(),"goodsId",jsonString);

    }

    //把jsonstring转换为集合数据
    private List<GoodsId> getJsonstringtoGoodid(String jsonString) {
        // Restores the GoodsId objects in saved order, which keeps index n-1 aligned with tab n.
        List<GoodsId> goodsid = JSON.parseArray(jsonString,GoodsId.class);

        return goodsid;
    }
}
