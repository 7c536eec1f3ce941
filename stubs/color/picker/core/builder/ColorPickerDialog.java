// Stand-in for the colour-picker library (not served): builds an AlertDialog around a ColorPickerView.
package color.picker.core.builder;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import color.picker.core.ColorPickerCallback;
import color.picker.core.ColorPickerView;

public class ColorPickerDialog {
    private final AlertDialog.Builder builder;
    private final ColorPickerView pickerView;

    private ColorPickerDialog(Context context) {
        builder = new AlertDialog.Builder(context);
        pickerView = new ColorPickerView(context);
        builder.setView(pickerView);
    }

    public static ColorPickerDialog create(Context context) {
        return new ColorPickerDialog(context);
    }

    public ColorPickerDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialog setInitialColor(int color) {
        pickerView.setSelectedColor(color);
        return this;
    }

    /** FLOWER is the only style the view draws. */
    public ColorPickerDialog setWheelType(ColorPickerView.ColorPickerStyle style) {
        return this;
    }

    public ColorPickerDialog setDensity(int density) {
        pickerView.setDensity(density);
        return this;
    }

    public ColorPickerDialog setOnColorSelectedListener(ColorPickerCallback callback) {
        pickerView.setCallback(callback);
        return this;
    }

    public ColorPickerDialog setPositiveButton(String text, final ColorPickerListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int color = pickerView.getSelectedColor();
                listener.onClick(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    public ColorPickerDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        return builder.create();
    }
}
