/*
 * Asks for a number keyboard, caps the input at six characters, and replaces normal text drawing
 * with six square boxes spread across the view. onTextChanged passes every edit to the listener.
 * onDraw reads the current text on each pass to decide which boxes show a digit and which one is
 * highlighted. Callbacks only start once setOnInputListener has been called.
 */
package com.telsanex.pinterclub.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input for a six-digit code, drawn as six boxes with one digit each. Every change is reported
 * through onInput, and the whole code through onSucess once all six digits are in.
 */
public class PhoneCodeEditText extends EditText {
    private static final int CODE_LENGTH = 6;
    private Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnInputListener onInputListener;

    public interface OnInputListener {
        void onInput();

        void onSucess(String code);
    }

    public PhoneCodeEditText(Context context) {
        this(context, null);
    }

    public PhoneCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter keeps the text at six characters at most, so the length check in
        // onTextChanged can only be met at exactly six.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        // The real text is never drawn, only the boxes, so the cursor and long-press selection are
        // turned off.
        setCursorVisible(false);
        setLongClickable(false);
        setBackgroundColor(Color.TRANSPARENT);
        float density = getResources().getDisplayMetrics().density;
        setMinHeight((int) (48 * density));
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        textPaint.setColor(0xFF333333);
        textPaint.setTextSize(22 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // also runs from the EditText constructor, before the listener can be set
        if (onInputListener != null) {
            onInputListener.onInput();
            if (text.length() == CODE_LENGTH) {
                onInputListener.onSucess(text.toString());
            }
        }
    }

    /**
     * Draws the boxes instead of the text; the next box to fill is highlighted.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float gap = 8 * getResources().getDisplayMetrics().density;
        // Box side is the width left after five gaps, split six ways, capped by the height minus a
        // quarter gap. Example: a width of 360 and a gap of 8 give (360 - 40) / 6 = 53.3.
        float size = Math.min((getWidth() - gap * (CODE_LENGTH - 1)) / CODE_LENGTH, getHeight() - gap / 4);
        // Centres the row horizontally; adding getScrollX and getScrollY keeps the boxes in place
        // if the EditText has scrolled its content.
        float left = getScrollX() + (getWidth() - size * CODE_LENGTH - gap * (CODE_LENGTH - 1)) / 2;
        float top = getScrollY() + (getHeight() - size) / 2;
        // Shifting the box centre by half of (descent + ascent) puts the glyph's vertical middle
        // on the box's middle.
        float baseline = top + size / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        // Each rectangle is drawn half a stroke inside its bounds so the stroke stays within the
        // box.
        float inset = boxPaint.getStrokeWidth() / 2;
        String code = getText().toString();
        for (int i = 0; i < CODE_LENGTH; i++) {
            float x = left + i * (size + gap);
            // The box whose index equals the digit count is the next one to fill; with all six
            // filled, no box matches, so none is highlighted.
            boxPaint.setColor(i == code.length() ? 0xFFF33A36 : 0xFFCCCCCC);
            canvas.drawRect(x + inset, top + inset, x + size - inset, top + size - inset, boxPaint);
            if (i < code.length()) {
                canvas.drawText(code.substring(i, i + 1), x + size / 2, baseline, textPaint);
            }
        }
    }
}
