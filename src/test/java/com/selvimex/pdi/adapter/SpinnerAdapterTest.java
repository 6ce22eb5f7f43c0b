/*
 * Builds a SpinnerAdapter on a bare AppCompatActivity with two labels and a matching array of
 * flags. It checks that a "true" flag shows the row red and a "false" one leaves it black, using
 * the closed view for one row and the drop-down view for the other.
 */
package com.selvimex.pdi.adapter;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.pdi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** The questions of a field group, asked one at a time: those the validation reported show red. */
@RunWith(RobolectricTestRunner.class)
public class SpinnerAdapterTest {

    @Test
    public void questionsWithAValidationErrorShowRed() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // Set before setup, because AppCompat views need an AppCompat theme when the activity is
        // created.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        AppCompatActivity activity = controller.setup().get();
        // Labels and flags are paired by index; the second label carries HTML bold tags, and the
        // assertion below expects only its plain text shown.
        SpinnerAdapter adapter = new SpinnerAdapter(activity, new String[] { "Oil level", "<b>Lights</b>" }, new String[] { "false", "true" });
        FrameLayout parent = new FrameLayout(activity);

        TextView first = (TextView) adapter.getView(0, null, parent).findViewById(android.R.id.text1);
        // The drop-down path is used for the second row so both of the adapter's view methods are
        // covered.
        TextView second = (TextView) adapter.getDropDownView(1, null, parent).findViewById(android.R.id.text1);

        assertEquals("Oil level", first.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.black), first.getCurrentTextColor());
        assertEquals("Lights", second.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.red), second.getCurrentTextColor());
    }
}
