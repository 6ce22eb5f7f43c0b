// Stand-in for the old Android support library's SparseArrayCompat (not served by Maven Central),
// which material-calendarview 1.4.3 uses: the AndroidX SparseArrayCompat under its old name.
package android.support.v4.util;

public class SparseArrayCompat<E> extends androidx.collection.SparseArrayCompat<E> {
}
