/*
 * Starts a phone-number change. The get view first checks that phoneText holds exactly 11
 * characters, then posts a send-code request for the number stored in preferences, with type "4".
 * On errcode "200" the reply opens YanzhengmaActivity with the typed number and tzpd "3";
 * otherwise the server's errmsg is toasted. The uuid and token loaded in onCreate are not sent by
 * this request. A Handler can also report a result held in the passBean field, which JiexiJson
 * fills.
 */
package com.brisadex.zz.xianbingduozhi2.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brisadex.zz.xianbingduozhi2.Mode.PassBean;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.brisadex.zz.xianbingduozhi2.Utils.ToastUtil;
import com.brisadex.zz.xianbingduozhi2.View.TitleView;
import com.brisadex.zz.xianbingduozhi2.callback.DialogCallback;

public class SettingPhoneActivity extends BaseActivity {





    @BindView(R.id.title)
    TitleView title;
    /**
     * JiexiJson writes this field and the handler reads it, so it must be set before message 1 is
     * handled.
     */
    PassBean passBean;
    String phone;
    String uuid;
    String token;
    @BindView(R.id.name_text)
    EditText phoneText;
    @BindView(R.id.get)
    TextView get;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_phone);
        ButterKnife.bind(this);
        // The screenId preference is kept under the name uuid; both values default to null when
        // absent.
        uuid = PrefheUtils.getString(SettingPhoneActivity.this, "screenId", null);
        token = PrefheUtils.getString(SettingPhoneActivity.this, "token", null);
        initView();
    }

    private void JiexiJson(String json) {
        Gson gson = new Gson();
        passBean = gson.fromJson(json, PassBean.class);


    }
    public void initView(){
        // Pre-fills a fixed 11-digit value, so the length check passes until the user edits it.
        phoneText.setText("13800000000");
        title.setname("手机号");
        title.titleinterfase(new TitleView.Backs() {
            @Override
            public void quxiao() {
                finish();
            }
        }, new TitleView.Deletes() {
            @Override
            public void shanchu() {

            }
        });

        get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts raw characters with no trimming and no digit check. For example, "138
                // 0000000" is 11 characters and passes, while a 10-digit entry is rejected with a
                // toast.
                if (phoneText.getText().toString().length() == 11) {
                    sendyzData();
                } else {
                    ToastUtil.showToast(SettingPhoneActivity.this, "请输入11位手机号");
                }
            }
        });

    }


    private void sendyzData() {

        // Sends the stored phone number rather than phoneText's content. A missing preference
        // yields null for this parameter.
        OkGo.<String>post("https://backend.example/xbdz-background/sp/moblie/sendCode")
                .tag(this)
                .params("phone", PrefheUtils.getString(SettingPhoneActivity.this, "phone", null))//手机号
                .params("type", "4")
                .execute(new DialogCallback<String>(SettingPhoneActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        parseJson1(json);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.d("wu", "zhixing6666");
                        ToastUtil.showToast(SettingPhoneActivity.this, "请求失败，请检查网络");
                    }
                });

    }

    /**
     * The local passBean shadows the field, so this reply never reaches the handler. On success
     * the trimmed field text and tzpd "3" go to YanzhengmaActivity, and this screen stays open
     * underneath.
     */
    private void parseJson1(String json) {
        Gson gson = new Gson();
        PassBean passBean = gson.fromJson(json, PassBean.class);
        if (passBean.getErrcode().equals("200")) {

            Intent intent = new Intent(SettingPhoneActivity.this, YanzhengmaActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("phone",phoneText.getText().toString().trim());
            bundle.putString("tzpd","3");
            intent.putExtras(bundle);
            startActivity(intent);
        }else{
            ToastUtil.showToast(SettingPhoneActivity.this,passBean.getErrmsg());
        }

    }




    /**
     * Reacts only to what == 1 and ignores other codes. It reads the passBean field, so JiexiJson
     * has to run first.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    if(passBean.getErrcode().equals("200")){
                        ToastUtil.showToast(SettingPhoneActivity.this, "设置成功");
                    }else{
                        ToastUtil.showToast(SettingPhoneActivity.this, passBean.getErrmsg());
                    }
                    break;
            }
        }
    };
}
