/*
 * Handles the password step for a phone number, in one of two modes chosen by the yzpd extra. Mode
 * "1" sets a new six-digit password. Mode "2" logs in with a password and also offers a switch to
 * login by code. Each action posts a form through OkGo, Gson parses the reply, and the result
 * reaches the handler as what 1 (password login), 2 (code sent) or 3 (password set). The handler
 * then opens MainActivity or YanzhengmaActivity, or shows the server's errmsg, while a text
 * watcher holds input at six characters and restyles the confirm button.
 */
package com.brisadex.zz.xianbingduozhi2.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brisadex.zz.xianbingduozhi2.MainActivity;
import com.brisadex.zz.xianbingduozhi2.Mode.PassBean;
import com.brisadex.zz.xianbingduozhi2.Mode.PasswordBean;
import com.brisadex.zz.xianbingduozhi2.Mode.YanzhenBean;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.brisadex.zz.xianbingduozhi2.Utils.ToastUtil;
import com.brisadex.zz.xianbingduozhi2.callback.DialogCallback;

public class PasswoedActivity extends BaseActivity {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.titlename)
    TextView titlename;
    @BindView(R.id.passwoid)
    EditText passwoid;
    @BindView(R.id.yzm)
    TextView yzm;
    @BindView(R.id.ok)
    TextView ok;

    /**
     * phone, yzpd and token are read from the launching intent in onCreate; yzpd must be non-null
     * because initView and the ok click call equals on it.
     */
    String phone;
    /**
     * Assigned by ParesJson just before message 1 is sent; the handler reads this field rather
     * than the message.
     */
    PasswordBean passwordBean;
    String yzpd;
    String yuanyin;
    YanzhenBean lgbean;
    /**
     * Assigned by ParessigJson just before message 3 is sent, and read back by the handler.
     */
    PassBean passBean;
    String token;
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Login succeeds only when errcode is exactly "200". The returned token and uuid
                // are saved under "token" and "screenId", the same keys SeekActivity reads for its
                // requests.
                case 1:
                    if (passwordBean.getErrcode().equals("200")){
                        Log.d("uuid",passwordBean.getData().getUuid());
                        PrefheUtils.putString(PasswoedActivity.this,"token",passwordBean.getData().getToken());
                        PrefheUtils.putString(PasswoedActivity.this,"screenId",passwordBean.getData().getUuid());
                        Intent intent = new Intent(PasswoedActivity.this, MainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("token", passwordBean.getData().getToken());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(PasswoedActivity.this, passwordBean.getErrmsg());
                    }
                    break;
                case 2:
                    // This result arrives in msg.obj rather than a field. Any errcode other than
                    // "200", null included, shows errmsg and stays on this screen.
                    lgbean = (YanzhenBean) msg.obj;
                    yuanyin = lgbean.getErrcode();
                    if (!"200".equals(yuanyin)) {
                        ToastUtil.showToast(PasswoedActivity.this, lgbean.getErrmsg());
                        break;
                    }
                    // Only after the code is sent does it open the code entry screen, passing the
                    // phone plus "2" under the key "tzpd".
                    Intent intent = new Intent(PasswoedActivity.this,YanzhengmaActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("phone",phone);
                    bundle.putString("tzpd","2");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case 3:
                    // After a password is set, MainActivity gets the token this activity received
                    // in its own extras, not one taken from the response.
                    if (passBean.getErrcode().equals("200")){
                        Intent intent1 = new Intent(PasswoedActivity.this, MainActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("token", token);
                        intent1.putExtras(bundle1);
                        startActivity(intent1);
                    } else {
                        ToastUtil.showToast(PasswoedActivity.this, passBean.getErrmsg());
                    }
                    break;
            }
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        ButterKnife.bind(this);
        // getExtras() returns null when the intent has no extras, so this screen needs a bundle
        // with phone and yzpd; token matters only for the set-password path.
        Bundle bundle = getIntent().getExtras();
        phone = bundle.getString("phone");
        yzpd = bundle.getString("yzpd");
        token = bundle.getString("token");
        initView();
    }

    private void initView() {
        Log.d("phone",phone);
        Log.d("kong",yzpd);
        // Mode "2" retitles the screen, reveals the yzm code-login link and changes the hint;
        // other modes keep the layout's defaults.
        if (yzpd.equals("2")){
            titlename.setText("请输入密码");
            yzm.setVisibility(View.VISIBLE);
            passwoid.setHint("请输入6位数字密码");
        }
        passwoid.addTextChangedListener(new TextWatcher() {
            // Captured in beforeTextChanged; its length, checked in afterTextChanged, decides the
            // button style.
            CharSequence temp;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int editStart = passwoid.getSelectionStart();
                int editEnd = passwoid.getSelectionEnd();
                // Exactly six characters switches ok to the textview_neilan7kuang background with
                // white text, and fewer switches it back to grey. More than six deletes the
                // character before the cursor: typing a seventh digit at the end puts the cursor
                // at 7, so range 6 to 7 is removed, and a toast follows.
                if (temp.toString().length() == 6){
                    ok.setBackgroundResource(R.drawable.textview_neilan7kuang);
                    ok.setTextColor(Color.parseColor("#ffffff"));
                }else if (temp.toString().length() > 6){
                    editable.delete(editStart - 1, editEnd);
                    ToastUtil.showToast(PasswoedActivity.this,"请输入6位密码");
                }else {
                    ok.setBackgroundResource(R.drawable.textview_neihui7kuang);
                    ok.setTextColor(Color.parseColor("#666666"));
                }

            }
        });
    }

    @OnClick({R.id.back, R.id.yzm, R.id.ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.yzm:
                CodeLoginInitData();
                break;
            case R.id.ok:
                // Submission needs the trimmed text to be exactly six characters; with any yzpd
                // other than "1" or "2" the click does nothing.
                if (passwoid.getText().toString().trim().length() == 6){
                    if (yzpd.equals("1")){
                        SigninInitData();
                    }else if (yzpd.equals("2")){
                        initData();
                    }
                }
                break;
        }
    }

    /**
     * 密码注册
     */
    private void SigninInitData() {
        // Posts phone and the trimmed password; the request is tagged with this activity, so OkGo
        // can cancel it by that tag.
        OkGo.<String>post("https://shop.example/xbdz-background/sp/moblie/editPassWord")
                .tag(this)
                .params("phone",phone)
                .params("passWord",passwoid.getText().toString().trim())
                .execute(new DialogCallback<String>(PasswoedActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        ParessigJson(json);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed request only shows a toast; passBean is left as it was and no
                        // message is sent.
                        ToastUtil.showToast(PasswoedActivity.this, "请求失败，请检查网络");
                    }
                });
    }

    private void ParessigJson(String json) {
        Gson gson = new Gson();
        passBean = gson.fromJson(json, PassBean.class);
        handler.sendEmptyMessage(3);
    }

    /**
     * 获取验证码
     */
    private void CodeLoginInitData() {
        // Asks for a login code for this phone with type "2"; the reply goes through parseJson to
        // handler case 2.
        OkGo.<String>post("https://shop.example/xbdz-background/sp/moblie/sendCode")
                .tag(this)
                .params("phone",phone)
                .params("type","2")
                .execute(new DialogCallback<String>(PasswoedActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        parseJson(json);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Failure here is only logged, so the user sees nothing.
                        Log.d("wu","zhixing6666");
                    }
                });
    }

    private void parseJson(String json) {
        Gson gson = new Gson();
        YanzhenBean loginBean = gson.fromJson(json, YanzhenBean.class);
        // Message.obtain takes a pooled message, and the parsed bean travels in obj rather than a
        // field.
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = loginBean;
        handler.sendMessage(msg);

    }

    /**
     * 密码登录
     */
    private void initData() {
        // No onError override here, so failures are left to DialogCallback's own handling.
        OkGo.<String>post("https://shop.example/xbdz-background/sp/moblie/passWordlogin")
                .tag(this)
                .params("phone",phone)
                .params("passWord",passwoid.getText().toString().trim())
                .execute(new DialogCallback<String>(PasswoedActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        ParesJson(json);
                    }
                });
    }

    /**
     * Parses into the shared passwordBean field, then signals the handler with an empty message 1.
     */
    private void ParesJson(String json) {
        Gson gson = new Gson();
        passwordBean = gson.fromJson(json, PasswordBean.class);
        handler.sendEmptyMessage(1);
    }

}
