/*
 * Built with the ImageView and asset path of one cell, and started by ImageCache.getDrawable on a
 * miss. doInBackground opens the asset, decodes it and stores the drawable in the shared cache
 * even if the view is gone, so the next bind gets a hit; onPostExecute then gives it to the view
 * on the main thread.
 */
package com.mivorio.dev672710.app689892;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes one thumbnail asset off the main thread and caches it. The view gets the image only
 * while its tag is still this path, so a view rebound to another photo keeps the newer one.
 */
public class ThumbnailTask
  extends AsyncTask<Void, Void, BitmapDrawable>
{
  /**
   * Weak, so a pending decode does not keep a recycled or destroyed view alive.
   */
  private final WeakReference<ImageView> imageViewRef;
  private final Context context;
  private final String path;
  
  public ThumbnailTask(ImageView paramImageView, String path)
  {
    this.imageViewRef = new WeakReference<ImageView>(paramImageView);
    // Application context, so the task holds no activity and matches the context that ImageCache
    // compares.
    this.context = paramImageView.getContext().getApplicationContext();
    this.path = path;
  }
  
  protected BitmapDrawable doInBackground(Void... paramVarArgs)
  {
    Bitmap localBitmap;
    try
    {
      InputStream localInputStream = this.context.getAssets().open(this.path);
      try
      {
        localBitmap = BitmapFactory.decodeStream(localInputStream);
      }
      finally
      {
        localInputStream.close();
      }
    }
    catch (IOException localIOException)
    {
      // A missing or unreadable asset leaves the view unchanged and caches nothing.
      return null;
    }
    if (localBitmap == null) {
      // decodeStream returns null for data it cannot decode.
      return null;
    }
    BitmapDrawable localBitmapDrawable = new BitmapDrawable(this.context.getResources(), localBitmap);
    ImageCache.getInstance(this.context).put(this.path, localBitmapDrawable);
    return localBitmapDrawable;
  }
  
  protected void onPostExecute(BitmapDrawable paramBitmapDrawable)
  {
    ImageView localImageView = this.imageViewRef.get();
    // The caller must set the view's tag to the path before the task ends: a view rebound to photo
    // B while A decodes has tag B, so A is cached but not shown.
    if ((paramBitmapDrawable != null) && (localImageView != null) && (this.path.equals(localImageView.getTag()))) {
      localImageView.setImageDrawable(paramBitmapDrawable);
    }
  }
}
