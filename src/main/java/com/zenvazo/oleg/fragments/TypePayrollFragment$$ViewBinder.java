/*
 * Links the fragment's five view fields to the matching views of the inflated layout when binding,
 * and clears them again when unbinding. ButterKnife calls bind after inflation and unbind when the
 * views go away.
 */
package com.zenvazo.oleg.fragments;

import butterknife.ButterKnife;

import com.zenvazo.oleg.R;

public class TypePayrollFragment$$ViewBinder<T extends TypePayrollFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // Each findRequiredView call fails rather than returning null when the id is missing, so
        // every field below is set once bind returns. The quoted text only names the field in that
        // failure message.
        target.btnShowDialogSelectDay = finder.castView(finder.findRequiredView(source, R.id.btnShowDialogSelectDay, "field 'btnShowDialogSelectDay'"), R.id.btnShowDialogSelectDay, "field 'btnShowDialogSelectDay'");
        // The field is named btnShowDialogAddTypesDay, but the layout id it uses is
        // btnShowDialogAddTypeDay.
        target.btnShowDialogAddTypesDay = finder.castView(finder.findRequiredView(source, R.id.btnShowDialogAddTypeDay, "field 'btnShowDialogAddTypesDay'"), R.id.btnShowDialogAddTypeDay, "field 'btnShowDialogAddTypesDay'");
        target.btnShowDialogSelectDayAvans = finder.castView(finder.findRequiredView(source, R.id.btnShowDialogSelectDayAvans, "field 'btnShowDialogSelectDayAvans'"), R.id.btnShowDialogSelectDayAvans, "field 'btnShowDialogSelectDayAvans'");
        target.tvNoneTypeDays = finder.castView(finder.findRequiredView(source, R.id.tvNoneTypeDays, "field 'tvNoneTypeDays'"), R.id.tvNoneTypeDays, "field 'tvNoneTypeDays'");
        target.listTypeDayView = finder.castView(finder.findRequiredView(source, R.id.listTypeDayView, "field 'listTypeDayView'"), R.id.listTypeDayView, "field 'listTypeDayView'");
    }

    @Override
    public void unbind(T target) {

        // Nulling the fields drops the references to the destroyed views.
        target.btnShowDialogSelectDay = null;
        target.btnShowDialogAddTypesDay = null;
        target.btnShowDialogSelectDayAvans = null;
        target.tvNoneTypeDays = null;
        target.listTypeDayView = null;
    }
}
