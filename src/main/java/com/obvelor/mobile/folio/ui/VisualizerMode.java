/*
 * Bar coloring modes: GRADIENT shades bars by height, SOLID paints white.
 */
package com.obvelor.mobile.folio.ui;

public enum VisualizerMode {
    GRADIENT,
    SOLID
}
