/*
 * Turns a location into a degrees-minutes-seconds string such as 48°51'30.2"N, 2°17'40.2"W.
 * toDmsStringStyled reads the comma preference and the app resources from Application, splits each
 * absolute coordinate with toDegreesMinutesSeconds, and chooses hemisphere letters from the signs.
 * The other two entry points only settle the includeUnicode flag before calling it.
 */
package me.isword.mapscoordinates.format;

import android.content.res.Resources;

import me.isword.mapscoordinates.Application;
import me.isword.mapscoordinates.PreferenceStore;
import me.isword.mapscoordinates.R;
import me.isword.mapscoordinates.TitleAndLocation;

public final class DmsFormatter {
  public static final String toDmsString(TitleAndLocation location) {
    return toDmsStringStyled(location, true);
  }

  /**
   * Format as degrees, minutes, seconds
   */
  public static String toDmsStringStyled$default(TitleAndLocation location, boolean includeUnicode, int mask, Object marker) {
    // Bit 0 of mask means the caller left includeUnicode out, so the value passed is replaced by
    // false; CoordinateFormatter passes 1.
    if ((mask & 1) != 0) {
      includeUnicode = false;
    }

    return toDmsStringStyled(location, includeUnicode);
  }

  // When includeUnicode is true the hemisphere letter follows each value, otherwise it precedes it.
  public static final String toDmsStringStyled(TitleAndLocation location, boolean includeUnicode) {
    PreferenceStore prefs = Application.Companion.getPreferenceStore();

    if (prefs == null) {
      return "";
    } else {
      Resources res = Application.Companion.getAppResources();

      if (res == null) {
        return "";
      } else {
        String key = res.getString(R.string.pref_key_include_comma_in_dms);
        // The default true and a null result both give the comma.
        Boolean includeComma = (Boolean) prefs.getPref(key, true);
        String separator;
        if (includeComma != null ? includeComma : true) {
          separator = ",";
        } else {
          separator = "";
        }

        String latHemisphere;
        // Zero counts as north and east, since only values below zero pick S or W.
        if (location.getLatitude() < 0) {
          latHemisphere = "S";
        } else {
          latHemisphere = "N";
        }
        String lonHemisphere;
        if (location.getLongitude() < 0) {
          lonHemisphere = "W";
        } else {
          lonHemisphere = "E";
        }

        Double[] latParts = toDegreesMinutesSeconds(location.getLatitude());
        double latDegrees = latParts[0];
        double latMinutes = latParts[1];
        double latSeconds = latParts[2];
        Double[] lonParts = toDegreesMinutesSeconds(location.getLongitude());
        double lonDegrees = lonParts[0];
        double lonMinutes = lonParts[1];
        double lonSeconds = lonParts[2];

        String pattern;
        if (includeUnicode) {
          pattern = "%d\u00b0%02d'%04.1f\"" + latHemisphere + separator + " %d\u00b0%02d'%04.1f\"" + lonHemisphere;
        } else {
          pattern = latHemisphere + "%d\u00b0%02d'%04.1f\"" + separator + " " + lonHemisphere + "%d\u00b0%02d'%04.1f\"";
        }
        // The casts turn the whole-number parts into Integer for %d, which rejects a Double;
        // seconds stay double for %04.1f, so 5.0 prints as 05.0.
        Object[] args = new Object[]{(int) latDegrees, (int) latMinutes, latSeconds, (int) lonDegrees,
            (int) lonMinutes, lonSeconds};
        return String.format(pattern, args);
      }
    }
  }

  // Splits an angle into whole degrees, whole minutes and seconds, ignoring its sign.
  private static final Double[] toDegreesMinutesSeconds(double angle) {
    double abs = Math.abs(angle);
    double degrees = Math.floor(abs);
    double fraction = abs - degrees;
    // For 48.8584: degrees 48, fraction 0.8584, minutes floor(51.504) = 51, seconds (0.8584 -
    // 0.85) * 3600 ≈ 30.24.
    double minutes = Math.floor(fraction * 60);
    double seconds = (fraction - minutes / 60) * 3600;
    // Seconds from 59.95 up, which %04.1f would print as 60.0, are treated as a whole extra
    // minute.
    if (seconds >= 59.95) {
      // For example, 10.99999 gives minutes 59 and seconds about 59.96, so seconds drop to 0 and
      // minutes reach 60, which the next check carries into 11 degrees, printed as 11°00'00.0".
      seconds = 0.0;
      minutes += 1.0;
    }
    if (minutes >= 60.0) {
      minutes -= 60.0;
      degrees += 1.0;
    }
    return new Double[]{degrees, minutes, seconds};
  }
}
