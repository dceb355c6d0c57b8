/*
 * Copies eighteen views from a layout source into the matching fields of a StatFragment, and
 * clears them again. bind looks up each view by its resource id as a required view, then casts it
 * to the field's declared type before assigning it. unbind sets the same eighteen fields back to
 * null so the fragment stops holding the views. The two methods must stay in step: a field added
 * to one needs the same handling in the other, and bind must run before the fragment reads any of
 * these fields.
 */
package com.zenvazo.oleg.fragments;

import android.view.View;

import com.zenvazo.oleg.R;

/**
 * Typed on StatFragment or a subclass so it can write the fragment's package-visible fields
 * directly.
 */
public class StatFragment$$ViewBinder<T extends com.zenvazo.oleg.fragments.StatFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // A single scratch reference, reused for every lookup; it only carries the found view to
        // the cast on the next line.
        View view;
        // The last argument is a readable name for the target, which ButterKnife puts in the
        // exception it throws when a required view is absent from the source.
        view = finder.findRequiredView(source, R.id.spnYear, "field 'spnYear'");
        // castView casts generically to the type declared by the field on the left, so an id whose
        // view has a different class fails here rather than at first use.
        target.spnYear = finder.castView(view, R.id.spnYear, "field 'spnYear'");
        view = finder.findRequiredView(source, R.id.spnMonth, "field 'spnMonth'");
        target.spnMonth = finder.castView(view, R.id.spnMonth, "field 'spnMonth'");
        view = finder.findRequiredView(source, R.id.tvMoneyPayroll, "field 'tvMoneyPayroll'");
        target.tvMoneyPayroll = finder.castView(view, R.id.tvMoneyPayroll, "field 'tvMoneyPayroll'");
        view = finder.findRequiredView(source, R.id.tvAvans, "field 'tvAvans'");
        target.tvAvans = finder.castView(view, R.id.tvAvans, "field 'tvAvans'");
        view = finder.findRequiredView(source, R.id.tvZarplata, "field 'tvZarplata'");
        target.tvZarplata = finder.castView(view, R.id.tvZarplata, "field 'tvZarplata'");
        view = finder.findRequiredView(source, R.id.tvMoneySumm, "field 'tvMoneySumm'");
        target.tvMoneySumm = finder.castView(view, R.id.tvMoneySumm, "field 'tvMoneySumm'");
        view = finder.findRequiredView(source, R.id.tvMoneyFullSumm, "field 'tvMoneyFullSumm'");
        target.tvMoneyFullSumm = finder.castView(view, R.id.tvMoneyFullSumm, "field 'tvMoneyFullSumm'");
        view = finder.findRequiredView(source, R.id.tvMoneyPrem, "field 'tvMoneyPrem'");
        target.tvMoneyPrem = finder.castView(view, R.id.tvMoneyPrem, "field 'tvMoneyPrem'");
        view = finder.findRequiredView(source, R.id.tvWDCount, "field 'tvWDCount'");
        target.tvWDCount = finder.castView(view, R.id.tvWDCount, "field 'tvWDCount'");
        view = finder.findRequiredView(source, R.id.tvZPMoney, "field 'tvZPMoney'");
        target.tvZPMoney = finder.castView(view, R.id.tvZPMoney, "field 'tvZPMoney'");
        view = finder.findRequiredView(source, R.id.tvPremMoney, "field 'tvPremMoney'");
        target.tvPremMoney = finder.castView(view, R.id.tvPremMoney, "field 'tvPremMoney'");
        view = finder.findRequiredView(source, R.id.tvPayrollMoney, "field 'tvPayrollMoney'");
        target.tvPayrollMoney = finder.castView(view, R.id.tvPayrollMoney, "field 'tvPayrollMoney'");
        view = finder.findRequiredView(source, R.id.tvSummTypeDayCount, "field 'tvSummTypeDayCount'");
        target.tvSummTypeDayCount = finder.castView(view, R.id.tvSummTypeDayCount, "field 'tvSummTypeDayCount'");
        view = finder.findRequiredView(source, R.id.tvFullTime, "field 'tvFullTime'");
        target.tvFullTime = finder.castView(view, R.id.tvFullTime, "field 'tvFullTime'");
        view = finder.findRequiredView(source, R.id.tvSRTime, "field 'tvSRTime'");
        target.tvSRTime = finder.castView(view, R.id.tvSRTime, "field 'tvSRTime'");
        view = finder.findRequiredView(source, R.id.tvFullRP, "field 'tvFullRP'");
        target.tvFullRP = finder.castView(view, R.id.tvFullRP, "field 'tvFullRP'");
        // The two layout containers are bound the same way as the text views; the fragment only
        // changes their visibility.
        view = finder.findRequiredView(source, R.id.layoutTimeStat, "field 'layoutTimeStat'");
        target.layoutTimeStat = finder.castView(view, R.id.layoutTimeStat, "field 'layoutTimeStat'");
        view = finder.findRequiredView(source, R.id.layoutRPStat, "field 'layoutRPStat'");
        target.layoutRPStat = finder.castView(view, R.id.layoutRPStat, "field 'layoutRPStat'");
    }

    @Override
    public void unbind(T target) {
        target.spnYear = null;
        target.spnMonth = null;
        target.tvMoneyPayroll = null;
        target.tvAvans = null;
        target.tvZarplata = null;
        target.tvMoneySumm = null;
        target.tvMoneyFullSumm = null;
        target.tvMoneyPrem = null;
        target.tvWDCount = null;
        target.tvZPMoney = null;
        target.tvPremMoney = null;
        target.tvPayrollMoney = null;
        target.tvSummTypeDayCount = null;
        target.tvFullTime = null;
        target.tvSRTime = null;
        target.tvFullRP = null;
        target.layoutTimeStat = null;
        target.layoutRPStat = null;
    }
}
