/*
 * Stand-in for the AOSP colour picker dialog (com.android.colorpicker), which no package registry
 * serves: a dialog of round swatches of the given colours in rows of the given number of columns,
 * the selected one drawn square with a border, that hands the tapped colour to its listener and
 * closes.
 */
package com.android.colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerDialog extends DialogFragment {

    public static final int SIZE_LARGE = 1;
    public static final int SIZE_SMALL = 2;

    private int titleResId;
    private int[] colors;
    private int selectedColor;
    private int columns;
    private int size;
    private ColorPickerSwatch.OnColorSelectedListener listener;
    private final List<View> swatches = new ArrayList<>();

    /**
     * Only fields hold these values, unlike the AOSP dialog, which puts them in the fragment's
     * arguments and saved state. A fragment recreated by the system therefore comes back without
     * them here.
     */
    public static ColorPickerDialog newInstance(int titleResId, int[] colors, int selectedColor,
                                                int columns, int size) {
        ColorPickerDialog dialog = new ColorPickerDialog();
        dialog.titleResId = titleResId;
        dialog.colors = colors;
        dialog.selectedColor = selectedColor;
        dialog.columns = columns;
        dialog.size = size;
        return dialog;
    }

    public void setOnColorSelectedListener(ColorPickerSwatch.OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        markSelected();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        float density = context.getResources().getDisplayMetrics().density;
        int side = (int) ((size == SIZE_LARGE ? 64 : 48) * density);
        int margin = (int) (4 * density);

        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
        LinearLayout row = null;
        swatches.clear();
        for (int i = 0; i < colors.length; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(context);
                row.setGravity(Gravity.CENTER);
                grid.addView(row);
            }
            final int color = colors[i];
            View swatch = new View(context);
            swatch.setTag(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onColorSelected(color);
                    }
                    dismiss();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(side, side);
            params.setMargins(margin, margin, margin, margin);
            row.addView(swatch, params);
            swatches.add(swatch);
        }
        markSelected();

        return new AlertDialog.Builder(context)
                .setTitle(titleResId)
                .setView(grid)
                .create();
    }

    private void markSelected() {
        for (View swatch : swatches) {
            int color = (Integer) swatch.getTag();
            boolean selected = color == selectedColor;
            GradientDrawable drawable = new GradientDrawable();
            // The AOSP swatch stays round and marks the selection with a checkmark image. This one
            // changes the swatch's shape and adds a stroke instead.
            drawable.setShape(selected ? GradientDrawable.RECTANGLE : GradientDrawable.OVAL);
            drawable.setColor(color);
            if (selected) {
                drawable.setStroke((int) (3 * swatch.getResources().getDisplayMetrics().density), Color.BLACK);
            }
            swatch.setBackground(drawable);
            swatch.setSelected(selected);
        }
    }
}
