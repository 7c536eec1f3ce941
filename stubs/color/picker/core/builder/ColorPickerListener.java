// Stand-in for the colour-picker library (not served): the positive button's listener, given the chosen colour.
package color.picker.core.builder;

import android.content.DialogInterface;

public interface ColorPickerListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
