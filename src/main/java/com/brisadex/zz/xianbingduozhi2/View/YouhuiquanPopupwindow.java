/*
 * Shows a full-screen popup over a translucent backdrop that lists the coupons of a
 * MainDiscountcouponBean in a vertical RecyclerView. The constructor stores the bean, inflates the
 * layout and binds the views with ButterKnife before building the list, so the bean is fixed for
 * the life of the popup. Taps on lingqu and guanbi go to the ChoujiangClick callback, and the
 * popup never dismisses itself.
 */
package com.brisadex.zz.xianbingduozhi2.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brisadex.zz.xianbingduozhi2.Mode.MainDiscountcouponBean;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.aapter.YouhuiquanAdapter;

public class YouhuiquanPopupwindow extends PopupWindow {
    View view;
    private Context context;
    private MainDiscountcouponBean mainDiscountcouponBean;
    @BindView(R.id.lingqu)
    Button lingqu;
    @BindView(R.id.tu)
    RelativeLayout tu;
    @BindView(R.id.guanbi)
    ImageView guanbi;
    @BindView(R.id.youhuiquan)
    RecyclerView youhuiquan;

    public YouhuiquanPopupwindow(Activity activity, MainDiscountcouponBean mainDiscountcouponBean) {
        this.context = activity;
        // Stored before initView runs, because the adapter is built from it there.
        this.mainDiscountcouponBean = mainDiscountcouponBean;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popu_choujiang, null);
        // Binding must come before initView, which uses the bound RecyclerView.
        ButterKnife.bind(this, view);
        initView();
    }

    private void initView() {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x60000000);
        setBackgroundDrawable(dw);
        // The list is vertical and not reversed, so the first coupon sits at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
        youhuiquan.setLayoutManager(linearLayoutManager);
        YouhuiquanAdapter youhuiquanAdapter = new YouhuiquanAdapter(this.context, mainDiscountcouponBean);
        youhuiquan.setAdapter(youhuiquanAdapter);
    }

    /**
     * Must be set with setPopuwindOnClike before either button is tapped, because onViewClicked
     * calls it without a null check.
     */
    private ChoujiangClick choujiangclick;

    public void setPopuwindOnClike(ChoujiangClick choujiangclick) {
        this.choujiangclick = choujiangclick;
    }

    public interface ChoujiangClick {
        void get();

        void delete();
    }

    @OnClick({R.id.lingqu, R.id.guanbi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lingqu:
                choujiangclick.get();
                break;
            case R.id.guanbi:
                choujiangclick.delete();
                break;
        }
    }
}
