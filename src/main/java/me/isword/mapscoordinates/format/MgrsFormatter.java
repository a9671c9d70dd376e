/*
 * Hands a location's latitude and longitude to MgrsConverter.UtmConverter.toMgrs and returns its
 * string; the title is unused.
 */
package me.isword.mapscoordinates.format;

import me.isword.mapscoordinates.TitleAndLocation;

public final class MgrsFormatter {
  public static final String toMgrsString(TitleAndLocation location) {
    return MgrsConverter.UtmConverter.toMgrs(location.getLatitude(), location.getLongitude());
  }
}
