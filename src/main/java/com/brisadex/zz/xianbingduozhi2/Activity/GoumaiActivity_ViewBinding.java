package com.brisadex.zz.xianbingduozhi2.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisadex.zz.xianbingduozhi2.R;

public class GoumaiActivity_ViewBinding implements Unbinder {
  private GoumaiActivity target;

  private View view2131296316;

  private View view2131296450;

  private View view2131296451;

  private View view2131296452;

  private View view2131296733;

  @UiThread
  public GoumaiActivity_ViewBinding(GoumaiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoumaiActivity_ViewBinding(final GoumaiActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.brck, "field 'brck' and method 'onViewClicked'");
    target.brck = Utils.castView(view, R.id.brck, "field 'brck'", LinearLayout.class);
    view2131296316 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tjsp, "field 'ivTjsp' and method 'onViewClicked'");
    target.ivTjsp = Utils.castView(view, R.id.iv_tjsp, "field 'ivTjsp'", ImageView.class);
    view2131296450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTjspName = Utils.findRequiredViewAsType(source, R.id.tv_tjsp_name, "field 'tvTjspName'", TextView.class);
    target.tvTjspPrice = Utils.findRequiredViewAsType(source, R.id.tv_tjsp_price, "field 'tvTjspPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.jia1, "field 'jia1' and method 'onViewClicked'");
    target.jia1 = Utils.castView(view, R.id.jia1, "field 'jia1'", LinearLayout.class);
    view2131296451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.shu = Utils.findRequiredViewAsType(source, R.id.shu, "field 'shu'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.jian1, "field 'jian1' and method 'onViewClicked'");
    target.jian1 = Utils.castView(view, R.id.jian1, "field 'jian1'", LinearLayout.class);
    view2131296452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.shangpin = Utils.findRequiredViewAsType(source, R.id.shangpin, "field 'shangpin'", ImageView.class);
    target.jianshu = Utils.findRequiredViewAsType(source, R.id.jianshu, "field 'jianshu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zhinan, "field 'zhinan' and method 'onViewClicked'");
    target.zhinan = Utils.castView(view, R.id.zhinan, "field 'zhinan'", TextView.class);
    view2131296733 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.specification = Utils.findRequiredViewAsType(source, R.id.specification, "field 'specification'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoumaiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.brck = null;
    target.ivTjsp = null;
    target.tvTjspName = null;
    target.tvTjspPrice = null;
    target.jia1 = null;
    target.number = null;
    target.shu = null;
    target.jian1 = null;
    target.shangpin = null;
    target.jianshu = null;
    target.zhinan = null;
    target.specification = null;

    view2131296316.setOnClickListener(null);
    view2131296316 = null;
    view2131296450.setOnClickListener(null);
    view2131296450 = null;
    view2131296451.setOnClickListener(null);
    view2131296451 = null;
    view2131296452.setOnClickListener(null);
    view2131296452 = null;
    view2131296733.setOnClickListener(null);
    view2131296733 = null;
  }
}
