/*
 * Bottom sheet offering camera, album or cancel. Each entry reports source 0, 1 or 2 to the
 * SourceListener and then dismisses the popup. showAtBottom dims the activity, and dismissal
 * undims it. The hosting activity must pass its activity results to handleResult, which, for
 * request code 9001, turns the returned image URI into a path and opens CropPreviewActivity with
 * it.
 */
package com.meltalin.fame.view;

import android.app.Activity;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.activity.crop.CropPreviewActivity;

public class PhotoPopupWindow extends DimPopupWindow {
    private Activity activity;
    SourceListener listener;

    public PhotoPopupWindow(Activity activity, SourceListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;

        LayoutInflater inflater =
                (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.view_photo_popup_window, null);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.PhotoPopupWindow);
        // Uses the inherited context field, which the super constructor set to this same activity.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color
                .common_popup_window_bg)));
        // Replaces the dismiss listener installed by the parent with one that also sets the
        // opacity back to 1.
        setOnDismissListener(new PhotoDismissListener(this));
        TextView textView = (TextView) contentView.findViewById(R.id.camera);
        textView.setOnClickListener(new CameraClickListener(this));
        textView = (TextView) contentView.findViewById(R.id.album);
        textView.setOnClickListener(new AlbumClickListener(this));
        textView = (TextView) contentView.findViewById(R.id.cancel);
        textView.setOnClickListener(new PhotoCancelClickListener(this));
    }

    /**
     * 底部出现
     */
    public void showAtBottom() {
        // Dims before showing; PhotoDismissListener undoes it on dismiss.
        setDimmed(true);
        View parent = new View(activity);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 处理返回结果，在弹窗所在的activity处理回调
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for request code 9001 are handled; everything else is ignored.
        if (requestCode == 9001 && resultCode == Activity.RESULT_OK) {
            String path = getPathFromUri(data.getData());
            final Intent intent = new Intent(activity, CropPreviewActivity.class);
            // The crop screen receives from = 1 and the resolved imagePath.
            intent.putExtra("from", 1);
            intent.putExtra("imagePath", path);
            activity.startActivity(intent);
        }
    }

    private String getPathFromUri(Uri uri) {
        String path = "";
        if (null != uri && !TextUtils.isEmpty(uri.toString())) {
            path = uri.toString();
            if (path.startsWith("content://")) {
                String[] proj = {MediaStore.Images.Media.DATA};
                CursorLoader loader = new CursorLoader(activity, uri, proj, null, null, null);
                // Called directly, so the query runs on the calling thread.
                Cursor cursor = loader.loadInBackground();
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // Only the first row of the result is read.
                cursor.moveToFirst();
                path = cursor.getString(column_index);
                cursor.close();
            } else if (path.startsWith("file://")) {
                path = path.replace("file://", "");
            }
        }
        return path;
    }

    /**
     * Also called on cancel, before the popup is dismissed.
     */
    public interface SourceListener {
        /**
         * 相机是0，图库是1，关闭是2
         */
        void onSourceSelected(int source);
    }
}
