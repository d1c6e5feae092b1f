package com.brisadex.zz.xianbingduozhi2.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisadex.zz.xianbingduozhi2.R;
import com.brisadex.zz.xianbingduozhi2.View.TitleView;

public class SettingXingbieActivity_ViewBinding implements Unbinder {
  private SettingXingbieActivity target;

  @UiThread
  public SettingXingbieActivity_ViewBinding(SettingXingbieActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingXingbieActivity_ViewBinding(SettingXingbieActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TitleView.class);
    target.nan = Utils.findRequiredViewAsType(source, R.id.nan, "field 'nan'", ImageView.class);
    target.lyNan = Utils.findRequiredViewAsType(source, R.id.ly_nan, "field 'lyNan'", LinearLayout.class);
    target.nv = Utils.findRequiredViewAsType(source, R.id.nv, "field 'nv'", ImageView.class);
    target.lyNv = Utils.findRequiredViewAsType(source, R.id.ly_nv, "field 'lyNv'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingXingbieActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.nan = null;
    target.lyNan = null;
    target.nv = null;
    target.lyNv = null;
  }
}
