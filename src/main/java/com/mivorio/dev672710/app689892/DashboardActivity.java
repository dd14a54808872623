/*
 * Abstract base activity for dashboard screens, where subclasses decide through isRootScreen and
 * shouldShowAds whether the up button is hidden and whether a content ad is shown. Non-root
 * screens look up their position among the getActivityClasses entries by full class name. The
 * options menu adds a share item to the inflated dashboard menu. Share starts the DeviceCheck
 * share intent, and other items go to SettingsReader first, then to the superclass.
 */
package com.mivorio.dev672710.app689892;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity
  extends MivorioActivity
{
  private ImageView imageView;
  // Index of this activity among the screen class names, or -1 if not found.
  int matchIndex = -1;
  
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    if (isRootScreen())
    {
      ActionBar localActionBar = getSupportActionBar();
      if (localActionBar != null) {
        localActionBar.setDisplayHomeAsUpEnabled(false);
      }
    }
    else if (this.matchIndex == -1)
    {
      String[] classNames = getActivityClasses();
      String className = getClass().getName();
      String packagePrefix = getPackageName() + ".";
      int count = classNames.length;
      int index = 0;
      // Entries are compared after prefixing the package name and a dot, so an entry X matches
      // only a class named packageName.X.
      while ((index < count) && (!className.equals(packagePrefix + classNames[index]))) {
        index++;
      }
      // With no match the loop ends with index equal to count, which is stored as -1.
      if (index >= count) {
        index = -1;
      }
      this.matchIndex = index;
    }
    if (shouldShowAds())
    {
      AdManager.showAd(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }
    // Runs on every create, whether or not an ad was requested.
    AdManager.initialize();
  }
  
  protected void onDestroy()
  {
    super.onDestroy();
    if (this.imageView != null)
    {
      // Clears both drawables so the view stops referencing them after destroy.
      this.imageView.setImageDrawable(null);
      this.imageView.setBackgroundDrawable(null);
      this.imageView = null;
    }
  }
  
  protected void onStart()
  {
    super.onStart();
  }
  
  protected void onStop()
  {
    super.onStop();
  }
  
  protected void onPause()
  {
    super.onPause();
  }
  
  public void onBackPressed()
  {
    super.onBackPressed();
  }
  
  protected void onResume()
  {
    super.onResume();
  }
  
  public boolean onCreateOptionsMenu(Menu paramMenu)
  {
    MenuInflater localMenuInflater = getMenuInflater();
    if (localMenuInflater != null) {
      localMenuInflater.inflate(R.menu.dashboard_options_menu, paramMenu);
    }
    // The share item is added in code after the inflated menu.
    MenuItem localMenuItem = paramMenu.add(0, R.id.share, 0, R.string.options_menu_share);
    if (localMenuItem != null)
    {
      localMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      if (localMenuItem != null)
      {
        localMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        localMenuItem.setIcon(R.drawable.ic_share_black_24dp);
      }
    }
    return super.onCreateOptionsMenu(paramMenu);
  }
  
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    if (paramMenuItem.getItemId() != R.id.share) {
      // When SettingsReader reports the item as handled, the superclass is not called.
      return (SettingsReader.handleMenuItem(this, paramMenuItem)) || (super.onOptionsItemSelected(paramMenuItem));
    }
    startActivity(DeviceCheck.createShareIntent(this));
    return true;
  }
  
  protected abstract boolean isRootScreen();
  
  protected abstract boolean shouldShowAds();
}
