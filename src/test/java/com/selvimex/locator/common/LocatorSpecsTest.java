/*
 * Puts the locator's first screen into a minimal host activity and checks that the type spinner
 * offers the dealer and service kinds in that order, and that the help link text is shown.
 */
package com.selvimex.locator.common;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.locator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LocatorSpecsTest {

    /**
     * The host provides only a frame carrying the id that LocatorSpecs is told to fill.
     */
    public static class HostActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate because AppCompat widgets need an AppCompat
            // theme when they are inflated.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.display_location_result);
            setContentView(container);
        }
    }

    @Test
    public void openingTheLocatorShowsTheKindsOfLocationToSearch() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The last two arguments are passed as null; the spinner and help link still appear
        // without them.
        LocatorSpecs.getInstance().initLocatorSpecs(activity, R.id.display_location_result, null, null);
        // Idles the main looper so any work the locator posted to it runs before the views are
        // read.
        ShadowLooper.idleMainLooper();

        Spinner kinds = activity.findViewById(R.id.spinner_locator_type);
        assertEquals(2, kinds.getAdapter().getCount());
        assertEquals("Dealer locator", kinds.getAdapter().getItem(0));
        assertEquals("Service locator", kinds.getAdapter().getItem(1));
        TextView help = activity.findViewById(R.id.txt_locator_help);
        assertEquals("Locator Help", help.getText().toString());
    }
}
