/*
 * Draws its drawable as a centered square crop masked to a circle, and grows toward screen width
 * as one offset runs from 0 to 1. onMeasure fixes the size-derived factors once, from the first
 * non-zero measured width and height, and builds the cached bitmap. onDraw rebuilds that bitmap if
 * it is missing or recycled. setRadius turns the offset into a circle radius, a view scale and a
 * downward translation.
 */
package com.meltalin.fame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nineoldandroids.view.ViewHelper;
import com.meltalin.fame.util.DensityUtil;

public class SizedImageView extends ImageView {

    /**
     * Current mask radius in pixels; starts at baseRadius and is later set by setRadius.
     */
    private float radius;
    private float baseRadius;
    private float radiusFactor;

    private int measuredWidth = 0;
    private int measuredHeight = 0;

    private Bitmap scaledBitmap;

    /**
     * Extra scale per unit of offset; at offset 1 the view is scaled by screenWidth over its
     * measured width.
     */
    private float scaleStep;
    /**
     * Vertical travel at offset 1: the distance that centers the view within availableHeight.
     */
    private int translationOffset;

    private int screenWidth;
    private int availableHeight;

    public SizedImageView(Context context) {
        this(context, null);
    }

    public SizedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SizedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewCompat.setLayerType(this, 2, null);
        initSizes(context);
    }

    private void initSizes(Context context) {
        this.screenWidth = DensityUtil.getScreenWidth(context);
        this.availableHeight = (DensityUtil.getScreenHeight(context) - DensityUtil.getStatusBarHeight(context));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width-based factors are computed only once; while the measured width is still 0,
        // this block retries on the next measure.
        if (measuredWidth == 0) {
            measuredWidth = getMeasuredWidth();
            // Example: a 1080 px screen and a 270 px measured width give 1080 / 270 − 1 = 3, so
            // setRadius(1) scales the view by 4.
            scaleStep = (float) screenWidth / measuredWidth - 1;
            // sqrt(w²/2) is half the diagonal of a w-wide square, with integer division inside.
            // For w = 270 that is sqrt(36450) ≈ 190.9; times 0.73 this gives about 139.4, a little
            // over half the width, so the circle slightly overruns the square's edges.
            baseRadius = (float) (Math.sqrt(measuredWidth * measuredWidth / 2)) * 0.73f;
            radius = baseRadius;

            // Makes the radius at offset 1 equal half the screen-width square's diagonal minus
            // 0.15 × baseRadius. For 1080 px, 763.7 / 139.4 − 1.15 ≈ 4.33, and setRadius(1) yields
            // 139.4 × 5.33 ≈ 743 px.
            radiusFactor = (float) (Math.sqrt(screenWidth * screenWidth / 2)) / baseRadius - 0.15f - 1;
        }
        if (measuredHeight == 0) {
            measuredHeight = getMeasuredHeight();
            // Example: a 1920 px screen minus a 60 px status bar gives 1860, so a 270 px tall view
            // gets 930 − 135 = 795.
            translationOffset = availableHeight / 2 - measuredHeight / 2;
            // Built here, once the height is known, because the target size depends on both
            // measured dimensions.
            scaledBitmap = getScaledBitmap();
        }
    }

    public void refreshBitmap() {
        scaledBitmap = getScaledBitmap();
    }

    /**
     * Returns null when there is no drawable or when any step throws, for instance when the
     * drawable is not a BitmapDrawable; onDraw then falls back to plain ImageView drawing.
     */
    private Bitmap getScaledBitmap() {
        Bitmap scaledBitmap = null;
        try {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                Bitmap originalBitmap = ((BitmapDrawable) drawable).getBitmap();
                // Working on a copy means the recycle calls below only touch bitmaps made here,
                // never the drawable's own bitmap.
                Bitmap mutableBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                int bWidth = mutableBitmap.getWidth();
                int bHeight = mutableBitmap.getHeight();
                Bitmap croppedBitmap = mutableBitmap;
                // Center-crops to a square on the shorter side: a 400×600 bitmap keeps rows 100 to
                // 499, and a 600×400 one keeps columns 100 to 499.
                if (bHeight > bWidth) {
                    croppedBitmap = Bitmap.createBitmap(mutableBitmap, 0, (bHeight - bWidth) / 2, bWidth, bWidth);
                } else if (bHeight < bWidth) {
                    croppedBitmap = Bitmap.createBitmap(mutableBitmap, (bWidth - bHeight) / 2, 0, bHeight, bHeight);
                }
                // Scaled to the larger measured side, so the cached bitmap is square even when the
                // view is not.
                int target = Math.max(measuredHeight, measuredWidth);
                scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, target, target, true);
                // Intermediates are recycled only when they are not the returned object, which
                // covers a scale or crop that handed back its own input.
                if (mutableBitmap != scaledBitmap) {
                    mutableBitmap.recycle();
                }
                if (croppedBitmap != scaledBitmap) {
                    croppedBitmap.recycle();
                }
            }
        } catch (Exception e) {
            scaledBitmap = null;
        }

        return scaledBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilds the cache lazily when it is missing or recycled; if that still fails, the view
        // draws as a normal ImageView.
        if (scaledBitmap == null || scaledBitmap.isRecycled()) {
            scaledBitmap = getScaledBitmap();
            if (scaledBitmap == null || scaledBitmap.isRecycled()) {
                super.onDraw(canvas);
                return;
            }
        }

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawARGB(0, 0, 0, 0);

        // The circle is centered on the bitmap, not the view, and serves as the mask: the SRC_IN
        // mode below keeps bitmap pixels only where the circle was painted.
        canvas.drawCircle(scaledBitmap.getWidth() / 2, scaledBitmap.getHeight() / 2, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Source and destination are both the bitmap's bounds, so the bitmap is drawn 1:1 from the
        // view's top-left corner.
        canvas.drawBitmap(scaledBitmap, rect, rect, paint);
    }

    /**
     * Offset 0 gives the resting circle and 1 gives the full scale and travel. With the numbers
     * above, 0.5 gives a radius of 139.4 × (0.5 × 4.33 + 1) ≈ 441, a scale of 2.5 and a
     * translation of about 397 px.
     */
    public void setRadius(float vertialOffset) {
        radius = baseRadius * (vertialOffset * radiusFactor + 1);
        invalidate();

        float scale = 1 + vertialOffset * scaleStep;
        // Both pivots use half the width, which is the center when the view is square like the
        // bitmap it draws.
        ViewHelper.setPivotX(this, measuredWidth / 2);
        ViewHelper.setPivotY(this, measuredWidth / 2);
        ViewHelper.setScaleX(this, scale);
        ViewHelper.setScaleY(this, scale);
        ViewHelper.setTranslationY(this, vertialOffset * translationOffset);
    }

}
