/*
 * Holds one mutable gallery setting with value-based equality, hash and text form; the no-argument
 * constructor yields allowGallery false through the mask constructor.
 */
package com.obvelor.mobile.folio.util;

/** All four plus advanced configurable settings */
public final class FourPlusAdvancedSettings extends UtilityHolder {
  private boolean allowGallery;
  public FourPlusAdvancedSettings(boolean allowGallery) {
    super(null);
    this.allowGallery = allowGallery;
  }

  /** Applies the default value for each parameter whose bit is set in the mask. */
  public FourPlusAdvancedSettings(boolean allowGallery, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
    // Bit 0 of the mask replaces the argument with the default false; for example, mask 1 with
    // true still yields false, while mask 0 keeps the argument.
    this((mask & 1) != 0 ? false : allowGallery);
  }

  public final void setAllowGallery(boolean allowGallery) {
    this.allowGallery = allowGallery;
  }

  public final boolean getAllowGallery() {
    return allowGallery;
  }

  public FourPlusAdvancedSettings() {
    this(false, 1, null);
  }

  @Override
  public boolean equals(Object o) {
    if (this != o) {
      if (o instanceof FourPlusAdvancedSettings) {
        FourPlusAdvancedSettings other = (FourPlusAdvancedSettings) o;
        if (allowGallery == other.allowGallery) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int value = allowGallery ? 1 : 0;
    // The hash is 1 when allowGallery is true and 0 otherwise, which agrees with equals comparing
    // only that field.
    return value != 0 ? 1 : value;
  }

  @Override
  public String toString() {
    return "FourPlusAdvancedSettings(allowGallery=" + allowGallery + ")";
  }
}
