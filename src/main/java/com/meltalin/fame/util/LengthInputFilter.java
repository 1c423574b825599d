/*
 * Limits text input by a weighted length in which wide characters count as 2 and others as 1.
 * Insertions that would exceed maxLength are trimmed or rejected, and the outcome is reported to
 * an optional Callback.
 */
package com.meltalin.fame.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 类描述：发布文字输入长度筛选
 */
public class LengthInputFilter implements InputFilter {
    public interface Callback {
        void onInputRejected(CharSequence source);

        void onRemainingChanged(int remaining);
    }

    private int maxLength;
    private Callback listener;

    public LengthInputFilter(int length) {
        this.maxLength = length;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence sourceRemoved = dest.subSequence(dstart, dend);
        int lengthRemovedSource = calcLength(sourceRemoved.toString());

        int lengthDest = calcLength(dest.toString());
        int lengthSource = calcLength(source.subSequence(start, end).toString());

        // This is the budget left once the replaced span is taken out of the current text, before
        // the new source is counted. For example, max 10 and dest abc with nothing replaced gives
        // 7.
        int remaining = maxLength - (lengthDest - lengthRemovedSource);

        if (listener != null) {
            listener.onRemainingChanged(remaining);
        }

        if (remaining <= 0) {
            if (listener != null) {
                listener.onInputRejected(source);
                listener.onRemainingChanged(0);
            }
            return "";
        } else if (remaining < lengthSource) {
            // Keeps the longest prefix that fits. With 7 left, 你好世界 adds 2, 4, 6, 8 and breaks at
            // the fourth character, keeping 你好世 with weight 6.
            int i = start, size = 0;
            for (; i <= end; i++) {
                size += isWideChar(source.charAt(i)) ? 2 : 1;
                if (remaining < size) {
                    break;
                }
            }

            CharSequence subSeq = source.subSequence(start, i);
            if (listener != null) {
                listener.onInputRejected(source);
                listener.onRemainingChanged(0);
            }

            return subSeq;

        } else {
            // Returning null tells the framework to accept the source unchanged.
            return null;
        }
    }

    public void setCallback(Callback l) {
        this.listener = l;
    }

    public static boolean isEmpty(String value) {
        return value == null || "".equals(value);
    }

    public static int calcLength(String s) {
        if (isEmpty(s)) return 0;

        int length = s.length();
        for (int i = 0, size = s.length(); i < size; i++) {
            if (isWideChar(s.charAt(i))) {
                length++;
            }
        }

        return length;
    }

    // 非ASCII可见字符且非半角片假名的字符按两个长度计算
    public static boolean isWideChar(char c) {
        // Printable ASCII and half-width katakana count as 1. Everything else, including control
        // characters below 0x20, counts as 2.
        return (c < 0x0020 || c > 0x007F) && (c < 0xFF61 || c > 0xFF9F);
    }

}
