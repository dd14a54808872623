/*
 * Starts the given intent from the given activity with no checks; an intent that no app handles
 * fails in startActivity.
 */
package com.mivorio.dev672710.app689892;

import android.app.Activity;
import android.content.Intent;

public final class IntentLauncher
{
  private IntentLauncher() {}
  
  public static void launch(Activity paramActivity, Intent paramIntent)
  {
    paramActivity.startActivity(paramIntent);
  }
}
