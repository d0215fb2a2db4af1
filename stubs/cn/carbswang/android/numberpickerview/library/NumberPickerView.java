// Stand-in for the NumberPickerView library's picker
// (cn.carbswang.android.numberpickerview.library.NumberPickerView): a small working wheel that
// shows the selected value centred between its neighbours. A vertical drag of one row height, or
// a fling, moves the value by one row (wrapping when wrap is on) and notifies the listener.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * The library's XML attributes (selected and normal text colours and sizes, shown count) are
 * ignored here: fixed colours and sizes are set in the constructor instead.
 */
public class NumberPickerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    /** Rows visible at once: the selected one and one neighbour on each side. */
    private static final int SHOWN_COUNT = 3;

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private final int minFlingVelocity;

    private String[] displayedValues;
    private int minValue;
    private int maxValue;
    private int value;
    private boolean wrapSelectorWheel = true;
    private OnValueChangeListener onValueChangeListener;

    private VelocityTracker velocityTracker;
    private float downY;
    private float dragOffset;
    private boolean dragging;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(0xFF333333);
        selectedPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                context.getResources().getDisplayMetrics()));
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setColor(0xFF999999);
        normalPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        requestLayout();
        invalidate();
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    /** The number of displayed values; 0 before any are set. */
    public int getRawContentSize() {
        return displayedValues == null ? 0 : displayedValues.length;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        if (value < minValue) {
            value = minValue;
        }
        invalidate();
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (value > maxValue) {
            value = maxValue;
        }
        invalidate();
    }

    public int getMaxValue() {
        return maxValue;
    }

    /** Sets the value without notifying the listener. */
    public void setValue(int value) {
        this.value = normalize(value);
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        this.wrapSelectorWheel = wrapSelectorWheel;
        invalidate();
    }

    public void setContentTextTypeface(Typeface typeface) {
        selectedPaint.setTypeface(typeface);
        normalPaint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.onValueChangeListener = listener;
    }

    /** Moves to the value at once (wrapped or kept in range) and notifies the listener of a change. */
    public void smoothScrollToValue(int value) {
        changeValue(normalize(value));
    }

    private int normalize(int target) {
        int count = maxValue - minValue + 1;
        if (count <= 0) {
            return minValue;
        }
        if (wrapSelectorWheel) {
            return ((target - minValue) % count + count) % count + minValue;
        }
        return Math.max(minValue, Math.min(maxValue, target));
    }

    private void changeValue(int newValue) {
        int oldValue = value;
        value = newValue;
        invalidate();
        if (oldValue != newValue && onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, oldValue, newValue);
        }
    }

    private String textFor(int rowValue) {
        int index = rowValue - minValue;
        if (displayedValues != null && index >= 0 && index < displayedValues.length) {
            return displayedValues[index];
        }
        return String.valueOf(rowValue);
    }

    private float rowHeight() {
        return getHeight() / (float) SHOWN_COUNT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = selectedPaint.measureText(textFor(value));
        if (displayedValues != null) {
            for (String text : displayedValues) {
                textWidth = Math.max(textWidth, selectedPaint.measureText(text == null ? "" : text));
            }
        }
        Paint.FontMetrics metrics = selectedPaint.getFontMetrics();
        // Without font metrics (a host that doesn't draw text) the text size stands for the height.
        float textHeight = Math.max(metrics.descent - metrics.ascent, selectedPaint.getTextSize());
        int width = (int) Math.ceil(textWidth + textHeight) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(textHeight * 2 * SHOWN_COUNT) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = rowHeight();
        int count = maxValue - minValue + 1;
        if (rowHeight <= 0 || count <= 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        int reach = SHOWN_COUNT / 2 + 1 + (int) Math.ceil(Math.abs(dragOffset) / rowHeight);
        for (int row = -reach; row <= reach; row++) {
            int rowValue = value + row;
            if (wrapSelectorWheel) {
                rowValue = normalize(rowValue);
            } else if (rowValue < minValue || rowValue > maxValue) {
                continue;
            }
            float rowCenter = centerY + row * rowHeight + dragOffset;
            Paint paint = Math.abs(rowCenter - centerY) < rowHeight / 2 ? selectedPaint : normalPaint;
            Paint.FontMetrics metrics = paint.getFontMetrics();
            canvas.drawText(textFor(rowValue), centerX, rowCenter - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragOffset = 0;
                dragging = false;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    dragOffset = dy;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000);
                float velocityY = velocityTracker.getYVelocity();
                float rowHeight = rowHeight();
                // Dragging up brings the next value to the centre.
                int steps = rowHeight > 0 ? -Math.round(dragOffset / rowHeight) : 0;
                // A fling moves exactly one row here, whereas the library's fling scrolls on
                // according to its velocity and can pass several rows.
                if (steps == 0 && Math.abs(velocityY) > minFlingVelocity) {
                    steps = velocityY < 0 ? 1 : -1;
                }
                boolean wasDragging = dragging;
                endTouch();
                if (steps != 0) {
                    changeValue(normalize(value + steps));
                } else if (!wasDragging) {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                return true;
            default:
                return true;
        }
    }

    private void endTouch() {
        dragOffset = 0;
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        invalidate();
    }
}
