/*
 * Builds Agco_MainActivity with Robolectric and runs it through setup. It then checks that the
 * first child of the content frame is a FrameLayout, which shows that the activity's layout was
 * inflated.
 */
package com.selvimex.agco.activity;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Agco_MainActivityTest {
    @Test
    public void inflatesItsLayoutFromTheAppResources() {
        Agco_MainActivity activity = Robolectric.buildActivity(Agco_MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
    }
}
