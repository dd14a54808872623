/*
 * RecyclerView that drops its adapter every time it leaves the window.
 */
package com.mivorio.dev672710.app689892;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView
  extends RecyclerView
{
  public DetachingRecyclerView(Context paramContext)
  {
    super(paramContext);
  }
  
  public DetachingRecyclerView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  public DetachingRecyclerView(Context paramContext, AttributeSet paramAttributeSet, int defStyle)
  {
    super(paramContext, paramAttributeSet, defStyle);
  }
  
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    // Passing true also removes and recycles the current item views, so neither they nor the
    // adapter stay attached after detach.
    swapAdapter(null, true);
  }
}
