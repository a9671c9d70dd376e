package me.isword.mapscoordinates.format;

import me.isword.mapscoordinates.TitleAndLocation;

public final class MgrsFormatter {
  /**
   * The whole conversion, including any handling of latitudes outside the MGRS range, is left to
   * MgrsConverter.
   */
  public static final String toMgrsString(TitleAndLocation $receiver) {
    return MgrsConverter.UtmConverter.toMgrs($receiver.getLatitude(), $receiver.getLongitude());
  }
}
