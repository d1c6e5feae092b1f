/*
 * Settings screen with a titled back bar and four rows: about us, clearing the cache, a check row
 * that has no action, and logout. One ButterKnife click handler routes the taps on all four rows.
 */
package com.brisadex.zz.xianbingduozhi2.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.Utils.Activitmessage;
import com.brisadex.zz.xianbingduozhi2.Utils.CacheUtil;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.brisadex.zz.xianbingduozhi2.Utils.ToastUtil;
import com.brisadex.zz.xianbingduozhi2.View.TitleView;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.title)
    TitleView title;
    @BindView(R.id.guanyu)
    RelativeLayout guanyu;
    @BindView(R.id.qingli)
    RelativeLayout qingli;
    @BindView(R.id.jiance)
    RelativeLayout jiance;
    @BindView(R.id.tuichu)
    TextView tuichu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initView();
    }

    public void initView(){
        title.setname("设置");
        // The back callback closes the screen; the delete callback does nothing here.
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

    @OnClick({R.id.guanyu, R.id.qingli, R.id.jiance, R.id.tuichu})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.guanyu:
                intent = new Intent(this,GuanyuwomenActivity.class);
                startActivity(intent);
                break;
            case R.id.qingli:
                try {
                    // The cache size is only logged before clearing, and a failure to read it is
                    // caught so that clearing still runs.
                    String totalCacheSize = CacheUtil.getTotalCacheSize(SettingActivity.this);
                    Log.d("缓存",totalCacheSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The success toast shows only when the listener reports true; nothing shows
                // otherwise.
                CacheUtil.clearAllCache(this, new CacheUtil.ShowClearResultListener() {
                    @Override
                    public void Clear(boolean is) {
                        if (is){
                            ToastUtil.showToast(SettingActivity.this, "清除成功");
                        }
                    }
                });
                break;
            case R.id.jiance:
                break;
            case R.id.tuichu:
                // Logout empties the stored screenId, which other screens send as uuid, then
                // finishes every activity tracked by Activitmessage.
                PrefheUtils.putString(this,"screenId","");
                Activitmessage.AllActivityFinsh();
                break;
        }
    }
}
