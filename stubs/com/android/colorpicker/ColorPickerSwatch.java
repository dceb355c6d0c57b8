/*
 * Stand-in for the AOSP colour picker's swatch (com.android.colorpicker), which no package
 * registry serves: only the listener that ColorPickerDialog hands the tapped colour to.
 */
package com.android.colorpicker;

public class ColorPickerSwatch {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }
}
