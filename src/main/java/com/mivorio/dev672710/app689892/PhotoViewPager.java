/*
 * A ViewPager that only adds the public activeView field; both constructors pass straight to
 * ViewPager, and the two-argument one is the one layout inflation calls.
 */
package com.mivorio.dev672710.app689892;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager
  extends ViewPager
{
  /**
   * The view being worked on in the current page; the detail screen clears it on a page change.
   */
  public View activeView;
  
  public PhotoViewPager(Context paramContext)
  {
    super(paramContext);
  }
  
  public PhotoViewPager(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
}
