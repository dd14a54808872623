/*
 * Reads the theme index from the default shared preferences, 0 when it was never set, and handles
 * the Up item for every screen.
 */
package com.mivorio.dev672710.app689892;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.MenuItem;

public final class SettingsReader
{
  private SettingsReader() {}
  
  public static int getThemeIndex(Context paramContext)
  {
    return PreferenceManager.getDefaultSharedPreferences(paramContext).getInt("theme_index", 0);
  }
  
  /**
   * Up finishes the screen; every other item is left to the caller.
   */
  public static boolean handleMenuItem(Activity paramActivity, MenuItem paramMenuItem)
  {
    // android.R.id.home is the id AppCompat gives the Up arrow.
    if (paramMenuItem.getItemId() != android.R.id.home) {
      return false;
    }
    paramActivity.finish();
    return true;
  }
}
