/*
 * Keeps the running Application in a static field from onCreate on, so code without a Context can
 * reach it; before that, getInstance returns null.
 */
package com.mivorio.dev672710.app689892;

import android.app.Application;

public class MivorioApplication
  extends Application
{
  private static MivorioApplication instance;
  
  public static MivorioApplication getInstance()
  {
    return instance;
  }
  
  public void onCreate()
  {
    super.onCreate();
    instance = this;
  }
}
