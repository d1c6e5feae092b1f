/*
 * Resets a password by phone verification. The get button posts the phone number to sendCode with
 * type "1", and the ok button posts the phone, new password and code to editPassWord. Both replies
 * are parsed with Gson into a PassBean and sent to handler, as what 1 for the code request and
 * what 2 for the reset, where an errcode of "200" means success. Network errors are reported by a
 * toast straight from onError. Only a successful reset closes the screen.
 */
package com.brisadex.zz.xianbingduozhi2.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brisadex.zz.xianbingduozhi2.Mode.PassBean;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.Utils.ToastUtil;
import com.brisadex.zz.xianbingduozhi2.View.TitleView;
import com.brisadex.zz.xianbingduozhi2.callback.DialogCallback;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.title)
    TitleView title;
    /**
     * Bound to R.id.pass, but it holds the phone number sent with both requests.
     */
    @BindView(R.id.pass)
    EditText phone;
    @BindView(R.id.get)
    TextView get;
    @BindView(R.id.code)
    EditText code;
    /**
     * Holds the new password, sent as the passWord param.
     */
    @BindView(R.id.put)
    EditText put;
    @BindView(R.id.ok)
    LinearLayout ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title.setname("修改密码");
        title.titleinterfase(new TitleView.Backs() {
            @Override
            public void quxiao() {
                finish();
            }
        }, new TitleView.Deletes() {
            // The title's right action does nothing on this screen.
            @Override
            public void shanchu() {

            }
        });
    }

    @OnClick({R.id.get, R.id.ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get:
                //发送验证码的请求
                Log.d("ss", "13000000000");
                // The phone is trimmed before sending; a successful reply is parsed by parseJson1
                // and reaches handler case 1.
                OkGo.<String>post("https://shop.example/xbdz-background/sp/moblie/sendCode")
                        .tag(this)
                        .params("phone", phone.getText().toString().trim())
                        .params("type", "1")
                        .execute(new DialogCallback<String>(this) {
                            @Override
                            public void onSuccess(Response<String> response) {

                                String json = response.body().toString();
                                parseJson1(json);
                            }

                            @Override
                            public void onError(Response<String> response) {
                                Log.d("wu", "zhixing6666");
                                ToastUtil.showToast(ChangePasswordActivity.this, "请求失败，请检查网络");
                            }

                        });

                break;
            case R.id.ok:

                // All three fields are trimmed as entered, and the reply goes through ParessigJson
                // to handler case 2.
                OkGo.<String>post("https://shop.example/xbdz-background/sp/moblie/editPassWord")
                        .tag(this)
                        .params("phone", phone.getText().toString().trim())
                        .params("passWord", put.getText().toString().trim())
                        .params("code", code.getText().toString().trim())
                        .execute(new DialogCallback<String>(this) {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String json = response.body().toString();
                                ParessigJson(json);
                            }

                            @Override
                            public void onError(Response<String> response) {
                                ToastUtil.showToast(ChangePasswordActivity.this, "重置失败");
                            }
                        });
                break;
        }
    }

    /**
     * Parses the sendCode reply and hands it to handler as what 1, so the toast is shown from
     * handleMessage.
     */
    private void parseJson1(String json) {

        Gson gson = new Gson();
        PassBean passbean = gson.fromJson(json, PassBean.class);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = passbean;
        handler.sendMessage(msg);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    PassBean passbean = (PassBean) msg.obj;
                    // A failed code request only shows a toast, so the user can edit the phone and
                    // press get again.
                    if (passbean.getErrcode().equals("200")) {
                        ToastUtil.showToast(ChangePasswordActivity.this, "获取成功");
                    } else {
                        ToastUtil.showToast(ChangePasswordActivity.this, "发送信息错误");
                    }
                    break;
                case 2:
                    PassBean passbean1 = (PassBean) msg.obj;
                    if (passbean1.getErrcode().equals("200")) {
                        ToastUtil.showToast(ChangePasswordActivity.this, "重置成功");
                        // Closes the screen only after the server confirms the reset with errcode
                        // "200".
                        finish();
                    } else {
                        ToastUtil.showToast(ChangePasswordActivity.this, "重置失败");
                    }
                    break;
            }
        }
    };

    /**
     * Parses the editPassWord reply and hands it to handler as what 2.
     */
    private void ParessigJson(String json) {
        Gson gson = new Gson();
        PassBean passbean = gson.fromJson(json, PassBean.class);
        Message msg = new Message();
        msg.what = 2;
        msg.obj = passbean;
        handler.sendMessage(msg);

    }
}
