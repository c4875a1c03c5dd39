/*
 * Looks up the scroll view and the empty view in the inflated layout by id and assigns them to the
 * fragment's fields, then clears those fields again on unbind.
 */
package com.ixnotec.news.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnotec.news.R;
import com.ixnotec.news.view.xlistview.XScrollView;

public class Tab01Fragment_ViewBinding<T extends Tab01Fragment> implements Unbinder {
  protected T target;

  @UiThread
  public Tab01Fragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the view to be present with the given type.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", XScrollView.class);
    target.rl_empty_view = Utils.findRequiredViewAsType(source, R.id.rl_empty_view, "field 'rl_empty_view'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scrollView = null;
    target.rl_empty_view = null;

    this.target = null;
  }
}
