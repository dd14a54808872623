/*
 * Subclasses supply the layout, title and flags, and onCreate uses them in a fixed order: theme,
 * then the platform's setup, then initLayout. initActionBar reads getActivityTitle and
 * hasBackButton but is not called from onCreate, so a subclass calls it once its layout has set up
 * the bar. Menu items that SettingsReader declines go on to AppCompat's own handling.
 */
package com.mivorio.dev672710.app689892;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: sets the theme before the layout, lays the screen out and sets up its
 * action bar. Menu items go to SettingsReader first.
 */
public abstract class MivorioActivity
  extends AppCompatActivity
{
  protected void onCreate(Bundle paramBundle)
  {
    // The theme must be set before super.onCreate so that the window and every inflated view use
    // it.
    setTheme(getThemeResId());
    super.onCreate(paramBundle);
    // Runs after super.onCreate, so subclasses may call setContentView and getSupportActionBar
    // here.
    initLayout();
  }
  
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    return (SettingsReader.handleMenuItem(this, paramMenuItem)) || (super.onOptionsItemSelected(paramMenuItem));
  }
  
  /**
   * A detail screen starts from an unpinned detail theme, which it may swap for the pinned one.
   * Public, as the platform's ContextThemeWrapper declares it.
   */
  public int getThemeResId()
  {
    return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
  }
  
  protected void initActionBar()
  {
    ActionBar localActionBar = getSupportActionBar();
    // Null when the theme has no action bar; the title and Up arrow are then skipped.
    if (localActionBar != null)
    {
      localActionBar.setTitle(getActivityTitle());
      localActionBar.setDisplayHomeAsUpEnabled(hasBackButton());
    }
  }
  
  protected boolean hasBackButton()
  {
    // Every screen shows Up unless it overrides this; the index test expects no Up arrow on its
    // screen.
    return true;
  }
  
  protected boolean isDetailActivity()
  {
    return false;
  }
  
  protected String getContentType()
  {
    return null;
  }
  
  protected String getScreenName()
  {
    return getActivityTitle();
  }
  
  public void refreshAds() {}
  
  protected abstract void initLayout();
  
  protected abstract String getActivityTitle();
  
  protected abstract boolean isAdsEnabled();
  
  public abstract String[] getActivityClasses();
  
  public static class AdsConfig
  {
    /**
     * "none" names no ad network, so no ads are shown.
     */
    public boolean isEnabled(Context paramContext, String adNetwork)
    {
      // Any other value, including null, counts as enabled.
      return !"none".equals(adNetwork);
    }
  }
}
