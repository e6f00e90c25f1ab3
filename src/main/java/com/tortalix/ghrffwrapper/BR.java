package com.tortalix.ghrffwrapper;

/**
 * Data binding variable ids of the wrapper's layouts; generated per app, so the values are the
 * app's (com.torrivo.shifter.BR).
 */
public class BR {
  public static final int _all = 0;

  public static final int data = 1;

  /**
   * The ids need not be consecutive. They must match the app's BR values.
   */
  public static final int vm = 9;
}
