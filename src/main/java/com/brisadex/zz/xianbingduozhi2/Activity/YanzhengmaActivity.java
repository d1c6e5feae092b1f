/*
 * Verifies an SMS code and, depending on the mode string tzpd from the intent, logs in or changes
 * the phone number or password. Modes "1" and "2" post the code to the login endpoint and parse a
 * YanzhengmaBean; modes "3" and "4" post to the user edit endpoint and parse a PassBean. Both
 * parse methods send message 3, and the handler chooses which bean to read by tzpd, then saves
 * session values and opens the next screen. A 60-second countdown runs through self-rescheduling
 * handler messages, and the resend link works only once it shows the retry text.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.kenny.separatededittext.SeparatedEditText;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.brisadex.zz.xianbingduozhi2.MainActivity;
import com.brisadex.zz.xianbingduozhi2.Mode.PassBean;
import com.brisadex.zz.xianbingduozhi2.Mode.SecondMode;
import com.brisadex.zz.xianbingduozhi2.Mode.YanzhengmaBean;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.brisadex.zz.xianbingduozhi2.Utils.ToastUtil;
import com.brisadex.zz.xianbingduozhi2.callback.DialogCallback;

public class YanzhengmaActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.code)
    SeparatedEditText code;
    @BindView(R.id.zhuce)
    TextView zhuce;
    @BindView(R.id.hind)
    TextView hind;
    @BindView(R.id.count_text)
    TextView countText;
    /**
     * Countdown length in seconds, used for the first start and for every resend.
     */
    private int ss = 60;
    SecondMode secondmode;
    YanzhengmaBean yanzhengmaBean;
    String phone;
    /**
     * Seconds left, taken from the message the handler is processing.
     */
    private long tim;
    String token;
    String uuid;
    PassBean passBean;
    /**
     * Mode extra: "1" and "2" log in by code, "3" changes the phone number, "4" changes the
     * password.
     */
    String tzpd;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Each message carries the remaining seconds. The value is decremented before
                // display, so a start at 60 first shows 59, and jishi posts the next tick one
                // second later until the count reaches 0.
                case 1:
                    tim = (long) msg.obj;
                    if (tim > 0) {
                        tim--;
                        Log.d("cshi1", tim + "");
                        countText.setText("(" + tim + ")秒");
                        countText.setTextColor(Color.parseColor("#d8d8d8"));
                        jishi(tim);
                    } else {
                        countText.setText("重新获取");
                        countText.setTextColor(Color.parseColor("#00ccff"));

                    }
                    break;
                case 2:
                    countText.setText("重新获取");
                    countText.setTextColor(Color.parseColor("#00ccff"));
                    break;
                case 3:
                    // passBean is set only in modes "3" and "4", and yanzhengmaBean only in the
                    // others, so this check must match the branch taken in LoginInitData.
                    if (tzpd.equals("3") || tzpd.equals("4")) {
                        if (passBean.getErrcode().equals("200")) {
                            // Only a phone change stores the new number, so later resends in modes
                            // 3 and 4 send the code to it.
                            if (tzpd.equals("3")) PrefheUtils.putString(YanzhengmaActivity.this, "phone", phone);
                            Intent intent = new Intent(YanzhengmaActivity.this, MysettingActivity.class);
                            ToastUtil.showToast(YanzhengmaActivity.this, "修改成功");
                            startActivity(intent);
                        } else {
                            ToastUtil.showToast(YanzhengmaActivity.this, passBean.getErrmsg());
                        }
                    } else {
                        if (yanzhengmaBean.getErrcode().equals("200")) {

                            // Mode "1" saves the session and opens PasswoedActivity with the token
                            // and yzpd "1"; mode "2" saves the same values and opens MainActivity.
                            if (tzpd.equals("1")) {
                                //token
                                PrefheUtils.putString(YanzhengmaActivity.this, "screenId", yanzhengmaBean.getData().getUuid());
                                PrefheUtils.putString(YanzhengmaActivity.this, "token", yanzhengmaBean.getData().getToken());

                                Intent intent = new Intent(YanzhengmaActivity.this, PasswoedActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("phone", phone);

                                bundle.putString("token", yanzhengmaBean.getData().getToken());
                                bundle.putString("yzpd", "1");
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else if (tzpd.equals("2")) {
                                PrefheUtils.putString(YanzhengmaActivity.this, "screenId", yanzhengmaBean.getData().getUuid());
                                PrefheUtils.putString(YanzhengmaActivity.this, "token", yanzhengmaBean.getData().getToken());
                                Intent intent = new Intent(YanzhengmaActivity.this, MainActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("phone", phone);

                                bundle.putString("token", yanzhengmaBean.getData().getToken());
                                intent.putExtras(bundle);
                                startActivity(intent);


                            }
                        } else {
                            ToastUtil.showToast(YanzhengmaActivity.this, yanzhengmaBean.getErrmsg());
                        }

                    }
                    break;
            }
        }
    };
    /**
     * Captured when the activity object is created; initView compares it, in seconds, with the
     * stored start time of the last countdown.
     */
    long timestamp = System.currentTimeMillis();
    long l1;

    /**
     * Posts the next countdown tick with a one-second delay. The handler calls this again on each
     * tick, so the chain continues until the count runs out or onDestroy clears the queue.
     */
    private void jishi(long l) {
        Log.d("cshi2", l + "");
        Message msg = new Message();
        msg.what = 1;
        msg.obj = l;
        handler.sendMessageDelayed(msg, 1000);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yanzhengma);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // tzpd must be present, because every later branch calls equals on it.
        tzpd = bundle.getString("tzpd");

        // For "3", both this block and the else block below run, since "3" is not "4"; both read
        // the same values, so uuid, token and phone end up the same either way.
        if (tzpd.equals("3")) {
            uuid = PrefheUtils.getString(YanzhengmaActivity.this, "screenId", null);
            token = PrefheUtils.getString(YanzhengmaActivity.this, "token", null);
            phone = bundle.getString("phone");
            zhuce.setText("修改手机号");
        }
        if (tzpd.equals("4")) {
            uuid = PrefheUtils.getString(YanzhengmaActivity.this, "screenId", null);
            token = PrefheUtils.getString(YanzhengmaActivity.this, "token", null);
            phone = bundle.getString("phone");
            zhuce.setText("修改密码");

        } else {
            uuid = PrefheUtils.getString(YanzhengmaActivity.this, "screenId", null);
            token = PrefheUtils.getString(YanzhengmaActivity.this, "token", null);
            phone = bundle.getString("phone");
        }
        initView();
    }

    private void initView() {
        // SecondMode holds the epoch second of the last countdown start, written through the
        // static setSecond; 0 means no countdown has started yet.
        secondmode = new SecondMode();
        long ls = timestamp / 1000;
        // With no stored start, the current second is stored and a full 60-second count begins.
        if (secondmode.getSecond() == 0) {
            Log.d("wokan", ls + "");
            SecondMode.setSecond(ls);
            msg(ss);
        } else if (ls >secondmode.getSecond()) {
            long l = ls - secondmode.getSecond();
            Log.d("wokan1", l + "");
            l1 = 60 - l;
            if (l1 <= 60) {
                msg(l1);
            } else {
                msg1(l);
            }

        }
        // Updates the hint and the submit button's look as the code is typed; it does not
        // validate, because onViewClicked checks the length again.
        code.addTextChangedListener(new TextWatcher() {
            private CharSequence tmpe;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tmpe = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty code changes nothing, so the hint stays hidden once any digit has been
                // typed. Exactly 6 characters switch the button to the active drawable with white
                // text; any other length switches it to the grey one.
                if (tmpe.toString().length() >= 1) {
                    hind.setVisibility(View.GONE);
                    Log.d("看下", tmpe.toString().length() + "");
                    if (tmpe.toString().length() == 6) {
                        zhuce.setBackgroundResource(R.drawable.textview_neilan7kuang);
                        zhuce.setTextColor(Color.parseColor("#ffffff"));
                    } else if (tmpe.toString().length() != 6) {
                        zhuce.setBackgroundResource(R.drawable.textview_neihui7kuang);
                        zhuce.setTextColor(Color.parseColor("#666666"));
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removes the pending countdown tick so the delayed, self-rescheduling messages stop once
        // the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void msg1(final long l) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = l;
        handler.sendMessage(msg);
    }

    /**
     * Sends a countdown message without delay; because the handler decrements first, msg(60) shows
     * 59 at once.
     */
    private void msg(final long l) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = l;
        handler.sendMessage(msg);

    }

    @OnClick({R.id.back, R.id.count_text, R.id.zhuce})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.count_text:
                // The resend fires only when the countdown shows the retry text, and the count
                // restarts before the request is sent.
                if (countText.getText().toString().trim().equals("重新获取")) {
                    msg(ss);
                    //重新发送验证码：登录用原来的类型，改手机号的码(4)和改密码的码(3)发到当前手机号
                    OkGo.<String>post("https://shop.example/xbdz-background/sp/moblie/sendCode")
                            .tag(this)
                            .params("phone", tzpd.equals("3") || tzpd.equals("4") ? PrefheUtils.getString(this, "phone", null) : phone)
                            .params("type", tzpd.equals("3") ? "4" : tzpd.equals("4") ? "3" : tzpd)
                            .execute(new DialogCallback<String>(this) {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    // The reply is checked only for errors; on success nothing
                                    // changes, since the count has already restarted.
                                    PassBean bean = new Gson().fromJson(response.body(), PassBean.class);
                                    if (!bean.getErrcode().equals("200")) {
                                        ToastUtil.showToast(YanzhengmaActivity.this, bean.getErrmsg());
                                    }
                                }
                            });
                }
                break;
            case R.id.zhuce:
                // Exactly 6 characters are required before the code is submitted; any other length
                // only shows a toast.
                if (code.getText().toString().length() == 6) {
                    LoginInitData();
                } else {
                    ToastUtil.showToast(this, "请输入验证码");
                }

                break;

        }
    }

    /**
     * Chooses the endpoint by mode; each reply is parsed into the field that handler message 3
     * reads for the same mode.
     */
    private void LoginInitData() {
        if (tzpd.equals("3")) {
            // Mode "3" submits only for an 11-character new number; any other length sends nothing
            // and shows no message.
            if (phone.length() == 11) {
                // editType "1" changes the phone: mobile is the new number from the intent, and
                // phone is the currently stored number that received the code.
                OkGo.<String>post("https://shop.example/xbdz-background/sp/appMyApi/editUserMessage")
                        .tag(this)
                        .params("uuid", uuid)
                        .params("token", token)
                        .params("editType", "1")
                        .params("mobile", phone)
                        .params("phone", PrefheUtils.getString(this, "phone", null))
                        .params("code", code.getText().toString().trim())
                        .execute(new DialogCallback<String>(this) {
                            @Override
                            public void onSuccess(Response<String> response) {
                                String json = response.body().toString();
                                JiexiJson(json);
                            }
                        });
            }
        } else if (tzpd.equals("4")) {
            // editType "2" changes the password; in this mode the phone field holds the value of
            // the intent's "phone" extra and is sent as password.
            OkGo.<String>post("https://shop.example/xbdz-background/sp/appMyApi/editUserMessage")
                    .tag(this)
                    .params("uuid", uuid)
                    .params("token", token)
                    .params("editType", "2")
                    .params("password", phone)
                    .params("code", code.getText().toString().trim())
                    .execute(new DialogCallback<String>(this) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String json = response.body().toString();
                            JiexiJson(json);
                        }
                    });


        } else {
            // Modes "1", "2" and any other value not handled above log in with the phone and code.
            OkGo.<String>post("https://shop.example/xbdz-background/sp/moblie/codeLogin")
                    .tag(this)
                    .params("phone", phone)
                    .params("code", code.getText().toString().trim())
                    .execute(new DialogCallback<String>(this) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String json = response.body();
                            parseJson(json);
                        }
                    });
        }
    }

    /**
     * Stores the edit result before sending message 3 so the handler reads this reply.
     */
    private void JiexiJson(String json) {
        Gson gson = new Gson();
        passBean = gson.fromJson(json, PassBean.class);
        handler.sendEmptyMessage(3);
    }

    /**
     * Stores the login result before sending message 3; the handler reads the uuid and token from
     * it to save the session.
     */
    private void parseJson(String json) {
        Gson gson = new Gson();
        yanzhengmaBean = gson.fromJson(json, YanzhengmaBean.class);
        handler.sendEmptyMessage(3);
    }

}
