package com.obvelor.mobile.folio;

/**
 * Binding variable ids, as the data-binding compiler would generate them, with the numbers the
 * binding classes pass to notifyPropertyChanged. Several variables share 21.
 */
public class BR {
  public static final int _all = 0;

  public static final int visible = 5;

  public static final int itemModel = 8;

  public static final int selected = 13;

  public static final int loading = 14;

  public static final int primaryState = 15;

  public static final int student = 18;

  public static final int statusText = 19;

  public static final int cameraListener = 21;

  public static final int frame = 21;

  public static final int handler = 21;

  public static final int model = 21;

  public static final int state = 21;

  public static final int viewModel = 21;

  public static final int secondaryState = 22;
}
