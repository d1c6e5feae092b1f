package com.brisadex.zz.xianbingduozhi2.View;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brisadex.zz.xianbingduozhi2.R;

/**
 * Fills the popup's bound fields and click handlers from the inflated view; unbind releases them.
 */
public class YouhuiquanPopupwindow_ViewBinding implements Unbinder {
  private YouhuiquanPopupwindow target;

  private View lingquView;
  private View guanbiView;

  @UiThread
  public YouhuiquanPopupwindow_ViewBinding(YouhuiquanPopupwindow target, View source) {
    this.target = target;

    View view;
    // Throws with this description if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.lingqu, "field 'lingqu' and method 'onViewClicked'");
    target.lingqu = Utils.castView(view, R.id.lingqu, "field 'lingqu'", Button.class);
    lingquView = view;
    // Debounced, so rapid repeat taps are dropped before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tu = Utils.findRequiredViewAsType(source, R.id.tu, "field 'tu'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.guanbi, "field 'guanbi' and method 'onViewClicked'");
    target.guanbi = Utils.castView(view, R.id.guanbi, "field 'guanbi'", ImageView.class);
    guanbiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.youhuiquan = Utils.findRequiredViewAsType(source, R.id.youhuiquan, "field 'youhuiquan'", RecyclerView.class);
  }

  /**
   * May run only once, because a second call finds target null and throws. Clearing the listeners
   * stops the views from holding the popup.
   */
  @Override
  @CallSuper
  public void unbind() {
    YouhuiquanPopupwindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lingqu = null;
    target.tu = null;
    target.guanbi = null;
    target.youhuiquan = null;

    lingquView.setOnClickListener(null);
    lingquView = null;
    guanbiView.setOnClickListener(null);
    guanbiView = null;
  }
}
