package com.meltalin.fame;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources that aapt builds carry the ids that the given R classes were compiled with. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void splashBackgroundColourResolvesThroughBothRClasses() {
        android.content.res.Resources resources = RuntimeEnvironment.getApplication().getResources();
        assertEquals(0xFFF2F2F2, resources.getColor(R.color.common_bg));
        assertEquals(0xFFF2F2F2, resources.getColor(com.meltalin.fame.lib.R.color.common_bg));
    }
}
