/*
 * Converts a dp spacing to pixels once, at construction, and gives every item the same four
 * insets.
 */
package com.mivorio.dev672710.app689892;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Half the spacing on each side of every item, so neighbours stand the whole spacing apart.
 */
public class SpacingDecoration
  extends RecyclerView.ItemDecoration
{
  private final int halfSpacing;
  
  public SpacingDecoration(Context paramContext, float spacingDp)
  {
    // Truncates after halving: 8 dp at density 1.5 is 12 px, giving 6; 5 dp at density 1 gives 2,
    // so neighbours end up 4 px apart.
    this.halfSpacing = ((int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, paramContext.getResources().getDisplayMetrics()) / 2.0F));
  }
  
  public void getItemOffsets(Rect paramRect, View paramView, RecyclerView paramRecyclerView, RecyclerView.State paramState)
  {
    // Outer edges get half as well, so the grid's border is half the gap unless the RecyclerView
    // adds padding.
    paramRect.set(this.halfSpacing, this.halfSpacing, this.halfSpacing, this.halfSpacing);
  }
}
