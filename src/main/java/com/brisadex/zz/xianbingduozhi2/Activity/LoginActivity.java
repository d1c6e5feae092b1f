/*
 * Takes a phone number, checks that it has 11 characters, and asks findMobile whether it is
 * registered. Depending on the returned type, it either requests a verification code through
 * sendCode and opens YanzhengmaActivity, or opens PasswoedActivity. The network callbacks parse
 * the JSON with Gson and pass the bean to the handler as a Message. What 1 carries the lookup
 * result, what 2 carries the sendCode result, and what 3 triggers sendCode after a 500 ms delay.
 * The text watcher sets phonenumber, which decides whether the button starts the lookup.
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
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brisadex.zz.xianbingduozhi2.Mode.PassBean;
import com.brisadex.zz.xianbingduozhi2.Mode.YanzhenBean;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.brisadex.zz.xianbingduozhi2.Utils.ToastUtil;
import com.brisadex.zz.xianbingduozhi2.callback.DialogCallback;
import com.yolanda.nohttp.rest.Request;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.but)
    Button but;
    /**
     * 11 when the field was judged to hold 11 characters, otherwise 0; checked by the button
     * click.
     */
    private  int phonenumber=0;
    YanzhenBean  lgbean;
    String  yuanyin;
    String   loginname;
    String   password;
    Request<String> stringRequest ;
    /**
     * Created on the main thread with the activity, so its messages are handled on the main
     * thread.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 1:
                    //判断用户名是否存在
                    Log.d("wu","zhixing23");
                    // On errcode "200" the phone is saved to prefs. Type "1" schedules what 3
                    // after 500 ms, which calls initData to send a code. Type "2" opens
                    // PasswoedActivity with phone and yzpd "2". Any other type does nothing.
                    lgbean= (YanzhenBean) msg.obj;
                    yuanyin=lgbean.getErrcode();
                    if ("200".equals(lgbean.getErrcode())) {
                        PrefheUtils.putString(LoginActivity.this,"phone",phone.getText().toString().trim());
                      //用户存在
                     if (lgbean.getData().getType().equals("1")){
                         //跳转到验证码界面
                         handler.sendEmptyMessageDelayed(3,500);
                     }else if (lgbean.getData().getType().equals("2")){
                         //跳转到密码界面
                         Intent  intent=new Intent(LoginActivity.this,PasswoedActivity.class);
                         Bundle  bundle=new Bundle();
                         bundle.putString("phone",phone.getText().toString().trim());
                         bundle.putString("yzpd","2");
                         intent.putExtras(bundle);
                         startActivity(intent);
                     }
                    } else {
                        ToastUtil.showToast(LoginActivity.this, lgbean.getErrmsg());
                    }
                   break;
                case 2:
                    // On errcode "200" opens YanzhengmaActivity with phone and tzpd "1"; otherwise
                    // the server's errmsg is shown.
                    PassBean passbean= (PassBean) msg.obj;
                    if (passbean.getErrcode().equals("200")){
                        Intent  intent1=new Intent(LoginActivity.this, YanzhengmaActivity.class);
                        Bundle  bundle1=new Bundle();
                        bundle1.putString("phone",phone.getText().toString().trim());
                        bundle1.putString("tzpd","1");
                        intent1.putExtras(bundle1);
                        startActivity(intent1);
                    }else{
                        ToastUtil.showToast(LoginActivity.this,passbean.getErrmsg());
                    }
                    break;
                case 3:
                    initData();
                    break;
            }
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        //监听手机键盘完成
        phone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v,  int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_GO:
                        // The keyboard Go action checks the trimmed text length directly rather
                        // than the phonenumber flag. Returning false leaves the default action
                        // handling in place.
                        if ( phone.getText().toString().trim().length()!=11){
                            ToastUtil.showToast(LoginActivity.this,"请输入正确的11位手机号");
                        }else{
                            judgeData();
                        }
                        break;
                }
                return false;
            }
        });
        phone.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            int  starttext;
            int  endtext;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                starttext = phone.getSelectionStart();
                endtext = phone.getSelectionEnd();
                // Lengths come from temp, the sequence captured in beforeTextChanged. Over 11, the
                // character before the cursor is removed; exactly 11 switches the button to the
                // blue style and white text; anything else restores the grey style.
                if (temp.length() > 11) {
                    ToastUtil.showToast(LoginActivity.this, "请输入11位手机号");
                    // Deletes from one before the selection start up to the selection end,
                    // dropping the character just typed.
                    s.delete(starttext - 1, endtext);
                    phone.setText(s);
                    phone.setSelection(endtext);
                }else if (temp.length()==11){
                    phonenumber=11;
                    but.setBackgroundResource(R.drawable.textview_neilan7kuang);
                    but.setTextColor(Color.parseColor("#ffffff"));
                } else if (temp.length()!=11){
                    phonenumber=0;
                    but.setBackgroundResource(R.drawable.textview_neihui7kuang);
                    but.setTextColor(Color.parseColor("#333333"));
                }
            }
        });
    }
    private void initData() {
        Log.d("ss",phone.getText().toString().trim());
        // Posts the phone with type "1" to sendCode. Success is parsed into a PassBean and routed
        // through message 2; failure only shows a network toast.
        OkGo.<String>post("https://api.example/xbdz-background/sp/moblie/sendCode")
                .tag(this)
                .params("phone", phone.getText().toString().trim())  //手机号
                .params("type","1")
                .execute(new DialogCallback<String>(this)
                         {
                             @Override
                             public void onSuccess(Response<String> response)
                             {
                                 String json = response.body().toString();

                                 parseJson1(json);
                             }

                             @Override
                             public void onError(Response<String> response) {
                                 Log.d("wu","zhixing6666");
                                 ToastUtil.showToast(LoginActivity.this, "请求失败，请检查网络");
                             }
                         }
                );
    }

    private void parseJson1(String json) {
        Gson    gson=new Gson();
        // Message.obtain reuses a pooled Message. Routing through the handler keeps the branching
        // on the results in one switch.
        PassBean passBean=gson.fromJson(json,PassBean.class);
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = passBean;
        handler.sendMessage(msg);
    }

    private void judgeData() {
        Log.d("ss",phone.getText().toString().trim());
        // Sends only the phone; the answer is parsed into a YanzhenBean and handled by case 1.
        OkGo.<String>post("https://api.example/xbdz-background/sp/moblie/findMobile")
                .tag(this)
                .params("phone", phone.getText().toString().trim())  //手机号
                .execute(new DialogCallback<String>(this) {
                             @Override
                             public void onSuccess(Response<String> response) {
                                 String json = response.body().toString();
                                 parseJson(json);
                             }

                             @Override
                             public void onError(Response<String> response) {
                                 Log.d("wu","zhixing6666");
                                 ToastUtil.showToast(LoginActivity.this, "请求失败，请检查网络");
                             }
                         }
                );
    }
    private void parseJson(String json) {
        Gson    gson=new Gson();
        YanzhenBean loginBean=gson.fromJson(json,YanzhenBean.class);
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = loginBean;
        handler.sendMessage(msg);
    }


    @OnClick(R.id.but)
    public void onViewClicked() {
        // Only starts the lookup once the watcher has recorded exactly 11 characters.
        if (phonenumber==11){
            judgeData();
        }else {
            ToastUtil.showToast(LoginActivity.this,"请输入正确的手机号");
        }
    }
}
