package com.selvimex.androidutils.actionbar;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class NavigationHandlerTest {

    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(1234);
            setContentView(container);
        }
    }

    @Test
    public void screensStackUpAndBackStackClearingLeavesTheFirstOne() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FragmentManager fm = host.getSupportFragmentManager();
        NavigationHandler nav = NavigationHandler.getInstance();
        Fragment first = new Fragment();
        Fragment second = new Fragment();
        Bundle args = new Bundle();
        args.putString("SELECTED", "x");

        nav.navigateToFragment(1234, fm, fm.beginTransaction(), first, null, false);
        nav.navigateToFragment(1234, fm, fm.beginTransaction(), second, args);

        assertEquals(1, fm.getBackStackEntryCount());
        assertSame(second, nav.getCurrentFragment());
        assertEquals("x", second.getArguments().getString("SELECTED"));

        nav.clearBackStack(fm);
        assertEquals(0, fm.getBackStackEntryCount());
        assertSame(first, fm.findFragmentById(1234));
    }
}
