/*
 * Each check asks the package manager, through the application singleton, whether any activity
 * resolves the intent; showFallback starts SET_WALLPAPER directly.
 */
package com.mivorio.dev672710.app689892;

import android.app.Activity;
import android.content.Intent;

/**
 * Other ways to set a wallpaper, for when the "set as" chooser is not the plain path.
 */
public final class WallpaperHelper
{
  private WallpaperHelper() {}
  
  /**
   * True when an app takes ATTACH_DATA for images, so the chooser can be used on any API level.
   */
  public static boolean canUseChooser()
  {
    return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
  }
  
  /**
   * True when an app takes SET_WALLPAPER, the fallback when no app takes ATTACH_DATA.
   */
  public static boolean hasFallback()
  {
    return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
  }
  
  public static void showFallback(Activity paramActivity)
  {
    // Callers check hasFallback first, because startActivity fails when no app handles
    // SET_WALLPAPER.
    paramActivity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
  }
  
  private static boolean isHandled(Intent paramIntent)
  {
    // Any resolving activity counts; an empty list means starting the intent would fail.
    return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(paramIntent, 0).isEmpty();
  }
}
