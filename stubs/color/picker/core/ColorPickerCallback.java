// Stand-in for the colour-picker library (not served): told each colour the user touches in the picker.
package color.picker.core;

public interface ColorPickerCallback {
    void onColorSelected(int color);
}
