package org.calrelia;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
