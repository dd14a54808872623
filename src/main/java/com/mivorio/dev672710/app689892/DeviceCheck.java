/*
 * Static helpers that ask the platform whether wallpapers can be set and build a share chooser for
 * the app itself; neither keeps state between calls.
 */
package com.mivorio.dev672710.app689892;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;

public final class DeviceCheck
{
  private DeviceCheck() {}
  
  /**
   * True when the device has no wallpaper or does not let this user set one.
   */
  public static boolean isWallpaperBlocked()
  {
    // Uses the application singleton, so MivorioApplication.onCreate must have run before this is
    // called.
    WallpaperManager localWallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
    return (!localWallpaperManager.isWallpaperSupported()) || (!localWallpaperManager.isSetWallpaperAllowed());
  }
  
  /**
   * A chooser for a text that names this app and its package.
   */
  public static Intent createShareIntent(Activity paramActivity)
  {
    String appName = paramActivity.getString(R.string.app_name);
    Intent localIntent = new Intent(Intent.ACTION_SEND);
    localIntent.setType("text/plain");
    localIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
    localIntent.putExtra(Intent.EXTRA_TEXT, appName + " market://details?id=" + paramActivity.getPackageName());
    return Intent.createChooser(localIntent, paramActivity.getString(R.string.share_using));
  }
}
