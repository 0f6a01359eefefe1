/*
 * Binds the settings screen's back-arrow ImageView: inject looks up the required view by id, casts
 * it and stores it on the target's field, and reset sets that field back to null.
 */
package com.beltara.md.activity.shop;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.fenlezo.shanjiuke.md.R;

public class Activity_Setting$$ViewInjector<T extends Activity_Setting> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_default_back, "field 'top_default_back'");
    target.top_default_back = finder.castView(view, R.id.top_default_back, "field 'top_default_back'");
  }

  @Override public void reset(T target) {
    target.top_default_back = null;
  }
}
