package com.pelmevex.memoryanimal;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
