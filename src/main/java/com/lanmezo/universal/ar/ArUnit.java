/*
 * Formats a distance in meters as metric or imperial text. METRIC rounds to whole centimeters and
 * switches to meters with two decimals once the value reaches 100 cm. IMPERIAL splits the distance
 * into feet and inches and shows the inch remainder as the nearest eighth, using a Unicode
 * fraction glyph. When that remainder is within a sixteenth of a whole inch, it carries into the
 * next inch or foot.
 */
package com.lanmezo.universal.ar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

public enum ArUnit {
  METRIC {
    @Override public String format(@NonNull Locale locale, double meters) {
      // Rounds before comparing, e.g. 0.994 m gives "99 cm" but 0.996 m rounds to 100 and gives
      // "1.00 m"; the decimal separator follows the locale.
      final int cm = (int) Math.round(meters * 100d);
      return cm < 100d ? String.format(locale, "%d cm", cm)
          : String.format(locale, "%.2f m", (float) cm / 100f);
    }
  },
  IMPERIAL {
    private static final double EIGHTH = 1d / 8d;
    private static final double HALF_EIGHTH = EIGHTH / 2d;

    @Override public String format(@NonNull Locale locale, double meters) {
      // Worked example for 1 m: feet ≈ 3.2808, so f = 3; inches ≈ 0.2808 / 0.08333 ≈ 3.37, so i =
      // 3; fraq ≈ 0.37 falls in the ⅜ band, giving "3′ 3 ⅜″".
      double feet = meters / 0.3048d;
      int f = (int) feet;
      double inches = (feet - (double) f) / 0.08333d;
      int i = (int) inches;
      double fraq = inches - (double) i;
      // A remainder of at least 15/16 rounds up to the next whole inch, and 11 inches wraps to 0
      // with a carried foot; fraction() returns null for that same range, so no glyph is shown.
      if (shouldRoundUp(fraq)) {
        if (i == 11) {
          f++;
        }
        i = (i + 1) % 12;
      }
      // Negative input truncates to negative or zero parts, which are clamped to 0; the negative
      // remainder also yields no glyph, so -1 m formats as "0″".
      f = Math.max(0, f);
      i = Math.max(0, i);
      final String fraction = fraction(fraq);
      // Zero feet or zero inches are left out of the text, except that a distance with no feet,
      // inches or fraction still prints "0″".
      if (f == 0) {
        if (i == 0) {
          return fraction == null ? String.format(locale, "%d″", 0) : String.format(locale, "%s″", fraction);
        } else if (fraction == null) {
          return String.format(locale, "%d″", i);
        } else {
          return String.format(locale, "%d %s″", i, fraction);
        }
      } else {
        if (i == 0) {
          if (fraction == null) {
            return String.format(locale, "%d′", f);
          } else {
            return String.format(locale, "%d′ %s″", f, fraction);
          }
        } else {
          if (fraction == null) {
            return String.format(locale, "%d′ %d″", f, i);
          } else {
            return String.format(locale, "%d′ %d %s″", f, i, fraction);
          }
        }
      }
    }

    @Nullable
    private String fraction(double fraction) {
      if (fraction >= 1d - HALF_EIGHTH) {
        return null;
      } else if (fraction >= 7d * EIGHTH - HALF_EIGHTH) {
        return "⅞";
      } else if (fraction >= 5d * EIGHTH + HALF_EIGHTH) {
        return "¾";
      } else if (fraction >= 5d * EIGHTH - HALF_EIGHTH) {
        return "⅝";
      } else if (fraction >= 4d * EIGHTH - HALF_EIGHTH) {
        return "½";
      } else if (fraction >= 3d * EIGHTH - HALF_EIGHTH) {
        return "⅜";
      } else if (fraction >= 2d * EIGHTH - HALF_EIGHTH) {
        return "¼";
      } else if (fraction >= EIGHTH - HALF_EIGHTH) {
        return "⅛";
      } else {
        return null;
      }
    }

    // Uses the same bound as fraction()'s upper null case, so a carry always matches a missing
    // glyph.
    private boolean shouldRoundUp(double fraction) {
      return fraction >= 1d - HALF_EIGHTH;
    }
  };

  public abstract String format(@NonNull Locale locale, double meters);
}
