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

import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.View.GoodsScrollView;

public class ShoppingCartActivity_ViewBinding implements Unbinder {
  private ShoppingCartActivity target;

  private View brckView;
  private View deleteView;
  private View jiesuanView;

  @UiThread
  public ShoppingCartActivity_ViewBinding(ShoppingCartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShoppingCartActivity_ViewBinding(final ShoppingCartActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.brck, "field 'brck' and method 'onViewClicked'");
    target.brck = Utils.castView(view, R.id.brck, "field 'brck'", LinearLayout.class);
    brckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onViewClicked'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", LinearLayout.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.zhanshi = Utils.findRequiredViewAsType(source, R.id.zhanshi, "field 'zhanshi'", RecyclerView.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", RelativeLayout.class);
    target.xuanzekuang = Utils.findRequiredViewAsType(source, R.id.xuanzekuang, "field 'xuanzekuang'", ImageView.class);
    target.xuanzhe = Utils.findRequiredViewAsType(source, R.id.xuanzhea, "field 'xuanzhe'", LinearLayout.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", GoodsScrollView.class);
    target.quanxuan = Utils.findRequiredViewAsType(source, R.id.quanxuan, "field 'quanxuan'", TextView.class);
    view = Utils.findRequiredView(source, R.id.jiesuan, "field 'jiesuan' and method 'onViewClicked'");
    target.jiesuan = Utils.castView(view, R.id.jiesuan, "field 'jiesuan'", TextView.class);
    jiesuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.zongjia = Utils.findRequiredViewAsType(source, R.id.zongjia, "field 'zongjia'", TextView.class);
    target.kong = Utils.findRequiredViewAsType(source, R.id.kong, "field 'kong'", RelativeLayout.class);
    target.qb = Utils.findRequiredViewAsType(source, R.id.qb, "field 'qb'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.brck = null;
    target.delete = null;
    target.zhanshi = null;
    target.top = null;
    target.xuanzekuang = null;
    target.xuanzhe = null;
    target.scroll = null;
    target.quanxuan = null;
    target.jiesuan = null;
    target.zongjia = null;
    target.kong = null;
    target.qb = null;

    brckView.setOnClickListener(null);
    brckView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    jiesuanView.setOnClickListener(null);
    jiesuanView = null;
  }
}
