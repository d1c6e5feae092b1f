/*
 * Lets the user start a password reset. Tapping the get view asks the server to send a code to the
 * phone number stored in preferences, sending type "3". An errcode of "200" in the reply opens
 * YanzhengmaActivity with the text of passwordText and a tzpd of "4". Any other errcode is shown
 * as a toast with the server's errmsg.
 */
package com.brisadex.zz.xianbingduozhi2.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brisadex.zz.xianbingduozhi2.Mode.PassBean;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.brisadex.zz.xianbingduozhi2.Utils.ToastUtil;
import com.brisadex.zz.xianbingduozhi2.View.TitleView;
import com.brisadex.zz.xianbingduozhi2.callback.DialogCallback;

public class SettingPasswordActivity extends BaseActivity {



    /**
     * Read from preferences in onCreate with an empty-string default; onViewClicked reads
     * preferences again instead of using this field.
     */
    String phone;
    /**
     * Written by ParessigJson; parseJson1 parses into its own local PassBean instead.
     */
    PassBean passBean;

    @BindView(R.id.title)
    TitleView title;

    @BindView(R.id.name_text)
    EditText passwordText;
    @BindView(R.id.get)
    TextView get;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_password);
        // Binding has to happen before initView, which calls methods on the bound title view.
        ButterKnife.bind(this);
        phone = PrefheUtils.getString(this, "phone", "");

        initView();
    }

    public void initView(){
        title.setname("密码");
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

    }

    /**
     * Parses a reply into the passBean field. Errcode "200" toasts success and closes the screen;
     * any other value toasts the server's errmsg.
     */
    private void ParessigJson(String json) {
        Gson gson = new Gson();
        passBean = gson.fromJson(json, PassBean.class);
        if (passBean.getErrcode().equals("200")) {

            ToastUtil.showToast(SettingPasswordActivity.this, "密码重置成功");
            finish();
        }else {
            ToastUtil.showToast(SettingPasswordActivity.this, passBean.getErrmsg());
        }
    }

    @OnClick(R.id.get)
    public void onViewClicked() {

        // The phone parameter comes from preferences with a null default, not from passwordText.
        // The DialogCallback is tied to this activity, and onError only shows a network-failure
        // toast.
        OkGo.<String>post("https://backend.example/xbdz-background/sp/moblie/sendCode")
                .tag(this)
                .params("phone", PrefheUtils.getString(SettingPasswordActivity.this, "phone", null))//手机号
                .params("type", "3")
                .execute(new DialogCallback<String>(SettingPasswordActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        parseJson1(json);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.d("wu", "zhixing6666");
                        ToastUtil.showToast(SettingPasswordActivity.this, "请求失败，请检查网络");
                    }
                });

    }

    /**
     * Only errcode "200" moves on. The next screen gets the trimmed text of passwordText as phone,
     * which can differ from the stored number the code request used.
     */
    private void parseJson1(String json) {
        Gson gson = new Gson();
        PassBean passBean = gson.fromJson(json, PassBean.class);
        if (passBean.getErrcode().equals("200")) {

            Intent intent = new Intent(SettingPasswordActivity.this, YanzhengmaActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("phone",passwordText.getText().toString().trim());
            bundle.putString("tzpd","4");
            intent.putExtras(bundle);
            startActivity(intent);
        }else{
            ToastUtil.showToast(SettingPasswordActivity.this,passBean.getErrmsg());
        }

    }
}
