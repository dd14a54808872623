/*
 * Parcelable that carries no data: writeToParcel writes nothing and CREATOR returns a new instance
 * without reading from the parcel, so every unparceled AudioItem is alike.
 */
package com.mivorio.dev672710.app689892;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem
  implements Parcelable
{
  public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator()
  {
    public final AudioItem createFromParcel(Parcel paramAnonymousParcel)
    {
      return new AudioItem();
    }
    
    public final AudioItem[] newArray(int size)
    {
      return new AudioItem[size];
    }
  };
  
  private AudioItem() {}
  
  public final int describeContents()
  {
    return 0;
  }
  
  public final void writeToParcel(Parcel paramParcel, int flags) {}
}
