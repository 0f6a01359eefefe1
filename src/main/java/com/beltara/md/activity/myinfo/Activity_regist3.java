/*
 * Final registration step: the user enters a password twice, and Task_regist sends it with the
 * phone number and SMS code passed in from Activity_regist2. An eye toggle switches both password
 * fields between masked and plain text together. When a reply arrives, the activity opens
 * Activity_regist4 with the returned store_id and stores the phone number and AES.encrypt of the
 * password in Config. It then finishes each activity listed in Config.task, then itself. On an
 * error it simply closes.
 */
package com.beltara.md.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_regist;
import com.beltara.md.utils.AES;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.Util;
import com.beltara.md.view.LoadingDialog;
import com.beltara.md.view.PasswordInputView;

public class Activity_regist3 extends BaseActivity {

    private String phonenum;
    /**
     * Code from Activity_regist2; this screen is where it first goes to the server, inside
     * Task_regist.
     */
    private String sms_code;
    /**
     * Set on the confirm tap and read again in onConnectionRecieveData when credentials are saved,
     * so it holds the submitted value by then.
     */
    private String password;

    private Button btn_ok;
    private TextView tv_regist3_back;
    private TextView tv_regist3_phone;
    private ImageView btn_regist3_back;
    private TextView tv_regist2_getcode;
    private TextView tv_regist2_codenum;
    private EditText et_regist3_ps;
    private EditText et_regist3_reps;
    private ImageView img_regist3_ps_off;
    private ImageView img_regist3_ps_on;

    private CountDownTimer timer;

    private LogUtil log;

    private PasswordInputView pv;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist3);
        log = LogUtil.getInstance();
        // Shown just before Task_regist starts and dismissed when a reply arrives.
        dialog = new LoadingDialog(context);
        dialog.setTitle("正在注册");

        initView();
        Intent intent = getIntent();
        // Extras are read without a null check; Activity_regist2 puts both keys into the bundle it
        // sends.
        phonenum = intent.getExtras().getString("phone");
        sms_code = intent.getExtras().getString("sms_code");
        if (phonenum != null) {
            tv_regist3_phone.setText(phonenum);
        }

    }

    private void initView() {
        btn_ok = (Button) findViewById(R.id.btn_regist3_ok);
        btn_ok.setOnClickListener(this);
        btn_regist3_back = (ImageView) findViewById(R.id.btn_regist3_back);
        btn_regist3_back.setOnClickListener(this);

        pv = (PasswordInputView) findViewById(R.id.et_password_text);

        tv_regist3_phone = (TextView) findViewById(R.id.tv_regist3_phone);

        tv_regist3_back = (TextView) findViewById(R.id.tv_regist3_back);
        tv_regist3_back.setOnClickListener(this);
        et_regist3_ps = (EditText) findViewById(R.id.et_regist3_ps);
        et_regist3_reps = (EditText) findViewById(R.id.et_regist3_reps);
        img_regist3_ps_off = (ImageView) findViewById(R.id.img_regist3_ps_off);
        img_regist3_ps_off.setOnClickListener(this);
        img_regist3_ps_on = (ImageView) findViewById(R.id.img_regist3_ps_on);
        img_regist3_ps_on.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_regist3_back:
                finish();
                break;
            case R.id.btn_regist3_back:
                finish();
                break;
            case R.id.img_regist3_ps_off:
            case R.id.img_regist3_ps_on:
                // The on icon's visibility decides the mode, so tapping either icon flips the
                // state; when on is visible the text is shown, and this branch masks it again.
                if (img_regist3_ps_on.getVisibility() == View.VISIBLE) {
                    img_regist3_ps_on.setVisibility(View.GONE);
                    img_regist3_ps_off.setVisibility(View.VISIBLE);
                    et_regist3_ps.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_regist3_reps.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    img_regist3_ps_on.setVisibility(View.VISIBLE);
                    img_regist3_ps_off.setVisibility(View.GONE);
                    // HideReturnsTransformationMethod displays the characters as typed in both
                    // fields.
                    et_regist3_ps.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_regist3_reps.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                et_regist3_ps.postInvalidate();
                break;
            case R.id.btn_regist3_ok:
                // Both entries are trimmed before the checks, so leading or trailing spaces
                // neither count toward the length nor cause a mismatch.
                password = et_regist3_ps.getText().toString().trim();
                String repassword = et_regist3_reps.getText().toString().trim();
                //验证密码
                if (TextUtils.isEmpty(repassword) || TextUtils.isEmpty(password)) {
                    toast(getResources().getString(R.string.password_empty));
                    return;
                } else if (password.length() < 4 || password.length() > 20) {
                    // Length is checked after trimming: 4 to 20 characters pass, while "abc" (3
                    // characters) or any 21-character entry is rejected.
                    toast(getResources().getString(R.string.password_length));
                    return;
                } else if (!password.equals(repassword)) {
                    // Reached only when both entries are non-empty and in range; a mismatch stops
                    // here.
                    toast(getResources().getString(R.string.password_error));
                    return;
                }
                Util.closeKeyboard(Activity_regist3.this);  //关闭软键盘
                // The dialog stays up until onConnectionRecieveData dismisses it;
                // onConnectionError closes the activity instead.
                dialog.show();
                //开始注册功能
                new Task_regist(Activity_regist3.this, phonenum, password, sms_code);
                break;
        }
    }


    @Override
    public void onConnectionRecieveData(String InterFace, SJKResponse response) {
        super.onConnectionRecieveData(InterFace,response);
        log.i("response=" + response.getResponse());

        // Any reply that reaches here is treated as the registration result, and its store_id is
        // forwarded with type "0".
        String store_id = response.getString("store_id");
        dialog.dismiss();
        Intent intent = new Intent(context, Activity_regist4.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "0");
        bundle.putString("store_id", store_id);
        intent.putExtras(bundle);
        startActivity(intent);

        // Credentials are saved after Activity_regist4 has been started; the password is stored as
        // the output of AES.encrypt, not as typed.
        Config.setLoginphone(phonenum);
        Config.setLoginps(AES.encrypt(password));

        // Finishes each activity held in Config.task and then this one, so going back from
        // Activity_regist4 does not return to any of them.
        for (int i = 0; i < Config.task.size(); i++) {
            Config.task.get(i).finish();
        }
        finish();
    }

    @Override
    public void onConnectionError(String InterFace, SJKResponse response) {
        super.onConnectionError(InterFace, response);
        // super runs first, then the screen closes without opening Activity_regist4.
        finish();
    }


}
