/*
 * Callback invoked with an int when a photo is tapped.
 */
package com.mivorio.dev672710.app689892;

public interface PhotoClickListener
{
  void onPhotoClicked(int paramInt);
}
