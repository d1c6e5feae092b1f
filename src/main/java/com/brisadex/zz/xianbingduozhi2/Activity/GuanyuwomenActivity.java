/*
 * Shows the installed app's version name with a note and a title bar whose back action closes the
 * screen. onCreate reads the version from PackageManager before initView builds the text.
 */
package com.brisadex.zz.xianbingduozhi2.Activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.View.TitleView;

public class GuanyuwomenActivity extends BaseActivity {
    @BindView(R.id.title)
    TitleView title;
    @BindView(R.id.pbh)
    TextView pbh;

    int versioncode;
    String versionname;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gaunu);
        ButterKnife.bind(this);
        // Must run before initView, which builds "v" plus versionname.
        getVersionInfo();
        initView();
    }

    //获取版本名称和版本号
    public void getVersionInfo() {
        PackageManager pm = getPackageManager();
        try {
            // Flag 0 asks for the basic package info only; the app's own package name is looked
            // up.
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            versioncode = packageInfo.versionCode;
            versionname = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    private void initView() {
        pbh.setText("v"+versionname+"已是最新版本");
        title.setname("关于我们");
        // The first callback handles the title bar's back action by finishing this screen.
        title.titleinterfase(new TitleView.Backs() {
            @Override
            public void quxiao() {
                GuanyuwomenActivity.this.finish();
            }
        }, new TitleView.Deletes() {
            @Override
            public void shanchu() {

            }
        });
    }

}
