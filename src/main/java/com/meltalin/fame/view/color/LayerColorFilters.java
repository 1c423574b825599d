package com.meltalin.fame.view.color;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Picks three colours out of a picture for the layers of a LayersImageView: the picture's most
 * common colour, then the most common colour that stands apart from it, then one that stands apart
 * from both.
 */
public class LayerColorFilters {
    // Two colours closer than this (RGB distance) count as the same.
    private static final int MIN_DISTANCE = 80;
    private static final int SAMPLE_SIZE = 48;

    private int primaryColor;
    private int secondaryColor;
    private int detailColor;

    public LayerColorFilters(Bitmap bitmap) {
        Bitmap sample = Bitmap.createScaledBitmap(bitmap, SAMPLE_SIZE, SAMPLE_SIZE, false);
        int[] pixels = new int[SAMPLE_SIZE * SAMPLE_SIZE];
        sample.getPixels(pixels, 0, SAMPLE_SIZE, 0, 0, SAMPLE_SIZE, SAMPLE_SIZE);
        if (sample != bitmap) {
            sample.recycle();
        }

        // Buckets of 16 levels per channel; each keeps a count and channel sums for its average.
        int[] counts = new int[4096];
        long[][] sums = new long[4096][3];
        for (int pixel : pixels) {
            if (Color.alpha(pixel) < 128) {
                continue;
            }
            int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
            int key = (r >> 4) << 8 | (g >> 4) << 4 | (b >> 4);
            counts[key]++;
            sums[key][0] += r;
            sums[key][1] += g;
            sums[key][2] += b;
        }

        primaryColor = mostCommon(counts, sums, null, null, Color.GRAY);
        // A dark picture falls back to light layers, a light one to dark layers.
        boolean dark = luminance(primaryColor) < 128;
        secondaryColor = mostCommon(counts, sums, primaryColor, null, dark ? Color.WHITE : Color.BLACK);
        detailColor = mostCommon(counts, sums, primaryColor, secondaryColor,
                dark ? Color.LTGRAY : Color.DKGRAY);
    }

    private static int mostCommon(int[] counts, long[][] sums, Integer away1, Integer away2, int fallback) {
        int best = -1;
        int bestColor = fallback;
        for (int key = 0; key < counts.length; key++) {
            int n = counts[key];
            if (n == 0 || n <= best) {
                continue;
            }
            int color = Color.rgb((int) (sums[key][0] / n), (int) (sums[key][1] / n), (int) (sums[key][2] / n));
            if ((away1 != null && distance(color, away1) < MIN_DISTANCE)
                    || (away2 != null && distance(color, away2) < MIN_DISTANCE)) {
                continue;
            }
            best = n;
            bestColor = color;
        }
        return bestColor;
    }

    private static double distance(int a, int b) {
        int dr = Color.red(a) - Color.red(b);
        int dg = Color.green(a) - Color.green(b);
        int db = Color.blue(a) - Color.blue(b);
        return Math.sqrt(dr * dr + dg * dg + db * db);
    }

    private static int luminance(int color) {
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public int getDetailColor() {
        return detailColor;
    }
}
