/*
 * Bottom-anchored popup that shows one image loaded by URL through Universal Image Loader; a tap
 * on the image closes it through PicturePopupDismissListener.
 */
package com.meltalin.fame.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.meltalin.fame.R;
import com.meltalin.fame.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 展示图片的弹出框
 */
@SuppressWarnings("deprecation")
public class PicturePopupWindow extends DimPopupWindow {

    public PicturePopupWindow(Context context, String imageUrl) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View shareView = inflater.inflate(
                R.layout.view_show_pictures_popup_window, null);
        setContentView(shareView);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Unlike the other popups here, this one sets a solid background color, and show() never
        // calls setDimmed, so the screen behind is not dimmed.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.common_popup_window_bg)));

        ImageView showPictureView = (ImageView) findView(shareView, R.id.show_picture);
        // Loading is asynchronous and uses the same display options as video covers, so the popup
        // can appear before the image arrives.
        ImageLoader.getInstance().displayImage(imageUrl, showPictureView,
                ImageLoaderUtils.createVideoOptions());
        showPictureView.setOnClickListener(new PicturePopupDismissListener(this));
}

    public void show() {
        showAtLocation(new View(context), Gravity.BOTTOM, 0, 0);
    }

}
