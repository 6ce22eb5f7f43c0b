/*
 * Starts the tech-ready feature inside a bare test activity and checks the fragment it puts in
 * place. The nested Host activity supplies only a frame with a known id. The test passes that id
 * to the feature's singleton entry point, then looks up the fragment, the back stack and the first
 * views.
 */
package com.selvimex.techready.common;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selvimex.techready.R;
import com.selvimex.techready.fragment.TechReadyHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TechReadySpecsTest {

    /**
     * Minimal host whose only content is a container with id 4321, the same number the test passes
     * in and looks up.
     */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme must be set before super.onCreate; AppCompat views inflated without an
            // AppCompat theme throw.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(4321);
            setContentView(container);
        }
    }

    @Test
    public void startOpensTheHomeScreenInTheContainerOnTheBackStack() {
        // setup() runs create, start and resume, so the fragment manager can commit transactions
        // right away.
        Host host = Robolectric.buildActivity(Host.class).setup().get();

        // The two trailing arguments are left null; the container id tells the feature where to
        // put its first screen.
        TechReadySpecs.getInstance().intTechReadySpecs(host, 4321, null, null);

        Fragment shown = host.getSupportFragmentManager().findFragmentById(4321);
        assertTrue(shown instanceof TechReadyHomeFragment);
        // A count of one shows that opening the home screen was added to the back stack, so Back
        // can pop it.
        assertEquals(1, host.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(host.getString(R.string.locale_label_tech_ready_desc1),
                ((TextView) shown.getView().findViewById(R.id.techReadyDesc1)).getText().toString());
        // The main area spinner starts with its blank row only.
        assertEquals(1, ((Spinner) shown.getView().findViewById(R.id.techReadyMainAreaSpinner)).getAdapter().getCount());
    }
}
