/*
 * Keeps the ad area out of sight: initialize does nothing, and showAd hides the given layout
 * whatever the activity or placement.
 */
package com.mivorio.dev672710.app689892;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service. The app names no ad network ("none"), so nothing is loaded and
 * the ad space is hidden.
 */
public final class AdManager
{
  private AdManager() {}
  
  public static void initialize() {}
  
  public static void showAd(Activity paramActivity, LinearLayout paramLinearLayout, AdSettings.Placement paramPlacement)
  {
    if (paramLinearLayout != null) {
      // GONE rather than INVISIBLE, so the empty ad area takes no space in the layout.
      paramLinearLayout.setVisibility(View.GONE);
    }
  }
}
