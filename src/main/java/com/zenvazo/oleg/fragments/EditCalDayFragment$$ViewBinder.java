/*
 * Copies nine views from a layout source into the fields of an EditCalDayFragment, and clears
 * those fields again. bind looks up each view by its resource id and casts it to the field's type.
 * unbind sets the same fields back to null, so the fragment stops holding the views. bind must run
 * before the fragment touches any of these fields.
 */
package com.zenvazo.oleg.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.zenvazo.oleg.R;

public class EditCalDayFragment$$ViewBinder<T extends com.zenvazo.oleg.fragments.EditCalDayFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tableRangeDate, "field 'tableRangeDate'");
    target.tableRangeDate = finder.castView(view, R.id.tableRangeDate, "field 'tableRangeDate'");
    view = finder.findRequiredView(source, R.id.tableSingleDate, "field 'tableSingleDate'");
    target.tableSingleDate = finder.castView(view, R.id.tableSingleDate, "field 'tableSingleDate'");
    view = finder.findRequiredView(source, R.id.tvDialogSelectDate, "field 'tvDialogSelectDate'");
    target.tvDialogSelectDate = finder.castView(view, R.id.tvDialogSelectDate, "field 'tvDialogSelectDate'");
    view = finder.findRequiredView(source, R.id.tvDialogRangeStartDate, "field 'tvDialogRangeStartDate'");
    target.tvDialogRangeStartDate = finder.castView(view, R.id.tvDialogRangeStartDate, "field 'tvDialogRangeStartDate'");
    view = finder.findRequiredView(source, R.id.tvDialogRangeEndDate, "field 'tvDialogRangeEndDate'");
    target.tvDialogRangeEndDate = finder.castView(view, R.id.tvDialogRangeEndDate, "field 'tvDialogRangeEndDate'");
    view = finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btnCancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btnSave, "field 'btnSave'");
    target.btnSave = finder.castView(view, R.id.btnSave, "field 'btnSave'");
    view = finder.findRequiredView(source, R.id.ibEditStartDate, "field 'ibEditStartDate'");
    target.ibEditStartDate = finder.castView(view, R.id.ibEditStartDate, "field 'ibEditStartDate'");
    view = finder.findRequiredView(source, R.id.ibEditEndDate, "field 'ibEditEndDate'");
    target.ibEditEndDate = finder.castView(view, R.id.ibEditEndDate, "field 'ibEditEndDate'");
  }

  @Override
  public void unbind(T target) {
    target.tableRangeDate = null;
    target.tableSingleDate = null;
    target.tvDialogSelectDate = null;
    target.tvDialogRangeStartDate = null;
    target.tvDialogRangeEndDate = null;
    target.btnCancel = null;
    target.btnSave = null;
    target.ibEditStartDate = null;
    target.ibEditEndDate = null;
  }
}
