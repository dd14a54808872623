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
   * Held weakly so the manager does not keep a detached view alive; cleared again on detach.
   */
  protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference(null);
  
  public ColumnGridLayoutManager(Context paramContext, int paramInt)
  {
    super(paramContext, paramInt);
  }
  
  public void setSpanCount(int paramInt)
  {
    super.setSpanCount(paramInt);
    this.spanCount = paramInt;
  }
  
  public void onAttachedToWindow(RecyclerView paramRecyclerView)
  {
    super.onAttachedToWindow(paramRecyclerView);
    this.recyclerViewRef = new WeakReference(paramRecyclerView);
    super.setSpanCount(calculateSpanCount(this.spanCount));
  }
  
  public void onDetachedFromWindow(RecyclerView paramRecyclerView, RecyclerView.Recycler paramRecycler)
  {
    super.onDetachedFromWindow(paramRecyclerView, paramRecycler);
    this.recyclerViewRef = new WeakReference(null);
  }
  
  protected final int calculateSpanCount(int paramInt)
  {
    RecyclerView localRecyclerView = (RecyclerView)this.recyclerViewRef.get();
    if (localRecyclerView == null) {
      return paramInt;
    }
    // Width zero means no layout has happened yet, so keep the base count and recalculate after
    // the first global layout.
    if (localRecyclerView.getWidth() == 0)
    {
      localRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountListener(localRecyclerView));
      return paramInt;
    }
    Context localContext = localRecyclerView.getContext();
    if (ScreenUtils.isTablet(localContext))
    {
      // Tries up to 9 larger span counts and keeps the one whose column width
      // is closest to the screen width divided by the base span count.
      int i = localRecyclerView.getWidth();
      // Base count must be above zero, since it divides the screen width.
      int n = ScreenUtils.screenWidth(localContext) / paramInt;
      int i1 = 0;
      int k = Integer.MAX_VALUE;
      int j = paramInt;
      int m = Integer.MAX_VALUE;
      // Example: view width 1800, screen 1200, base 2 gives target 600; 2 → 900 (off 300), 3 → 600
      // (off 0), 4 → 450 (off 150, rising), so 3 is returned.
      while (i1 < 9)
      {
        int i2 = paramInt + i1;
        int i3 = Math.abs(i / i2 - n);
        if (i3 < k)
        {
          j = i2;
          k = i3;
        }
        else if (i3 > m)
        {
          return j;
        }
        i1++;
        m = i3;
      }
      return j;
    }
    localRecyclerView.getWidth();
    return paramInt;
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
      // removeOnGlobalLayoutListener exists only from API 16, so older devices use the old name.
      if (Build.VERSION.SDK_INT < 16) {
        localRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      } else {
        localRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
      ColumnGridLayoutManager.super.setSpanCount(ColumnGridLayoutManager.this.calculateSpanCount(ColumnGridLayoutManager.this.spanCount));
    }
  }
}
