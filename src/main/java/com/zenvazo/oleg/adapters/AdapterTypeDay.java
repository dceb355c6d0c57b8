/*
 * Turns a list of TypeDay records into list rows, each with a name, a rate with the fragment's
 * currency, a colour swatch and edit and delete buttons. getView reuses recycled rows but rewrites
 * every field, tag and listener on each call. A click on either button is passed back to the
 * fragment's onEditTypeDay or onDeleteTypeDay together with the clicked view.
 */
package com.zenvazo.oleg.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenvazo.oleg.R;
import com.zenvazo.oleg.fragments.TypePayrollFragment;
import com.zenvazo.oleg.objects.TypeDay;

import java.util.ArrayList;

/**
 * Rows of the day-type list: name, rate with currency, colour swatch, and the edit and delete
 * buttons, which hand the row's type to the fragment's dialogs.
 */
public class AdapterTypeDay extends BaseAdapter {

    private final ArrayList<TypeDay> typeDays;
    private final TypePayrollFragment fragment;
    private final LayoutInflater inflater;

    public AdapterTypeDay(Context context, ArrayList<TypeDay> typeDays, TypePayrollFragment fragment) {
        this.typeDays = typeDays;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return typeDays.size();
    }

    @Override
    public Object getItem(int position) {
        return typeDays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return typeDays.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.type_day_item, parent, false);
        }
        TypeDay typeDay = typeDays.get(position);

        ((TextView) view.findViewById(R.id.tvTypeDayName)).setText(typeDay.name);
        // %.2f follows the default locale, so a comma-decimal locale gives 1500,00 for a rate of
        // 1500; spaces are stripped and the comma becomes a point, giving 1500.00.
        String amount = String.format("%.2f", typeDay.amount).replaceAll(" ", "").replace(',', '.');
        ((TextView) view.findViewById(R.id.tvTypeDayAmount)).setText(amount + " " + fragment._currency);

        Button btnColor = (Button) view.findViewById(R.id.btnColorTypeDayItem);
        ((GradientDrawable) btnColor.getBackground().mutate()).setColor(typeDay.color);

        ImageButton ibEdit = (ImageButton) view.findViewById(R.id.ibEditTypeDay);
        // The handler receives only the clicked view, so the row's TypeDay travels as a tag. Rows
        // are recycled, so the tag is set afresh on every call.
        ibEdit.setTag(R.id.ibEditTypeDay, typeDay);
        ibEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onEditTypeDay(v, inflater);
            }
        });

        ImageButton ibDelete = (ImageButton) view.findViewById(R.id.ibDeleteTypeDay);
        // The delete button carries only the record's id, not the whole record.
        ibDelete.setTag(R.id.ibDeleteTypeDay, typeDay.id);
        ibDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.onDeleteTypeDay(v, inflater);
            }
        });
        return view;
    }
}
