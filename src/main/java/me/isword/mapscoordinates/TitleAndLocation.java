/*
 * Carries a title with a latitude and longitude as an immutable value that can travel in an
 * Android Parcel. writeToParcel writes latitude, longitude, then title, and the Parcel constructor
 * reached through CREATOR reads them back in that same order, so the two must change together.
 * equals and hashCode look at the same three fields, so equal objects get equal hash codes.
 */
package me.isword.mapscoordinates;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TitleAndLocation implements Parcelable {
  private final String title;

  private final double latitude;

  private final double longitude;

  /**
   * Android finds a Parcelable's factory through a public static field named exactly CREATOR; the
   * null argument only selects the public constructor.
   */
  public static final TitleAndLocation.ParcelableCreator CREATOR = new TitleAndLocation.ParcelableCreator(null);

  public static final class ParcelableCreator implements Creator {
    private ParcelableCreator() {

    }

    public ParcelableCreator(DefaultConstructorMarker marker) {
      this();
    }

    public TitleAndLocation fromParcel(Parcel parcel) {
      return new TitleAndLocation(parcel);
    }

    public TitleAndLocation[] createArray(int size) {
      return new TitleAndLocation[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
      return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
      return createArray(size);
    }
  }

  public TitleAndLocation(final double latitude, final double longitude, final String title) {
    super();
    this.latitude = latitude;
    this.longitude = longitude;
    this.title = title;
  }

  public final String getTitle() {
    return this.title;
  }

  public final double getLatitude() {
    return this.latitude;
  }

  public final double getLongitude() {
    return this.longitude;
  }

  public TitleAndLocation(final Parcel parcel) {
    // Java evaluates arguments left to right, so the first readDouble fills latitude and the
    // second fills longitude, matching the write order.
    this(parcel.readDouble(), parcel.readDouble(), readTitle(parcel));
  }

  public String toString() {
    return "TitleAndLocation(latitude=" + this.latitude + ", longitude=" + this.longitude + ", title=" + this.title + ")";
  }

  public int hashCode() {
    long bits = Double.doubleToLongBits(this.latitude);
    // Multiplying by 31 between fields mixes them in order, so swapping latitude and longitude
    // usually changes the hash; a null title adds 0.
    int result = (int) (bits ^ bits >>> 32) * 31;
    bits = Double.doubleToLongBits(this.longitude);
    result = (result + (int) (bits ^ bits >>> 32)) * 31;
    String currentTitle = this.title;
    return result + (currentTitle != null ? currentTitle.hashCode() : 0);
  }

  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof TitleAndLocation) {
        TitleAndLocation otherLocation = (TitleAndLocation) other;

        // Double.compare counts NaN equal to NaN and 0.0 unequal to -0.0, which agrees with the
        // bit patterns hashCode uses; Intrinsics.areEqual lets both titles be null.
        if (Double.compare(this.latitude, otherLocation.latitude) == 0 && Double.compare(this.longitude, otherLocation.longitude) == 0 && Intrinsics.areEqual(this.title, otherLocation.title)) {
          return true;
        }
      }
      return false;
    } else {
      return true;
    }
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeDouble(this.latitude);
    parcel.writeDouble(this.longitude);
    parcel.writeString(this.title);
  }

  /**
   * A null title is read back as null, so an object built with a null title comes back equal to
   * it.
   */
  private static final String readTitle(Parcel parcel) {
    return parcel.readString();
  }
}
