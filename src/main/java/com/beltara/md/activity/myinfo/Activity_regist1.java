/*
 * Collects a mobile number for registration and asks the server to send an SMS code to it. When
 * the "/smsauth/register" reply arrives, it moves on to Activity_regist2 with that number.
 * onCreate wires the formatted phone field, the two back controls and the confirm button, then
 * runs a version check whose "/app/version/check" reply opens Activity_updateversion. Replies and
 * failures come back through onConnectionRecieveData and onConnectionError, which branch on the
 * interface path or the error code. The phone field is filled on each confirm tap and read later
 * by both callbacks, so those callbacks rely on a tap having happened first.
 */
package com.beltara.md.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.fenlezo.shanjiuke.md.R;

import com.beltara.md.activity.shop.Activity_updateversion;
import com.beltara.md.application.BaseActivity;
import com.beltara.md.net.task.SJKResponse;
import com.beltara.md.net.task.Task_getSmsCode;
import com.beltara.md.net.task.Task_getVersion;
import com.beltara.md.utils.Config;
import com.beltara.md.utils.LogUtil;
import com.beltara.md.utils.TimerUtils;
import com.beltara.md.utils.Util;
import com.beltara.md.view.XEditText;

/**
 * 业务前注册
 */

public class Activity_regist1 extends BaseActivity implements TextWatcher {


    private XEditText et_phone;

    /**
     * Number without separators, captured on the confirm tap; it is forwarded to Activity_regist2
     * as "phone", or to Activity_login as "phonenum" when the error code is "1004".
     */
    private String phone;

    private Button btn_ok;

    private TextView tv_regist1_back;

    private LogUtil log;

    /**
     * Download address from the version-check reply, passed on as the "url" extra.
     */
    private String url;

    private ImageView btn_regist1_back;
    /**
     * Created during field initialisation on the UI thread, so the delayed re-enable of btn_ok
     * runs on that thread.
     */
    private Handler mHandler=new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist1);
        log = LogUtil.getInstance();

        et_phone = (XEditText) findViewById(R.id.et_regist1_phone);
        // Groups digits as 3-4-4 with "-" between groups, so an 11-digit number displays as 13
        // characters, which matches charMaxNum.
        et_phone.setPattern(new int[]{3, 4, 4});
        et_phone.setSeparator("-");
        // The activity itself watches the field in order to cap its length; see afterTextChanged.
        et_phone.addTextChangedListener(this);

        btn_ok = (Button) findViewById(R.id.btn_regist1_ok);
        btn_ok.setOnClickListener(this);

        btn_regist1_back = (ImageView) findViewById(R.id.btn_regist1_back);
        btn_regist1_back.setOnClickListener(this);

        tv_regist1_back = (TextView) findViewById(R.id.tv_regist1_back);
        tv_regist1_back.setOnClickListener(this);

        // Runs on every creation; checkVersion decides whether a request is actually sent.
        checkVersion();
    }


    /**
     * 检查更新：未记录过更新时间或上次检查不是今天时请求版本信息
     */
    private void checkVersion() {

        log.i("TextUtils.isEmpty(Config.getUpdateTime())="+TextUtils.isEmpty(Config.getUpdateTime()));
        //获取更新信息
        if (TextUtils.isEmpty(Config.getUpdateTime())) {
            //还没启动过该应用，第一次加载数据
            new Task_getVersion(Activity_regist1.this, "Android", Util.getVersionName(context), "");
        } else {
            // Both branches send the same request, and this method only reads the stored time
            // without updating it.
            if (!TimerUtils.isToday(Config.getUpdateTime())) {
                new Task_getVersion(Activity_regist1.this, "Android", Util.getVersionName(context), "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_regist1_back:
                finish();
                break;
            case R.id.tv_regist1_back:
                finish();
                break;
            case R.id.btn_regist1_ok:
                // Disabled for 2000 ms so a quick double tap cannot send two SMS requests; the
                // posted Runnable re-enables the button even when validation below returns early.
                btn_ok.setEnabled(false);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btn_ok.setEnabled(true);
                    }
                },2000);


                // Strips the "-" separators, e.g. "123-4567-8901" becomes "12345678901"; only
                // emptiness is checked below, not length.
                phone = et_phone.getNonSeparatorText();



                log.i("phone="+phone);
                //验证用户输入的手机号
                if (TextUtils.isEmpty(phone)) {
                    toast(getResources().getString(R.string.registphone));
                    return;
                }

                // vd is dismissed again in the "/smsauth/register" branch of
                // onConnectionRecieveData or in onConnectionError.
                vd.show();

                Util.closeKeyboard(Activity_regist1.this); //关闭软件盘
                new Task_getSmsCode(Activity_regist1.this, phone);
                break;
        }
    }

    /**
     *接口返回
     */
    @Override
    public void onConnectionRecieveData(String InterFace, SJKResponse response) {
        log.i("InterFace=" + InterFace);
        log.i("recieveData=" + response.getResponse());
        // The interface path selects the branch; replies on any other path fall through with no
        // action.
        if (InterFace.equals("/smsauth/register")) {
            vd.dismiss();
            Intent it = new Intent(context, Activity_regist2.class);
            Bundle bundle = new Bundle();
            // Key "phone" is the one Activity_regist2 reads back in its onCreate.
            bundle.putString("phone", phone);
            it.putExtras(bundle);
            startActivity(it);
            overridePendingTransition(R.anim.activity_left, R.anim.activity_right);

        } else if (InterFace.equals("/app/version/check")) {
            url = response.getString("down_addr");
            String version = response.getString("version_no");
            String size = response.getString("file_size");
            String time = response.getString("public_time");
            String content = response.getString("update_content");
            // is_update is read as an integer and passed as an int extra, unlike the other fields,
            // which are strings.
            int is_update = response.getInteger("is_update");

            //弹出更新版本的界面
            Intent intent = new Intent(context, Activity_updateversion.class);
            intent.putExtra("version", version);
            intent.putExtra("size", size);
            intent.putExtra("time", time);
            intent.putExtra("content", content);
            intent.putExtra("is_update", is_update);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * 错误提交
     * @param InterFace
     * @param res
     */
    @Override
    public void onConnectionError(String InterFace, SJKResponse res) {
        super.onConnectionError(InterFace, res);
        vd.dismiss();
        // The code is compared as a string. On "1004" the user goes to Activity_login with the
        // entered number and atype "0", and this screen closes. Other codes only get super's
        // handling and the dismiss above.
        if ("1004".equals(res.getCode())) {
            Intent it = new Intent(this, Activity_login.class);
            Bundle bundle = new Bundle();
            bundle.putString("phonenum", phone);
            bundle.putString("atype", "0");
            it.putExtras(bundle);
            startActivity(it);
            overridePendingTransition(R.anim.activity_left, R.anim.activity_right);
            finish();
        }
    }

    /**
     * 13 = 11 digits plus the two separators inserted by the 3-4-4 pattern.
     */
    private final int charMaxNum = 13;//可以根据需求改变
    private int editStart;
    private int editEnd;
    private CharSequence temp;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Keeps the text as seen before the change, for the length test in afterTextChanged.
        temp = s;
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        editStart = et_phone.getSelectionStart();
        editEnd = et_phone.getSelectionEnd();

            // 超出最大长度后不能输入，并给出提示。
            if (temp.length() > charMaxNum) {
                toast(getString(R.string.regist1_error));
                // Removes from one character before the cursor up to the selection end, which is
                // the character just typed when nothing is selected. setText then resets the
                // field, and the saved cursor position is restored.
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                et_phone.setText(s);
                et_phone.setSelection(tempSelection);
                btn_ok.setBackgroundResource(R.drawable.button_shouru_selector);
            }

            if (temp.length() == charMaxNum) {
                // At exactly 13 characters the full 3-4-4 number is present, and the confirm
                // button gets the same background as in the overflow case.
                btn_ok.setBackgroundResource(R.drawable.button_shouru_selector);
            }
        }
}
