// Stand-in for the colour-picker library (not served): a flower of colour dots, hue by angle and
// saturation by ring; touching a dot selects its colour.
package color.picker.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    public enum ColorPickerStyle {FLOWER}

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 8;
    private int selectedColor = Color.WHITE;
    private ColorPickerCallback callback;
    private float[] dotX = new float[0];
    private float[] dotY = new float[0];
    private int[] dotColor = new int[0];
    private float dotRadius;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        requestLayout();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setCallback(ColorPickerCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float step = Math.min(w, h) / 2f / density;
        dotRadius = step / 2.2f;
        int count = 1;
        for (int ring = 1; ring < density; ring++) count += 6 * ring;
        dotX = new float[count];
        dotY = new float[count];
        dotColor = new int[count];
        int i = 0;
        for (int ring = 0; ring < density; ring++) {
            int dots = ring == 0 ? 1 : 6 * ring;
            for (int d = 0; d < dots; d++, i++) {
                double angle = 2 * Math.PI * d / dots;
                dotX[i] = w / 2f + (float) (Math.cos(angle) * step * ring);
                dotY[i] = h / 2f + (float) (Math.sin(angle) * step * ring);
                float hue = (float) Math.toDegrees(angle);
                dotColor[i] = Color.HSVToColor(new float[]{hue, ring / (float) (density - 1), 1f});
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < dotColor.length; i++) {
            paint.setColor(dotColor[i]);
            canvas.drawCircle(dotX[i], dotY[i], dotColor[i] == selectedColor ? dotRadius * 1.4f : dotRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int nearest = -1;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < dotColor.length; i++) {
            float dx = dotX[i] - event.getX(), dy = dotY[i] - event.getY();
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                nearest = i;
            }
        }
        if (nearest >= 0 && dotColor[nearest] != selectedColor) {
            setSelectedColor(dotColor[nearest]);
            if (callback != null) callback.onColorSelected(selectedColor);
        }
        return true;
    }
}
