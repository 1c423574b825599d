/*
 * A bitmap-drawn on/off switch whose thumb follows the finger while pressed and snaps to one end
 * on release. The view is its own touch listener: touch handling updates pressed, checked and
 * thumbX, then invalidates. onDraw picks the background from thumbX and places the thumb from
 * those three fields. A release reports the state through OnChangedListener, while setChecked
 * changes the state without calling the listener.
 */
package com.meltalin.fame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meltalin.fame.R;
import com.meltalin.fame.util.DensityUtil;

public class SettingSwitch extends View implements View.OnTouchListener {

	private Paint paint;
	private Bitmap bgOn, bgOff;
	private Bitmap thumb;
	private float thumbX;
	private float downX;
	private boolean pressed = false;
	private boolean checked = false;
	private int thumbInset;

	public interface OnChangedListener {
		public void onChanged(SettingSwitch settingSwitchView,
				boolean checkState);
	}

	private OnChangedListener onChangedListener;

	public SettingSwitch(Context context) {
		super(context);
		paint = new Paint();
		init();
	}

	public SettingSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		init();
	}

	public void init() {
		// 1.获取图片
		bgOn = BitmapFactory.decodeResource(getResources(),
				R.drawable.setting_switch_bg_g);
		bgOff = BitmapFactory.decodeResource(getResources(),
				R.drawable.setting_switch_bg_b);
		thumb = BitmapFactory.decodeResource(getResources(),
				R.drawable.setting_switch_bt_w);
		thumbInset = DensityUtil.dpToPx(getContext(), 3);
		// 2.监听拖动事件
		setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The bitmaps are centred vertically; the division is done in ints, so an odd difference
		// rounds down.
		float top = (getHeight() - bgOn.getHeight()) / 2;
		// 3.绘制背景
		if (thumbX < (bgOn.getWidth() / 2)) {
			canvas.drawBitmap(bgOff, 0, top, paint);
		} else {
			canvas.drawBitmap(bgOn, 0, top, paint);
		}
		// 4.绘制thumb
		float newLeft;
		// While pressed, the thumb is centred on the finger and shifted left by thumbInset, and a
		// finger past the track end pins it there. When not pressed, the position comes only from
		// checked.
		if (pressed) {
			if (thumbX >= bgOn.getWidth()) {
				newLeft = bgOn.getWidth() - (thumb.getWidth() / 2) + thumbInset;
			} else {
				newLeft = thumbX - (thumb.getWidth() / 2) - thumbInset;
			}
		} else {
			newLeft = checked ? (bgOn.getWidth() - thumb.getWidth())
					+ thumbInset : 0 - thumbInset;
		}
		// The thumb is clamped to the track so it overhangs each end by thumbInset. For example,
		// track 100, thumb 40 and inset 6 give a range of -6 to 66.
		if (newLeft < 0) {
			newLeft = 0 - thumbInset;
		} else if (newLeft > (bgOn.getWidth() - thumb.getWidth())) {
			newLeft = (bgOn.getWidth() - thumb.getWidth()) + thumbInset;
		}
		canvas.drawBitmap(thumb, newLeft, top, paint);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 点击区域在on/off图片内才接受事件
			if (event.getX() > bgOff.getWidth()
					|| event.getY() > bgOff.getHeight()) {
				// Refusing the down event here means no later events of that gesture reach this
				// listener.
				return false;
			}
			pressed = true;
			downX = event.getX();
			thumbX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			thumbX = event.getX();
			break;
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			// A cancel keeps the current state and sends the thumb back to the end that matches
			// it.
			thumbX = checked ? bgOn.getWidth() : 0;
			break;
		case MotionEvent.ACTION_UP:
			pressed = false;
			// The new state depends only on which half of the track the finger leaves on, not on
			// how far it moved, so a tap on the right half turns the switch on.
			if (event.getX() >= (bgOn.getWidth() / 2)) {
				checked = true;
				thumbX = (bgOn.getWidth() - thumb.getWidth()) + thumbInset;
			} else {
				checked = false;
				thumbX = 0 - thumbInset;
			}
			// The listener is called on every release, even when checked did not change.
			if (onChangedListener != null) {
				onChangedListener.onChanged(SettingSwitch.this, checked);
			}
			break;
		}
		invalidate();
		// Returns true so the rest of the gesture arrives here.
		return true;
	}

	public void setOnChangedListener(OnChangedListener onChangedListener) {
		this.onChangedListener = onChangedListener;
	}

	public void setChecked(boolean checked) {
		if (checked) {
			// thumbX only affects the background choice here, because onDraw places an unpressed
			// thumb from checked.
			thumbX = bgOff.getWidth();
		} else {
			thumbX = 0;
		}
		this.checked = checked;
		invalidate();
	}
}
