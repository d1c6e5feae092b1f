/*
 * Hosts the order list as five tabs backed by a ViewPager. onCreate reads the stored credentials
 * and the required "zd" extra, then initView sets up the title bar and posts message 1. The
 * handler then builds matching lists of tab titles and fragments, attaches TabAdapter, links the
 * TabLayout and selects tab zd. The adapter reads both lists by position, so they must keep the
 * same length and order.
 */
package com.brisadex.zz.xianbingduozhi2.Activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brisadex.zz.xianbingduozhi2.Fragment.AllOrdersFragment;
import com.brisadex.zz.xianbingduozhi2.Fragment.CompletedFragment;
import com.brisadex.zz.xianbingduozhi2.Fragment.FortheshippingFragment;
import com.brisadex.zz.xianbingduozhi2.Fragment.PaymentFragment;
import com.brisadex.zz.xianbingduozhi2.Fragment.WaitforreceivingFragment;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.Utils.PrefheUtils;
import com.brisadex.zz.xianbingduozhi2.View.TitleView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity {

    @BindView(R.id.title)
    TitleView title;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.vp)
    ViewPager vp;
    /**
     * Tab titles, indexed in step with fragments; getPageTitle reads from here.
     */
    private List<String> tabs = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    TabAdapter tabAdapter;
    int zd;
    public int openTabNum = 0;
    String uuid;
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        uuid = PrefheUtils.getString(this, "screenId", null);
        token = PrefheUtils.getString(this, "token", null);
        ButterKnife.bind(this);
        // getExtras() must be non-null, so the activity has to be started with a bundle. zd
        // indexes the five tabs and must be 0 to 4; MyActivity sends 0 to 3.
        zd = getIntent().getExtras().getInt("zd");
        initView(zd);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Titles and fragments are added in the same order, so index i in each list is
                    // the same tab, and each fragment gets its own title.
                    tabs.add("全部");
                    tabs.add("待付款");
                    tabs.add("待配送");
                    tabs.add("待收货");
                    tabs.add("已完成");
                    fragments.add(new AllOrdersFragment(MyOrderActivity.this, tabs.get(0)));
                    fragments.add(new PaymentFragment(MyOrderActivity.this, tabs.get(1)));
                    fragments.add(new FortheshippingFragment(MyOrderActivity.this, tabs.get(2)));
                    fragments.add(new WaitforreceivingFragment(MyOrderActivity.this, tabs.get(3)));
                    fragments.add(new CompletedFragment(MyOrderActivity.this, tabs.get(4)));
                    tab.setTabMode(TabLayout.MODE_FIXED);
                    tabAdapter = new TabAdapter(getSupportFragmentManager());
                    vp.setAdapter(tabAdapter);
                    tab.setupWithViewPager(vp);//给TabLayout设置关联
                    // Child 0 of the TabLayout is the strip that holds the tab views; dividers are
                    // drawn only between them.
                    LinearLayout linear = (LinearLayout) tab.getChildAt(0);
                    linear.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                    // Both the tab and the pager page are set to zd, e.g. zd 2 opens "待配送" on
                    // both.
                    tab.getTabAt(zd).select();
                    vp.setCurrentItem(zd);
                    // Keeps one page on each side of the current page alive.
                    vp.setOffscreenPageLimit(1);

                    break;
            }
        }
    };

    private void initView(int zd) {
        title.setname("我的订单");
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
        // The tab setup is deferred to the handler, so it runs on the main thread after onCreate
        // has returned.
        handler.sendEmptyMessage(1);
    }


    /**
     * Reads the TabLayout's private "mTabStrip" field by reflection, looked up on the runtime
     * class of tabs. Each tab view gets weight 1 for equal width, plus left and right margins
     * converted from dp to pixels with the system display metrics; e.g. 10dp at density 2 becomes
     * 20px.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Padding is cleared so that the margins alone set the gaps between tabs.
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    private class TabAdapter extends FragmentPagerAdapter {
        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so it asks for the items again.
            return POSITION_NONE;

        }
    }
}
