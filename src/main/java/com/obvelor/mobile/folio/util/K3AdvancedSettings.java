/*
 * Holds one mutable audio setting with value-based equality, hash and text form; the no-argument
 * constructor yields requireAudio true, not false, through the mask.
 */
package com.obvelor.mobile.folio.util;

/** All k3advanced configurable settings */
public final class K3AdvancedSettings extends UtilityHolder {
  private boolean requireAudio;
  public K3AdvancedSettings(boolean requireAudio) {
    super(null);
    this.requireAudio = requireAudio;
  }

  /** Applies the default value for each parameter whose bit is set in the mask. */
  public K3AdvancedSettings(boolean requireAudio, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
    // Bit 0 of the mask swaps the argument for the default true; for example, the no-argument call
    // passes false with mask 1 and so stores true.
    this((mask & 1) != 0 ? true : requireAudio);
  }

  public K3AdvancedSettings() {
    this(false, 1, null);
  }

  public final void setRequireAudio(boolean requireAudio) {
    this.requireAudio = requireAudio;
  }

  public final boolean getRequireAudio() {
    return requireAudio;
  }

  @Override
  public boolean equals(Object o) {
    if (this != o) {
      if (o instanceof K3AdvancedSettings) {
        K3AdvancedSettings other = (K3AdvancedSettings) o;
        if (requireAudio == other.requireAudio) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int value = requireAudio ? 1 : 0;
    // The hash is 1 for true and 0 for false, matching equals, which compares only requireAudio.
    return value != 0 ? 1 : value;
  }

  @Override
  public String toString() {
    return "K3AdvancedSettings(requireAudio=" + requireAudio + ")";
  }
}
