/*
 * Screen for entering a bottle count for one goods under a special_id. It reads the goods id,
 * dealer id, special id and purchase limits from intent extras. Confirm sends the count with the
 * login id through Task_addspecialgoods. A "0000" reply code closes the screen. As the user types,
 * a toast warns when the count is above max_purchase.
 */
package com.beltara.md.activity.goods;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_addspecialgoods;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.view.LoadingDialog;

public class Activity_addspecialgoods extends BaseActivity implements TextWatcher {
    private LoadingDialog dialog;
    private LogUtil log;
    private String special_id;
    private EditText tv_stock_num;
    private int editStart;
    private int editEnd;
    private CharSequence temp;
    private String min_purchase;
    private String max_purchase;
    private String goods_id;
    private String dealer_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editspecialgoods);


        log = LogUtil.getInstance();
        dialog = new LoadingDialog(context);
        goods_id = getIntent().getExtras().getString("goods_id");
        dealer_id=getIntent().getExtras().getString("dealer_id");
        special_id=getIntent().getExtras().getString("special_id");
        // Both limits are kept as strings; max_purchase is parsed again on every text change.
        min_purchase=getIntent().getExtras().getString("min_purchase");
        max_purchase=getIntent().getExtras().getString("max_purchase");
        tv_stock_num=(EditText)findViewById(R.id.tv_stock_num);
        tv_stock_num.addTextChangedListener(this);
        findViewById(R.id.tx_qr).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.tx_qr:
                String nums=tv_stock_num.getText().toString().trim();
                // Only empty input is stopped here; any other trimmed text is sent as the count.
                if(TextUtils.isEmpty(nums)){
                    toast("入库瓶数输入不为空");
                }else {
                    dialog.show();
                    log.i("dealer_id="+dealer_id);
                    log.i("special_id="+special_id);
                    log.i("goods_id="+goods_id);
                    log.i("num="+nums);
                    new Task_addspecialgoods(this,Config.getLoginId(),special_id,dealer_id,goods_id,nums);
                }

                break;
        }
    }

    @Override
    public void onConnectionRecieveData(String InterFace, SJKResponse response) {
        super.onConnectionRecieveData(InterFace, response);
        log.i("response=" + response.getResponse());
        dialog.dismiss();
        // Any other code only dismisses the dialog, so the user stays on the screen and can retry.
        if (response.getCode().equals("0000")) {
            finish();
        }
    }

    @Override
    public void onConnectionError(String InterFace, SJKResponse response) {
        super.onConnectionError(InterFace, response);
        log.i("response=" + response.getResponse());
        dialog.dismiss();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Keeps the text as it was before the edit.
        temp = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The warning shows only for an amount above max_purchase; empty text shows nothing.
        try {
            // The comparison is strict: with max_purchase 12, "13" warns and "12" does not. If
            // max_purchase itself does not parse, the exception is swallowed and no warning ever
            // shows.
            if (Long.parseLong(s.toString()) > Long.parseLong(max_purchase)) {
                toast("请输入瓶数不要大于"+max_purchase);
            }
        }catch (NumberFormatException e){ }

    }
}
