/*
 * newInstance puts the path, title, caption and caption state into the arguments bundle, and
 * onCreateView builds the page from them. The arguments are the one record of the caption state:
 * showCaptions writes there first, so a page whose view is destroyed and rebuilt, or which the
 * system restores, shows the latest state. The RequestManager lives only in a field and is not
 * kept across recreation.
 */
package com.mivorio.dev672710.app689892;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * One page of the detail screen: the photo, loaded through the screen's RequestManager, with its
 * title and caption over it.
 */
public class PhotoViewerFragment
  extends Fragment
{
  private static final String ARG_PATH = "path";
  private static final String ARG_TITLE = "title";
  private static final String ARG_CAPTION = "caption";
  private static final String ARG_CAPTIONS_SHOWN = "captionsShown";
  /**
   * Set only by newInstance; a fragment the system recreates gets its RequestManager in
   * onCreateView.
   */
  private RequestManager requestManager;
  /**
   * Non-null only between onCreateView and onDestroyView; showCaptions uses it to tell whether a
   * live view exists.
   */
  private View captionPanel;
  
  public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsShown, RequestManager requestManager)
  {
    PhotoViewerFragment localPhotoViewerFragment = new PhotoViewerFragment();
    Bundle localBundle = new Bundle();
    localBundle.putString(ARG_PATH, path);
    localBundle.putString(ARG_TITLE, title);
    localBundle.putString(ARG_CAPTION, caption);
    localBundle.putBoolean(ARG_CAPTIONS_SHOWN, captionsShown);
    localPhotoViewerFragment.setArguments(localBundle);
    localPhotoViewerFragment.requestManager = requestManager;
    return localPhotoViewerFragment;
  }
  
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    Bundle localBundle = getArguments();
    View localView = paramLayoutInflater.inflate(R.layout.photo_viewer_page, paramViewGroup, false);
    ((TextView)localView.findViewById(R.id.photo_title)).setText(localBundle.getString(ARG_TITLE));
    ((TextView)localView.findViewById(R.id.photo_caption)).setText(localBundle.getString(ARG_CAPTION));
    this.captionPanel = localView.findViewById(R.id.caption_panel);
    // No animation on first layout, so a page created with captions hidden appears hidden at once
    // instead of fading.
    showCaptions(localBundle.getBoolean(ARG_CAPTIONS_SHOWN), false);
    // A page that the system restored was not made by newInstance and has no RequestManager.
    if (this.requestManager == null) {
      this.requestManager = Glide.with(this);
    }
    this.requestManager.load("file:///android_asset/" + localBundle.getString(ARG_PATH)).into((ImageView)localView.findViewById(R.id.photo));
    return localView;
  }
  
  public void onDestroyView()
  {
    super.onDestroyView();
    // Dropping the reference keeps showCaptions away from a destroyed view and lets that view be
    // collected.
    this.captionPanel = null;
  }
  
  /**
   * Keeps the state for a view made later, and fades the captions of a live view.
   */
  public void showCaptions(boolean shown, boolean animate)
  {
    // Relies on the arguments bundle that newInstance sets; a restored fragment gets the same
    // bundle back.
    getArguments().putBoolean(ARG_CAPTIONS_SHOWN, shown);
    if (this.captionPanel == null) {
      return;
    }
    // Alpha 1 shows the captions and 0 hides them; the panel stays laid out either way, so the
    // page does not shift.
    float alpha = shown ? 1.0F : 0.0F;
    if (animate) {
      // Fades to the target alpha over the default animation duration.
      this.captionPanel.animate().alpha(alpha);
    } else {
      this.captionPanel.setAlpha(alpha);
    }
  }
}
