package com.meltalin.fame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The nickname field's limit (12, a wide character counting two) as the profile screens set it. */
@RunWith(RobolectricTestRunner.class)
public class LengthInputFilterTest {

    private final LengthInputFilter filter = new LengthInputFilter(12);

    @Test
    public void wideCharactersCountTwice() {
        assertEquals(0, LengthInputFilter.calcLength(null));
        assertEquals(4, LengthInputFilter.calcLength("ab\u4e2d"));
    }

    @Test
    public void insertionIsCutWhereItNoLongerFits() {
        SpannableStringBuilder dest = new SpannableStringBuilder("abcdefgh");
        // 4 left: "\u4e2d\u6587" (4) fits, the third wide character does not.
        CharSequence kept = filter.filter("\u4e2d\u6587\u5b57", 0, 3, dest, 8, 8);
        assertEquals("\u4e2d\u6587", kept.toString());
        assertNull(filter.filter("ab", 0, 2, dest, 8, 8));
        assertEquals("", filter.filter("x", 0, 1, new SpannableStringBuilder("abcdefghijkl"), 12, 12));
    }
}
