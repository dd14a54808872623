/*
 * Grid layout manager that, on tablets, may raise the span count once attached so that the column
 * width comes close to the screen width divided by the requested count. The requested count is
 * kept in spanCount, while the effective count goes straight to the superclass. On attach the
 * RecyclerView is held through a weak reference and the count is recalculated. If the view has no
 * width yet, a one-time global layout listener recalculates after layout. Detach clears the
 * reference, so later calculations return the requested count unchanged.
 */
package com.mivorio.dev672710.app689892;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager
  extends GridLayoutManager
{
  /**
   * The count given to setSpanCount and the base for every recalculation; the calculated count
   * does not replace it.
   */
  protected int spanCount;
  /**
   * Starts empty and is reset to empty on detach; an empty reference makes calculateSpanCount
   * return the base count.
   */
  protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference(null);
  
  public ColumnGridLayoutManager(Context paramContext, int spanCount)
  {
    super(paramContext, spanCount);
  }
  
  public void setSpanCount(int spanCount)
  {
    super.setSpanCount(spanCount);
    this.spanCount = spanCount;
  }
  
  public void onAttachedToWindow(RecyclerView paramRecyclerView)
  {
    super.onAttachedToWindow(paramRecyclerView);
    this.recyclerViewRef = new WeakReference(paramRecyclerView);
    // Calls the superclass directly so the stored requested count is not replaced by the
    // calculated one.
    super.setSpanCount(calculateSpanCount(this.spanCount));
  }
  
  public void onDetachedFromWindow(RecyclerView paramRecyclerView, RecyclerView.Recycler paramRecycler)
  {
    super.onDetachedFromWindow(paramRecyclerView, paramRecycler);
    this.recyclerViewRef = new WeakReference(null);
  }
  
  protected final int calculateSpanCount(int baseSpanCount)
  {
    RecyclerView localRecyclerView = this.recyclerViewRef.get();
    if (localRecyclerView == null) {
      return baseSpanCount;
    }
    // A width of 0 means the view is not laid out yet, so the real calculation waits for the
    // listener and the base count is used for now.
    if (localRecyclerView.getWidth() == 0)
    {
      localRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountListener(localRecyclerView));
      return baseSpanCount;
    }
    Context localContext = localRecyclerView.getContext();
    if (ScreenUtils.isTablet(localContext))
    {
      // Tries up to 9 larger span counts and keeps the one whose column width
      // is closest to the screen width divided by the base span count.
      int viewWidth = localRecyclerView.getWidth();
      int targetWidth = ScreenUtils.screenWidth(localContext) / baseSpanCount;
      int step = 0;
      int bestOffset = Integer.MAX_VALUE;
      int bestSpanCount = baseSpanCount;
      int lastOffset = Integer.MAX_VALUE;
      // The loop stops as soon as an offset grows. Example: view and screen both 1200 with base 3
      // give a target of 400; candidate 3 has offset 0, and candidate 4 (300 wide) has offset 100,
      // which is larger, so 3 is returned.
      while (step < 9)
      {
        int candidate = baseSpanCount + step;
        // Integer division, so column widths are truncated.
        int offset = Math.abs(viewWidth / candidate - targetWidth);
        if (offset < bestOffset)
        {
          bestSpanCount = candidate;
          bestOffset = offset;
        }
        else if (offset > lastOffset)
        {
          return bestSpanCount;
        }
        step++;
        lastOffset = offset;
      }
      return bestSpanCount;
    }
    return baseSpanCount;
  }
  
  protected final class SpanCountListener
    implements ViewTreeObserver.OnGlobalLayoutListener
  {
    private RecyclerView recyclerView;
    
    public SpanCountListener(RecyclerView paramRecyclerView)
    {
      this.recyclerView = paramRecyclerView;
    }
    
    public final void onGlobalLayout()
    {
      RecyclerView localRecyclerView = this.recyclerView;
      // removeOnGlobalLayoutListener exists only from API 16, so older versions use the deprecated
      // name.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        localRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      } else {
        localRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
      // The listener is removed first so it runs once, but the recalculation can register a new
      // one if the width is still 0.
      ColumnGridLayoutManager.super.setSpanCount(ColumnGridLayoutManager.this.calculateSpanCount(ColumnGridLayoutManager.this.spanCount));
    }
  }
}
