/*
 * Edits the member name: the field is pre-filled from the "name" Intent extra, and the save
 * request goes to editUserMessage with editType "4" when the screen finishes. The response is
 * parsed into passBean, and handler message 1 then shows a toast with either success or the
 * server's error message.
 */
package com.brisadex.zz.xianbingduozhi2.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.ImageView;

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

public class SettingNameActivity extends BaseActivity {


    @BindView(R.id.name_text)
    EditText nameText;
    @BindView(R.id.dele)
    ImageView dele;
    @BindView(R.id.title)
    TitleView title;
    String uuid;
    String name;
    String token;
    PassBean passBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_name);
        ButterKnife.bind(this);
        // Throws if the Intent has no extras, so the caller must pass the current name under
        // "name".
        String name_text = getIntent().getExtras().getString("name");
        nameText.setText(name_text);
        // uuid and token are read once here and reused by the save request.
        uuid = PrefheUtils.getString(this, "screenId", null);
        token = PrefheUtils.getString(this, "token", null);
        initView();

    }

    private void initData() {
        name = nameText.getText().toString();
        // An empty field sends nothing, so clearing the name with the delete icon and leaving
        // keeps the old name on the server.
        if (name.length() > 0) {
            OkGo.<String>post("https://shop.example/xbdz-background/sp/appMyApi/editUserMessage")
                    .tag(this)
                    .params("uuid", uuid)
                    .params("token", token)
                    .params("editType", "4")
                    .params("userName", name)
                    .execute(new DialogCallback<String>(this) {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String json = response.body().toString();
                            JiexiJson(json);
                        }
                    });
        }
    }

    private void JiexiJson(String json) {
        Gson gson = new Gson();
        // passBean is shared with the handler, which reads it when message 1 arrives.
        passBean = gson.fromJson(json, PassBean.class);
        handler.sendEmptyMessage(1);
    }


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Errcode "200" means success; any other code shows the server's errmsg.
                    if (passBean.getErrcode().equals("200")) {
                        ToastUtil.showToast(SettingNameActivity.this, "设置成功");
                    } else {
                        ToastUtil.showToast(SettingNameActivity.this, passBean.getErrmsg());
                    }
                    break;
            }
        }
    };

    @OnClick(R.id.dele)
    public void onViewClicked() {
        // Clearing the field saves nothing by itself; the save happens in finish.
        nameText.setText("");
    }

    @Override
    public void finish() {
        super.finish();
        initData();  //界面已在关闭：保存照常发出，不再弹出加载框
    }

    public void initView() {
        title.setname("会员名");
        // The back button closes the screen, which runs the save through finish.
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
}
