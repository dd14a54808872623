/*
 * Reads screen facts from the context's resources: isTablet is true for the large and xlarge size
 * classes, and screenWidth is the current width in pixels, which changes with rotation.
 */
package com.mivorio.dev672710.app689892;

import android.content.Context;
import android.content.res.Configuration;

public final class ScreenUtils
{
  private ScreenUtils() {}
  
  public static boolean isTablet(Context paramContext)
  {
    return (paramContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }
  
  public static int screenWidth(Context paramContext)
  {
    return paramContext.getResources().getDisplayMetrics().widthPixels;
  }
}
