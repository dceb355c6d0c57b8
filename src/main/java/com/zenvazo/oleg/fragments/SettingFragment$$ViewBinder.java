/*
 * Connects the settings screen's four switches and two spinners to the fragment's fields. bind
 * looks up each view by its id in the source and casts it to the field's type. unbind clears the
 * same six fields.
 */
package com.zenvazo.oleg.fragments;

import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.zenvazo.oleg.R;

public class SettingFragment$$ViewBinder<T extends com.zenvazo.oleg.fragments.SettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, quoting the field description, when the id is absent from the
    // layout. A removed or renamed view therefore breaks binding at once instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.swHourlyJob, "field 'swHourlyJob'");
    target.swHourlyJob = finder.castView(view, R.id.swHourlyJob, "field 'swHourlyJob'");
    view = finder.findRequiredView(source, R.id.swComment, "field 'swComment'");
    target.swComment = finder.castView(view, R.id.swComment, "field 'swComment'");
    view = finder.findRequiredView(source, R.id.swMultyAddType, "field 'swMultyAddType'");
    target.swMultyAddType = finder.castView(view, R.id.swMultyAddType, "field 'swMultyAddType'");
    view = finder.findRequiredView(source, R.id.swReceivedPayment, "field 'swReceivedPayment'");
    target.swReceivedPayment = finder.castView(view, R.id.swReceivedPayment, "field 'swReceivedPayment'");
    view = finder.findRequiredView(source, R.id.spnLang, "field 'spnLang'");
    target.spnLang = finder.castView(view, R.id.spnLang, "field 'spnLang'");
    view = finder.findRequiredView(source, R.id.spnCurrency, "field 'spnCurrency'");
    target.spnCurrency = finder.castView(view, R.id.spnCurrency, "field 'spnCurrency'");
  }

  /**
   * Nulls every bound field so the fragment keeps no references to the views. bind must run again
   * before the fields are used.
   */
  @Override public void unbind(final T target) {
    target.swHourlyJob = null;
    target.swComment = null;
    target.swMultyAddType = null;
    target.swReceivedPayment = null;
    target.spnLang = null;
    target.spnCurrency = null;
  }
}
