/*
 * Shows the purchase-guide page with a titled header whose back action closes the screen.
 */
package com.brisadex.zz.xianbingduozhi2.Activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.View.TitleView;

/**
 * 购买指南
 */
public class GuideActivity extends BaseActivity {

    @BindView(R.id.title)
    TitleView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        title.setname(getString(R.string.goumai_zhinan));
        // The delete callback does nothing; only the back callback does anything.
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
