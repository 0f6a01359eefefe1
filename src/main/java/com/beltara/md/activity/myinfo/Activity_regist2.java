/*
 * Second registration step: it shows the number passed in the "phone" extra and takes the SMS code
 * typed into a PasswordInputView. A confirm tap checks that the code is present and at least four
 * characters long. It then starts Activity_regist3 with the number and the code; this screen does
 * not send the code to the server. The resend control calls setTime, which keeps that control
 * disabled for a 60-second countdown, and then requests a new SMS through Task_getSmsCode. Server
 * replies are left to BaseActivity.
 */
package com.beltara.md.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_getSmsCode;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.Util;
import com.beltara.md.view.PasswordInputView;

/**
 * 业务前注册
 */

public class Activity_regist2 extends BaseActivity {

    private String phonenum;

    private Button btn_ok;
    private TextView tv_regist2_back;
    private TextView tv_regist2_phone;
    private ImageView btn_regist2_back;
    private TextView tv_regist2_getcode;
    private TextView tv_regist2_codenum;

    private CountDownTimer timer;

    private LogUtil log;

    private PasswordInputView pv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist2);
        log = LogUtil.getInstance();

        initView();

        Intent intent = getIntent();
        // getExtras() is read without a null check, so this screen expects to be started with a
        // bundle, as Activity_regist1 does; a missing "phone" key only leaves the label unset.
        phonenum = intent.getExtras().getString("phone");

        if (phonenum != null) {
            tv_regist2_phone.setText(phonenum);
        }
    }

    private void initView() {
        btn_ok = (Button) findViewById(R.id.btn_regist2_ok);
        btn_ok.setOnClickListener(this);
        btn_regist2_back = (ImageView) findViewById(R.id.btn_regist2_back);
        btn_regist2_back.setOnClickListener(this);

        pv = (PasswordInputView) findViewById(R.id.et_password_text);

        tv_regist2_phone = (TextView) findViewById(R.id.tv_regist2_phone);
        tv_regist2_getcode = (TextView) findViewById(R.id.tv_regist2_getcode);
        tv_regist2_getcode.setOnClickListener(this);
        tv_regist2_codenum = (TextView) findViewById(R.id.tv_regist2_codenum);

        tv_regist2_back = (TextView) findViewById(R.id.tv_regist2_back);
        tv_regist2_back.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_regist2_back:
                finish();
                break;
            case R.id.tv_regist2_back:
                finish();
                break;
            case R.id.btn_regist2_ok:
                String smscode = pv.getTextString();
                log.i("smscode=" + smscode);

                //验证代码
                if (TextUtils.isEmpty(smscode)) {
                    // An empty code stops here, before any length check.
                    toast(getResources().getString(R.string.registphonecode));
                    return;
                }

                //验证代码长度
                if (smscode.length() < 4) {
                    // Codes shorter than 4 characters are rejected and longer ones pass, so "12"
                    // fails and "123456" goes through.
                    toast(getResources().getString(R.string.registphonecodelength));
                    return;
                }

                Util.closeKeyboard(Activity_regist2.this);  //关闭软键盘

                Intent it=new Intent(context,Activity_regist3.class);
                Bundle bundle=new Bundle();
                // Keys "phone" and "sms_code" match what Activity_regist3 reads in onCreate; this
                // activity is not finished, so it stays on the back stack.
                bundle.putString("phone",phonenum);
                bundle.putString("sms_code",smscode);

                it.putExtras(bundle);
                startActivity(it);
                break;
            case R.id.tv_regist2_getcode:
                // The countdown starts before the request is made, so the control stays disabled
                // for the full minute even if the request fails.
                setTime();
                new Task_getSmsCode(Activity_regist2.this, phonenum);
                break;
        }
    }

    private void setTime() {
        tv_regist2_getcode.setEnabled(false);

        // 60000 ms in total with a tick every 1000 ms; each tick shows whole seconds left, e.g.
        // 45300 ms left becomes "(45)".
        timer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tv_regist2_codenum.setVisibility(View.VISIBLE);
                tv_regist2_codenum.setText("(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                // Hides the counter and re-enables the resend control once the countdown ends.
                tv_regist2_codenum.setVisibility(View.GONE);
                tv_regist2_getcode.setEnabled(true);
            }

        };

        timer.start();
    }

    @Override
    public void onConnectionRecieveData(String InterFace, SJKResponse res) {
        // Only delegates, so replies to the resend request get no screen-specific handling.
        super.onConnectionRecieveData(InterFace, res);
    }
}
