/*
 * getDrawable is the read path: a hit returns the drawable, and a miss starts the caller's
 * ThumbnailTask, which decodes the asset later and writes it back through put. Only one instance
 * is kept, and it is replaced whenever a different application context asks for it, which drops
 * every cached thumbnail.
 */
package com.mivorio.dev672710.app689892;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Memory cache of the photo index's thumbnails, keyed by asset path and sized to an eighth of the
 * heap. One cache serves the application it was made for.
 */
public final class ImageCache
{
  private static ImageCache instance;
  private final Context context;
  private final LruCache<String, BitmapDrawable> cache;
  
  private ImageCache(Context paramContext)
  {
    this.context = paramContext;
    // maxMemory is in bytes, so the budget is in KB: a 256 MB heap gives 262144 / 8 = 32768 KB.
    this.cache = new LruCache<String, BitmapDrawable>((int)(Runtime.getRuntime().maxMemory() / 1024L / 8L))
    {
      protected int sizeOf(String paramAnonymousString, BitmapDrawable paramAnonymousBitmapDrawable)
      {
        // Measured in KB to match the budget; a 1 MB bitmap counts 1024.
        return paramAnonymousBitmapDrawable.getBitmap().getByteCount() / 1024;
      }
    };
  }
  
  public static synchronized ImageCache getInstance(Context paramContext)
  {
    // Compared as application contexts, so every activity of one app shares the same instance.
    Context localContext = paramContext.getApplicationContext();
    if ((instance == null) || (instance.context != localContext)) {
      instance = new ImageCache(localContext);
    }
    return instance;
  }
  
  /**
   * Returns the cached drawable, or null after starting the task that decodes and caches it.
   */
  public BitmapDrawable getDrawable(String path, ThumbnailTask paramThumbnailTask)
  {
    BitmapDrawable localBitmapDrawable = this.cache.get(path);
    if (localBitmapDrawable == null) {
      // An AsyncTask runs only once, so callers must pass a fresh ThumbnailTask on each call.
      paramThumbnailTask.execute();
    }
    return localBitmapDrawable;
  }
  
  void put(String path, BitmapDrawable paramBitmapDrawable)
  {
    this.cache.put(path, paramBitmapDrawable);
  }
}
