package com.selvimex.locator.common;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ListView;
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

    public static class HostActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.display_location_result);
            setContentView(container);
        }
    }

    @Test
    public void openingTheLocatorShowsTheServiceCentersToCall() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        LocatorSpecs.getInstance().initLocatorSpecs(activity, R.id.display_location_result, null, null);
        ShadowLooper.idleMainLooper();

        ListView centers = activity.findViewById(R.id.locatorHelpList);
        assertEquals(2, centers.getAdapter().getCount());
        TextView name = centers.getAdapter().getView(0, null, centers).findViewById(R.id.txtScName);
        assertEquals("North Fields Service Center", name.getText().toString());
    }
}
