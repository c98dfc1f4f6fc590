/*
 * Five mode constants whose ordinals follow declaration order, starting with Mode_K3 at 0.
 */
package com.obvelor.mobile.folio.file;

public enum FolioMode {
    Mode_K3,
    Mode_4Plus,
    Mode_BYOD,
    Mode_home_4Plus,
    Mode_home_k3
}
