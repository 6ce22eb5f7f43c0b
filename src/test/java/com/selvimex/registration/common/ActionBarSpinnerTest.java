/*
 * Checks that ActionBarSpinner reports, through setOnItemSelectedEvenIfUnchangedListener, every
 * setSelection call, including one that repeats the current position. The initial selection made
 * when the spinner is first laid out must not be reported.
 */
package com.selvimex.registration.common;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActionBarSpinnerTest {

    @Test
    public void everySectionPickedIsToldAlsoTheCurrentOneButNotTheFirstLayout() {
        ActionBarSpinner spinner = new ActionBarSpinner(RuntimeEnvironment.getApplication());
        spinner.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_spinner_item,
                Arrays.asList("Registration", "Customer", "Warranty")));
        final List<Integer> picked = new ArrayList<>();
        spinner.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                picked.add(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Measuring and laying out the spinner, then idling the main looper, runs the first-layout
        // selection of position 0. The empty list asserted next shows that this selection was not
        // reported.
        spinner.measure(0, 0);
        spinner.layout(0, 0, 200, 50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ArrayList<Integer>(), picked);

        spinner.setSelection(2);
        // Selecting position 2 a second time is still reported, which is why the expected list
        // holds 2 twice.
        spinner.setSelection(2);
        // A selection made without animation is reported as well, giving the final list [2, 2, 0].
        spinner.setSelection(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(2, 2, 0), picked);
    }
}
