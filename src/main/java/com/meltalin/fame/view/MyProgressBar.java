/*
 * Horizontal ProgressBar that draws its progress as white percentage text over the bar, after the
 * normal drawing. The one- and two-argument constructors fall back to the platform horizontal
 * style.
 */
package com.meltalin.fame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that writes its percentage in the middle of the bar.
 */
public class MyProgressBar extends ProgressBar {
    private Paint paint;

    public MyProgressBar(Context context) {
        this(context, null);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Twelve scaled pixels, so the text follows the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Out of the bar's maximum, e.g. 30 of 100 reads "30%".
        String text = (getMax() > 0 ? getProgress() * 100 / getMax() : 0) + "%";
        // Starts the text half the spare width in from the left, which centres it horizontally.
        float x = (getWidth() - paint.measureText(text)) / 2;
        // Ascent is negative, so this centres the text vertically, e.g. height 40, ascent -11,
        // descent 3 gives a baseline y = (40 - 3 + 11) / 2 = 24.
        float y = (getHeight() - paint.descent() - paint.ascent()) / 2;
        canvas.drawText(text, x, y, paint);
    }
}
