/*
 * Encodes a location's latitude and longitude as an Open Location Code at the library's default
 * length; the title is unused.
 */
package me.isword.mapscoordinates.format;

import com.google.openlocationcode.OpenLocationCode;

import me.isword.mapscoordinates.TitleAndLocation;

public final class OlcFormatter {
  public static final String toOlcString(TitleAndLocation location) {
    return OpenLocationCode.encode(location.getLatitude(), location.getLongitude());
  }
}
