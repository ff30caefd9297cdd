/*
 * Integer ids for bindable variables, which setVariable matches against, such as item.
 */
package com.ixsabex.panchatantrastorieshindi;

public class BR {
  public static final int _all = 0;

  public static final int item = 1;
}
