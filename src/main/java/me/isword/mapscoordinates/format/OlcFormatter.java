package me.isword.mapscoordinates.format;

import com.google.openlocationcode.OpenLocationCode;

import me.isword.mapscoordinates.TitleAndLocation;

public final class OlcFormatter {
  public static final String toOlcString(TitleAndLocation $receiver) {
    // Encodes with the library's default code length; the title is not included.
    String code = OpenLocationCode.encode($receiver.getLatitude(), $receiver.getLongitude());
    return code;
  }
}
