/*
 * Checks NavigationHandler's fragment navigation on a minimal host activity whose only view is a
 * container with id 1234. It covers adding fragments with or without a back stack entry and
 * passing arguments. It also covers clearing the back stack, tagging fragments by class name,
 * resetting the stack at level one, and keeping two copies of one screen apart by a smart-block
 * suffix. The same handler comes from getInstance in each test.
 */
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

    /**
     * The container gets id 1234 so every navigate call can place fragments in it.
     */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme is set before super.onCreate, since an AppCompatActivity needs
            // it in place at creation.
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

        // The trailing false places the first fragment without a back stack entry, so it stays as
        // the bottom screen.
        nav.navigateToFragment(1234, fm, fm.beginTransaction(), first, null, false);
        // The five-argument call adds a back stack entry and attaches the bundle as the fragment's
        // arguments.
        nav.navigateToFragment(1234, fm, fm.beginTransaction(), second, args);

        // Only the second navigation was recorded on the back stack.
        assertEquals(1, fm.getBackStackEntryCount());
        assertSame(second, nav.getCurrentFragment());
        assertEquals("x", second.getArguments().getString("SELECTED"));

        // Clearing pops every entry, which brings back the first fragment that was never on the
        // stack.
        nav.clearBackStack(fm);
        assertEquals(0, fm.getBackStackEntryCount());
        assertSame(first, fm.findFragmentById(1234));
    }

    public static class Home extends Fragment {
    }

    public static class Summary extends Fragment {
    }

    @Test
    public void screensAreFoundByTheirClassNameAndAFirstLevelScreenEmptiesTheBackStack() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FragmentManager fm = host.getSupportFragmentManager();
        NavigationHandler nav = NavigationHandler.getInstance();
        // The four-argument call records every navigation, so two copies of the same screen give
        // two entries.
        nav.navigateToFragment(1234, fm, fm.beginTransaction(), new Summary());
        nav.navigateToFragment(1234, fm, fm.beginTransaction(), new Summary());
        assertEquals(2, fm.getBackStackEntryCount());
        // the screens look fragments up by the class's full name (findFragmentByTag("com....X"))
        assertEquals(Summary.class.getName(), fm.getBackStackEntryAt(1).getName());

        Home home = new Home();
        // Level 1 empties the back stack before the fragment is shown, and it is tagged with its
        // class name.
        nav.navigateToFragment(1234, fm, fm.beginTransaction(), home, 1);
        assertEquals(0, fm.getBackStackEntryCount());
        assertSame(home, fm.findFragmentByTag(Home.class.getName()));
    }

    @Test
    public void theSameScreenOfTwoSmartBlocksIsToldApart() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FragmentManager fm = host.getSupportFragmentManager();
        NavigationHandler nav = NavigationHandler.getInstance();
        Summary manuals = new Summary();
        // The smart block name is appended to the class name in the tag, so both Summary copies
        // are kept apart.
        nav.navigateExistingFragmentWithDifferentSmartBlock(1234, fm, fm.beginTransaction(), manuals, "SB_OPERATORMANUALS");
        Summary faults = new Summary();
        nav.navigateExistingFragmentWithDifferentSmartBlock(1234, fm, fm.beginTransaction(), faults, "SB_FAULTS");
        assertSame(faults, fm.findFragmentByTag(Summary.class.getName() + "SB_FAULTS"));
        // Popping the faults screen brings back the manuals copy, still findable under its own
        // suffixed tag.
        fm.popBackStackImmediate();
        assertSame(manuals, fm.findFragmentByTag(Summary.class.getName() + "SB_OPERATORMANUALS"));
    }
}
