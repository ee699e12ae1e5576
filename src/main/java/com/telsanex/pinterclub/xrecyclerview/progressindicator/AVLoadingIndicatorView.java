/*
 * Draws a loading spinner whose frame is worked out from SystemClock.uptimeMillis on every onDraw,
 * so no animation state is kept between frames. indicatorId picks the layout: BALL_ROTATE draws
 * the rotating balls, and any other value draws the ring. The shared Paint supplies the colour.
 * onDraw scales the paint's alpha for each ball, sets it back afterwards, and posts a redraw for
 * the next animation frame while the view is shown.
 */
package com.telsanex.pinterclub.xrecyclerview.progressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Animated loading indicator. Style 7 (BallRotate) turns three balls about the centre; any other
 * style (22, BallSpinFadeLoader, is the default) spins eight fading balls in a ring.
 */
public class AVLoadingIndicatorView extends View {
    public static final int BALL_ROTATE = 7;
    public static final int BALL_SPIN_FADE_LOADER = 22;
    private int indicatorId = BALL_SPIN_FADE_LOADER;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    public void setIndicatorId(int indicatorId) {
        this.indicatorId = indicatorId;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (30 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float half = Math.min(cx, cy);
        long time = SystemClock.uptimeMillis();
        // Saved so that the per-ball alpha below scales the colour's own alpha and is undone at
        // the end. Without the reset, each frame would start from the previous frame's faded
        // value.
        int alpha = paint.getAlpha();
        if (indicatorId == BALL_ROTATE) {
            float radius = half / 5;
            canvas.save();
            // One full turn per second: 250 ms past a whole second gives 250 * 360 / 1000 = 90
            // degrees.
            canvas.rotate(time % 1000 * 360 / 1000f, cx, cy);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setAlpha(alpha * 8 / 10);
            canvas.drawCircle(cx - half + radius, cy, radius, paint);
            canvas.drawCircle(cx + half - radius, cy, radius, paint);
            canvas.restore();
        } else {
            float radius = half / 6;
            int step = (int) (time / 120 % 8);
            for (int i = 0; i < 8; i++) {
                double angle = Math.PI / 4 * i;
                // The ball at index step is faintest (1/8) and the ball just before it is
                // brightest. With step 3, ball 3 gets 1/8, ball 4 gets 2/8 and ball 2 gets 8/8.
                // The ball radius follows the fade, from 0.5625 to 1 times radius.
                float fade = ((i - step + 8) % 8 + 1) / 8f;
                paint.setAlpha((int) (alpha * fade));
                canvas.drawCircle(cx + (float) Math.cos(angle) * (half - radius),
                        cy + (float) Math.sin(angle) * (half - radius), radius * (0.5f + fade / 2), paint);
            }
        }
        paint.setAlpha(alpha);
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
