/*
 * Stand-in for the native image blur library com.lhkj.blurdemo.jni.ImageBlur (a JNI library that
 * no registry serves), rebuilt in Java: a box blur, run three times over rows and columns, which
 * comes close to a Gaussian blur of the same radius.
 */
package com.lhkj.blurdemo.jni;

import android.graphics.Bitmap;

public class ImageBlur {

	private static final int PASSES = 3;

	/**
	 * Blurs the given mutable bitmap in place; each pixel becomes the mean of the pixels within
	 * radius of it (edges repeat the border pixel).
	 */
	public static void blurBitMap(Bitmap bitmap, int radius) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (w == 0 || h == 0 || radius < 1) {
			return;
		}
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		for (int i = 0; i < PASSES; i++) {
			boxBlur(pixels, tmp, w, h, radius, 1, w);
			boxBlur(tmp, pixels, h, w, radius, w, 1);
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
	}

	/**
	 * One pass of a running-sum box blur along lines of length len (step apart within a line,
	 * lineStep apart between lines), from src into dst.
	 */
	private static void boxBlur(int[] src, int[] dst, int len, int lines, int radius, int step,
			int lineStep) {
		int div = radius * 2 + 1;
		int half = div / 2;
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = src[base + clamp(i, len) * step];
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int i = 0; i < len; i++) {
				// Rounded, so that the passes don't darken the image.
				dst[base + i * step] = (a + half) / div << 24 | (r + half) / div << 16
						| (g + half) / div << 8 | (b + half) / div;
				int in = src[base + clamp(i + radius + 1, len) * step];
				int out = src[base + clamp(i - radius, len) * step];
				a += (in >>> 24) - (out >>> 24);
				r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				b += (in & 0xff) - (out & 0xff);
			}
		}
	}

	private static int clamp(int i, int len) {
		return i < 0 ? 0 : (i >= len ? len - 1 : i);
	}
}
