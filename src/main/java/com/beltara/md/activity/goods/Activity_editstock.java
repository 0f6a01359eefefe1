/*
 * Submits a stock count for one goods item of one dealer. onCreate reads goods_id and dealer_id
 * from the intent extras. Tapping tx_qr checks that the count is not blank, shows the loading
 * dialog and sends it with Task_addgoodsstock. The reply always dismisses the dialog and closes
 * the screen only on the expected response code.
 */
package com.beltara.md.activity.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_addgoodsstock;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.view.LoadingDialog;

public class Activity_editstock extends BaseActivity {
    private String goods_id;
    private String dealer_id;
    private EditText tv_stock_num;
    private LoadingDialog dialog;
    private LogUtil log;
    /**
     * 加载布局
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editstock);
        log = LogUtil.getInstance();
        dialog=new LoadingDialog(context);
        // getExtras returns null when the intent carries no extras, so the caller must always put
        // both goods_id and dealer_id.
        goods_id = getIntent().getExtras().getString("goods_id");
        dealer_id = getIntent().getExtras().getString("dealer_id");
        tv_stock_num=(EditText) findViewById(R.id.tv_stock_num);
        findViewById(R.id.tx_qr).setOnClickListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tx_qr) {
            // Trimming makes whitespace-only input count as empty. Any other text, such as "12",
            // is sent as it stands with no numeric check here.
            String nums=tv_stock_num.getText().toString().trim();
            if(TextUtils.isEmpty(nums)){
                toast("入库瓶数输入不为空");
            }else{
            	dialog.show();
                new Task_addgoodsstock(this,Config.getLoginId(),dealer_id,goods_id,nums);
            }
        }
    }

    /**
     * 加载失败
     */
    @Override
    public void onConnectionError(String InterFace, SJKResponse response) {
        super.onConnectionError(InterFace, response);
        log.i("response=" + response.getResponse());
        dialog.dismiss();
    }
    /**
     * 加载成功
     */
    @Override
    public void onConnectionRecieveData(String InterFace, SJKResponse response) {
        super.onConnectionRecieveData(InterFace, response);
        log.i("response=" + response.getResponse());
        dialog.dismiss();
        // Any other code leaves the screen open so the user can try again.
        if (response.getCode().equals("0000")) {
            finish();
        }
    }
}
