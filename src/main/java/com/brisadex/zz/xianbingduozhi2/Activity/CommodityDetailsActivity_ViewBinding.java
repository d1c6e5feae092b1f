package com.brisadex.zz.xianbingduozhi2.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.badgeview.BGABadgeImageView;
import com.brisadex.zz.xianbingduozhi2.scrollview.GradationScrollView;

import ezy.ui.view.BannerView;

public class CommodityDetailsActivity_ViewBinding implements Unbinder {
  private CommodityDetailsActivity target;

  private View backView;
  private View jiaruView;
  private View goumaiView;
  private View guigeView;
  private View huidingView;

  @UiThread
  public CommodityDetailsActivity_ViewBinding(CommodityDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommodityDetailsActivity_ViewBinding(final CommodityDetailsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.lun = Utils.findRequiredViewAsType(source, R.id.lun, "field 'lun'", BannerView.class);
    view = Utils.findRequiredView(source, R.id.jiaru, "field 'jiaru' and method 'onViewClicked'");
    target.jiaru = Utils.castView(view, R.id.jiaru, "field 'jiaru'", TextView.class);
    jiaruView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goumai, "field 'goumai' and method 'onViewClicked'");
    target.goumai = Utils.castView(view, R.id.goumai, "field 'goumai'", TextView.class);
    goumaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.xiangqingname = Utils.findRequiredViewAsType(source, R.id.xiangqingname, "field 'xiangqingname'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.yuanjia = Utils.findRequiredViewAsType(source, R.id.yuanjia, "field 'yuanjia'", TextView.class);
    target.nextStep = Utils.findRequiredViewAsType(source, R.id.next_step, "field 'nextStep'", ImageView.class);
    target.qian = Utils.findRequiredViewAsType(source, R.id.qian, "field 'qian'", TextView.class);
    view = Utils.findRequiredView(source, R.id.guige, "field 'guige' and method 'onViewClicked'");
    target.guige = Utils.castView(view, R.id.guige, "field 'guige'", RelativeLayout.class);
    guigeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gui = Utils.findRequiredViewAsType(source, R.id.gui, "field 'gui'", TextView.class);
    target.jieshao = Utils.findRequiredViewAsType(source, R.id.jieshao, "field 'jieshao'", TextView.class);
    target.songda = Utils.findRequiredViewAsType(source, R.id.songda, "field 'songda'", TextView.class);
    target.beian = Utils.findRequiredViewAsType(source, R.id.beian, "field 'beian'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.huiding, "field 'huiding' and method 'onViewClicked'");
    target.huiding = Utils.castView(view, R.id.huiding, "field 'huiding'", ImageView.class);
    huidingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.touming = Utils.findRequiredViewAsType(source, R.id.touming, "field 'touming'", RelativeLayout.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", GradationScrollView.class);
    target.gouwuche = Utils.findRequiredViewAsType(source, R.id.gouwuche, "field 'gouwuche'", BGABadgeImageView.class);
    target.xiangqing = Utils.findRequiredViewAsType(source, R.id.xiangqing, "field 'xiangqing'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommodityDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.name = null;
    target.lun = null;
    target.jiaru = null;
    target.goumai = null;
    target.xiangqingname = null;
    target.money = null;
    target.yuanjia = null;
    target.nextStep = null;
    target.qian = null;
    target.guige = null;
    target.gui = null;
    target.jieshao = null;
    target.songda = null;
    target.beian = null;
    target.huiding = null;
    target.touming = null;
    target.scroll = null;
    target.gouwuche = null;
    target.xiangqing = null;

    backView.setOnClickListener(null);
    backView = null;
    jiaruView.setOnClickListener(null);
    jiaruView = null;
    goumaiView.setOnClickListener(null);
    goumaiView = null;
    guigeView.setOnClickListener(null);
    guigeView = null;
    huidingView.setOnClickListener(null);
    huidingView = null;
  }
}
