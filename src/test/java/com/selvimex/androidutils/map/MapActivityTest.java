/*
 * Starts the map activity under Robolectric with a position and a title in its intent, collects
 * every text shown in its window, and checks that a real position yields the camera line and
 * exactly one marker line, while the position 0,0 yields no marker line.
 */
package com.selvimex.androidutils.map;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    /**
     * Walks the view tree depth first, adding a TextView's text before descending into the
     * children of any ViewGroup, so the list follows the tree's order.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private List<String> screen(double lat, double lng) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putExtra("latitude", lat).putExtra("longitude", lng).putExtra("title", "Dealer location");
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        // Runs pending main-looper tasks so work posted during setup has finished before the views
        // are read.
        ShadowLooper.idleMainLooper();
        List<String> out = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), out);
        return out;
    }

    @Test
    public void aGivenPositionGetsAMarkerAndTheCameraMovesToItButNoPositionShowsNoMarker() {
        List<String> shown = screen(41.5868, -93.625);
        assertTrue(shown.contains("Dealer location"));
        // The camera text carries five decimals, so 41.5868 appears as 41.58680 and -93.625 as
        // -93.62500; the whole list is the failure message.
        assertTrue(shown.toString(), shown.contains("Map at (41.58680, -93.62500) zoom 5.0"));
        int markers = 0;
        for (String s : shown) if (s.startsWith("Marker:")) markers++;
        assertEquals(1, markers);

        // The 0,0 position is the no-position case; each text is checked on its own and named in
        // the failure message.
        List<String> none = screen(0, 0);
        for (String s : none) assertTrue(s, !s.startsWith("Marker:"));
    }
}
