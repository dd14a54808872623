/*
 * Holds the Placement values that callers pass to AdManager.showAd; CONTENT is the only one.
 */
package com.mivorio.dev672710.app689892;

public final class AdSettings
{
  private AdSettings() {}
  
  public enum Placement
  {
    CONTENT
  }
}
