// Stand-in for the old Android support library's PagerAdapter (not served by Maven Central),
// which material-calendarview 1.4.3 extends: the AndroidX PagerAdapter under its old name.
package android.support.v4.view;

public abstract class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
}
