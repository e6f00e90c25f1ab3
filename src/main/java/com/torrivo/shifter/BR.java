/*
 * Integer ids for bindable property names, the kind a binding's setVariable receives as
 * variableId; _all is 0.
 */
package com.torrivo.shifter;

public class BR {
  public static final int _all = 0;

  public static final int data = 1;

  public static final int fieldData = 2;

  public static final int hint = 3;

  public static final int host = 4;

  public static final int hostFragment = 5;

  public static final int title = 6;

  public static final int unit = 7;

  public static final int viewModel = 8;

  public static final int vm = 9;
}
