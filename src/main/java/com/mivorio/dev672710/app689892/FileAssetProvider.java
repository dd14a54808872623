/*
 * Content provider that serves files from the app's assets by URI path and reports image/jpeg as
 * the type. openAssetFile, openTypedAssetFile and query drop the leading slash and open the path
 * with the AssetManager taken in onCreate. Failures to open become FileNotFoundException with a
 * localized message. query returns one row built from the last path segment and adds _size when
 * the asset length is known. Insert, update and delete change nothing.
 */
package com.mivorio.dev672710.app689892;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider
  extends ContentProvider
{
  private AssetManager assetManager;
  
  private static String createErrorMessage(Uri paramUri)
  {
    // Fills the string resource with the URI as its format argument.
    return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, paramUri);
  }
  
  public int delete(Uri paramUri, String paramString, String[] paramArrayOfString)
  {
    // Nothing is stored, so no rows are ever deleted.
    return 0;
  }
  
  public String getType(Uri paramUri)
  {
    return "image/jpeg";
  }
  
  public Uri insert(Uri paramUri, ContentValues paramContentValues)
  {
    return null;
  }
  
  public boolean onCreate()
  {
    // Runs before any open or query call, which all depend on this field.
    this.assetManager = getContext().getAssets();
    return true;
  }
  
  public AssetFileDescriptor openAssetFile(Uri paramUri, String paramString)
    throws FileNotFoundException
  {
    String path = paramUri.getPath();
    // An empty path is rejected first, because substring(1) would throw on an empty string.
    if (path == null || path.isEmpty()) {
      throw new FileNotFoundException(createErrorMessage(paramUri));
    }
    try
    {
      return this.assetManager.openFd(path.substring(1));
    }
    catch (IOException localIOException)
    {
      throw new FileNotFoundException(createErrorMessage(paramUri));
    }
  }
  
  public ParcelFileDescriptor openFile(Uri paramUri, String paramString)
    throws FileNotFoundException
  {
    return null;
  }
  
  public AssetFileDescriptor openTypedAssetFile(Uri paramUri, String paramString, Bundle paramBundle)
    throws FileNotFoundException
  {
    String path = paramUri.getPath().substring(1);
    if (path == null) {
      throw new FileNotFoundException(createErrorMessage(paramUri));
    }
    try
    {
      return this.assetManager.openFd(path);
    }
    catch (IOException localIOException)
    {
      throw new FileNotFoundException(createErrorMessage(paramUri));
    }
  }
  
  public Cursor query(Uri paramUri, String[] paramArrayOfString1, String paramString1, String[] paramArrayOfString2, String paramString2)
  {
    String path = paramUri.getPath();
    // A length of 0 stands for unknown, both when the path is empty and when the asset can't be
    // opened.
    long length = 0L;
    if (path != null && !path.isEmpty()) {
      try
      {
        AssetFileDescriptor localAssetFileDescriptor = this.assetManager.openFd(path.substring(1));
        if (localAssetFileDescriptor != null)
        {
          length = localAssetFileDescriptor.getLength();
          try
          {
            // The descriptor is needed only for its length, so it is closed at once and close
            // errors are ignored.
            localAssetFileDescriptor.close();
          }
          catch (IOException localIOException) {}
        }
      }
      catch (IOException localIOException)
      {
        length = 0L;
      }
    }
    // The _size column is left out when the asset's length is unknown.
    MatrixCursor localMatrixCursor;
    if (length == 0L)
    {
      // Both _display_name and _data get the last path segment, for example a.jpg for /img/a.jpg.
      localMatrixCursor = new MatrixCursor(new String[] { "_display_name", "mime_type", "_data" });
      localMatrixCursor.addRow(new Object[] { paramUri.getLastPathSegment(), "image/jpeg", paramUri.getLastPathSegment() });
    }
    else
    {
      localMatrixCursor = new MatrixCursor(new String[] { "_display_name", "_size", "mime_type", "_data" });
      localMatrixCursor.addRow(new Object[] { paramUri.getLastPathSegment(), Long.valueOf(length), "image/jpeg", paramUri.getLastPathSegment() });
    }
    return localMatrixCursor;
  }
  
  public int update(Uri paramUri, ContentValues paramContentValues, String paramString, String[] paramArrayOfString)
  {
    // Nothing is stored, so updates affect zero rows.
    return 0;
  }
}
