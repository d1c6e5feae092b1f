/*
 * Edits the user's sex. Tapping either row marks its icon as selected, clears the other and
 * records the choice in ispd; nothing is sent while the screen is open. The overridden finish
 * posts editUserMessage with uuid, token, editType "3" and sex, but only if a choice was made.
 * parseJson1 then toasts the outcome based on the reply's errcode. A Handler can also report a
 * result held in the passBean field, which JiexiJson fills.
 */
package com.brisadex.zz.xianbingduozhi2.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class SettingXingbieActivity extends BaseActivity {



    @BindView(R.id.title)
    TitleView title;
    PassBean passBean;
    String phone;
    /**
     * Loaded from the screenId preference in onCreate; it is sent with token as request parameters
     * and is null when the preference is absent.
     */
    String uuid;
    String token;


    @BindView(R.id.nan)
    ImageView nan;
    @BindView(R.id.ly_nan)
    LinearLayout lyNan;
    @BindView(R.id.nv)
    ImageView nv;
    @BindView(R.id.ly_nv)
    LinearLayout lyNv;
    /**
     * Selection state: 0 means none, 1 is set after tapping lyNan and 2 after tapping lyNv. The
     * last tap wins, and 0 suppresses the save in finish.
     */
    int ispd =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_xingbie);
        ButterKnife.bind(this);
        uuid = PrefheUtils.getString(SettingXingbieActivity.this, "screenId", null);
        token = PrefheUtils.getString(SettingXingbieActivity.this, "token", null);
        initView();
    }

    private void JiexiJson(String json) {
        Gson gson = new Gson();
        passBean = gson.fromJson(json, PassBean.class);


    }
    public void initView(){
        title.setname("性别");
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
        // Each row sets the same two mipmaps in opposite order, so one icon shows selected.
        // Tapping the already-selected row just repeats the same state.
        lyNan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("ceshi","1");
                nan.setBackgroundDrawable(getResources().getDrawable(R.mipmap.xuanzhong));
                nv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.weixuanze));
                ispd = 1;
            }
        });
        lyNv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("ceshi","3");
                nan.setBackgroundDrawable(getResources().getDrawable(R.mipmap.weixuanze));
                nv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.xuanzhong));
                ispd = 2;
            }
        });
    }

    /**
     * Sex is sent as text built from ispd, so choosing lyNv sends "2". This method is only called
     * from finish, after the ispd != 0 check, so the value here is 1 or 2.
     */
    private void sendXingbieData() {

        OkGo.<String>post("https://backend.example/xbdz-background/sp/appMyApi/editUserMessage")
                .tag(this)
                .params("uuid", uuid)
                .params("token", token)
                .params("editType","3")
                .params("sex",""+ispd)
                .execute(new DialogCallback<String>(SettingXingbieActivity.this) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        parseJson1(json);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.d("wu", "zhixing6666");
                        ToastUtil.showToast(SettingXingbieActivity.this, "请求失败，请检查网络");
                    }
                });

    }

    /**
     * Uses a local PassBean and leaves the field for the handler. Errcode "200" toasts success and
     * any other code toasts errmsg; either toast comes after finish has already run.
     */
    private void parseJson1(String json) {
        Gson gson = new Gson();
        PassBean passBean = gson.fromJson(json, PassBean.class);
        if (passBean.getErrcode().equals("200")) {

            ToastUtil.showToast(SettingXingbieActivity.this, "修改成功");
        } else {
            ToastUtil.showToast(SettingXingbieActivity.this, passBean.getErrmsg());
        }

    }


    @Override
    public void finish() {
        super.finish();
        if (ispd != 0) sendXingbieData();  //界面已在关闭：保存照常发出，不再弹出加载框
    }
    /**
     * Handles only what == 1 and reads the passBean field, so JiexiJson must have filled it first.
     * Other codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    if(passBean.getErrcode().equals("200")){
                        ToastUtil.showToast(SettingXingbieActivity.this, "设置成功");
                    }else{
                        ToastUtil.showToast(SettingXingbieActivity.this, passBean.getErrmsg());
                    }
                    break;
            }
        }
    };
}
