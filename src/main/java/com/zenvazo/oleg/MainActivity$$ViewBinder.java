/*
 * Fills MainActivity's drawer list, drawer container, drawer layout and toolbar fields with views
 * found by id in the given source, routes list clicks to the activity, and clears the fields again
 * on unbind.
 */
package com.zenvazo.oleg;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends com.zenvazo.oleg.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field and method in the error raised when a required view is
    // absent.
    view = finder.findRequiredView(source, R.id.main_navigation, "field 'drawerList' and method 'onItemClick'");
    target.drawerList = finder.castView(view, R.id.main_navigation, "field 'drawerList'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          // Only the clicked position reaches the activity; the parent, item view and row id are
          // dropped.
          target.onItemClick(position);
        }
      });
    view = finder.findRequiredView(source, R.id.main_layout_navigation, "field 'drawerLayoutList'");
    target.drawerLayoutList = finder.castView(view, R.id.main_layout_navigation, "field 'drawerLayoutList'");
    view = finder.findRequiredView(source, R.id.main_drawer, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.main_drawer, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.main_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.main_toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to the views so they are not kept after
    // unbind.
    target.drawerList = null;
    target.drawerLayoutList = null;
    target.drawerLayout = null;
    target.toolbar = null;
  }
}
