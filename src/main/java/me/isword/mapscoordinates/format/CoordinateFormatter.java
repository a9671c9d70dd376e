/*
 * Picks a formatter by comparing the requested format string with values from the app resources,
 * and returns an empty string when no resources are available.
 */
package me.isword.mapscoordinates.format;

import android.content.res.Resources;

import kotlin.jvm.internal.Intrinsics;

import me.isword.mapscoordinates.Application;
import me.isword.mapscoordinates.R;
import me.isword.mapscoordinates.TitleAndLocation;

public final class CoordinateFormatter {
  public static final String formatCoordinate(TitleAndLocation location, String format) {
    Resources res = Application.Companion.getAppResources();

    if (res == null) {
      return "";
    } else if (!Intrinsics.areEqual(format, res.getString(R.string.coordinate_format_val_dec))) {
      if (Intrinsics.areEqual(format, res.getString(R.string.coordinate_format_val_dms))) {
        // dms passes mask 1, so includeUnicode becomes false and the hemisphere letters lead; adms
        // uses toDmsString, which puts them after each value.
        return DmsFormatter.toDmsStringStyled$default(location, false, 1, null);
      } else if (Intrinsics.areEqual(format, res.getString(R.string.coordinate_format_val_adms))) {
        return DmsFormatter.toDmsString(location);
      } else if (Intrinsics.areEqual(format, res.getString(R.string.coordinate_format_val_mgrs))) {
        return MgrsFormatter.toMgrsString(location);
      } else if (Intrinsics.areEqual(format, res.getString(R.string.coordinate_format_val_olc))) {
        return OlcFormatter.toOlcString(location);
      }
    }
    return CoordinateFormatKt.formatLocation(location);
  }
}
