/*
 * Stacks three image layers from one inflated layout and tints each with a colour taken from a
 * supplied bitmap. All constructors funnel into initViews, which caches the three ImageView
 * references that setBitmap later uses. setBitmap builds a LayerColorFilters from the bitmap and
 * applies its primary, secondary and detail colours in MULTIPLY mode, so each layer's own pixels
 * are darkened toward that colour rather than replaced by it.
 */
package com.meltalin.fame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltalin.fame.R;
import com.meltalin.fame.view.color.LayerColorFilters;

/**
 * 动态完成图片着色工作.
 */
public class LayersImageView extends FrameLayout {

    private ImageView primaryImage;
    private ImageView secondaryImage;
    private ImageView detailImage;

    public LayersImageView(Context context) {
        this(context, null);
    }

    public LayersImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayersImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as the root attaches the inflated children directly to this FrameLayout, so
        // the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_layers_image_view, this);

        primaryImage = (ImageView) findViewById(R.id.image_primary);
        secondaryImage = (ImageView) findViewById(R.id.image_secondary);
        detailImage = (ImageView) findViewById(R.id.image_detail);
    }

    public void setBitmap(Bitmap bitmap) {
        // A null or recycled bitmap returns early, leaving whatever tints were applied before.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        LayerColorFilters coloredFilters = new LayerColorFilters(bitmap);
        primaryImage.setColorFilter(coloredFilters.getPrimaryColor(), PorterDuff.Mode.MULTIPLY);
        secondaryImage.setColorFilter(coloredFilters.getSecondaryColor(), PorterDuff.Mode.MULTIPLY);
        detailImage.setColorFilter(coloredFilters.getDetailColor(), PorterDuff.Mode.MULTIPLY);
    }
}
