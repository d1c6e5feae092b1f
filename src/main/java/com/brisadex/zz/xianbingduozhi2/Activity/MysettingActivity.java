/*
 * Shows the user's profile details (name, sex and mobile) from the same user-message endpoint, and
 * routes taps to editing screens. onCreate binds the views, shows a loading dialog, reads the
 * stored credentials, sends the request and sets up the title bar. onRestart sends the request
 * again, so edits made in the screens opened from here appear when the user comes back. Each reply
 * is parsed into mysettingBean and applied by the main-thread handler.
 */
package com.brisadex.zz.xianbingduozhi2.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.brisadex.zz.xianbingduozhi2.Mode.MysettingBean;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.brisadex.zz.xianbingduozhi2.View.PromptDialog;
import com.brisadex.zz.xianbingduozhi2.View.TitleView;

import org.raphets.roundimageview.RoundImageView;

public class MysettingActivity extends BaseActivity {


    @BindView(R.id.title)
    TitleView title;
    @BindView(R.id.img)
    RoundImageView img;
    @BindView(R.id.names)
    TextView names;
    @BindView(R.id.qianjin)
    ImageView qianjin;
    @BindView(R.id.xingbie)
    TextView xingbie;
    @BindView(R.id.qianjin1)
    ImageView qianjin1;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.qianjin2)
    ImageView qianjin2;
    @BindView(R.id.pass)
    TextView pass;
    @BindView(R.id.qianjin3)
    ImageView qianjin3;
    @BindView(R.id.img_lay)
    RelativeLayout imgLay;
    @BindView(R.id.name_lay)
    RelativeLayout nameLay;
    @BindView(R.id.xingbie_lay)
    RelativeLayout xingbieLay;
    @BindView(R.id.phone_lay)
    RelativeLayout phoneLay;
    @BindView(R.id.passwoid_lay)
    RelativeLayout passwoidLay;
    MysettingBean mysettingBean;
    PromptDialog dialog;
    String uuid;
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysetting);
        ButterKnife.bind(this);
        dialog = new PromptDialog(this);
        if (dialog != null) {
            // The loading dialog stays up until onFinish or a "200" reply dismisses it.
            dialog.showLoading("加载中...");
        }
        uuid = PrefheUtils.getString(this, "screenId", null);
        token = PrefheUtils.getString(this, "token", null);
        initData();
        initView();
    }


    private void initView() {
        title.setname("我的");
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

    @Override
    protected void onRestart() {
        // Refetching on every restart is how edits made in SettingNameActivity and the other child
        // screens appear here.
        initData();
        super.onRestart();
    }

    private void initData() {
        OkGo.<String>post("https://api.example/xbdz-background/sp/appMyApi/getUserMessage")
                .tag(this)
                .params("uuid", uuid)
                .params("token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        jiexiJson(json);
                    }

                    @Override
                    public void onFinish() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 解析Json
     */

    private void jiexiJson(String json) {
        Gson gson = new Gson();
        mysettingBean = gson.fromJson(json, MysettingBean.class);
        handler.sendEmptyMessage(1);
    }

    /**
     * Bound to the main thread that creates the activity, so the view updates below run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Only errcode "200" fills the fields; other replies leave the previous values
                    // on screen.
                    if (mysettingBean.getErrcode().equals("200")) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        names.setText(mysettingBean.getData().getUserName());
                        // Sex codes map as "" to blank, "1" to 男 and "2" to 女; any other value
                        // leaves the text as it was.
                        if (mysettingBean.getData().getSex().equals("")) {
                            xingbie.setText("");
                        } else if (mysettingBean.getData().getSex().equals("1")) {
                            xingbie.setText("男");
                        } else if (mysettingBean.getData().getSex().equals("2")) {
                            xingbie.setText("女");
                        }
                        phone.setText(mysettingBean.getData().getMobile());
                    }
                    break;
            }
        }
    };

    @OnClick({R.id.name_lay, R.id.xingbie_lay, R.id.phone_lay, R.id.passwoid_lay, R.id.img_lay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the avatar row does nothing.
            case R.id.img_lay:
                break;
            case R.id.name_lay:
                Intent intent = new Intent(this, SettingNameActivity.class);
                Bundle bundle = new Bundle();
                // The name currently on screen is passed as "name" so the edit screen can start
                // from it.
                bundle.putString("name", names.getText().toString());
                intent.putExtras(bundle);
                // The name and phone screens are started for a result with codes 1 and 2;
                // onActivityResult only calls super, so the screen is refreshed through onRestart
                // instead.
                startActivityForResult(intent, 1);
                break;
            case R.id.xingbie_lay:
                Intent intent1 = new Intent(this, SettingXingbieActivity.class);
                startActivity(intent1);
                break;
            case R.id.phone_lay:
                Intent intent2 = new Intent(this, SettingPhoneActivity.class);
                startActivityForResult(intent2, 2);
                break;
            case R.id.passwoid_lay:
                Intent intent3 = new Intent(this, SettingPasswordActivity.class);
                startActivity(intent3);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No result is read here; returned data from either child screen is ignored.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
