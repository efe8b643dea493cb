/*
 * Declares the measure and width-computation hooks that ScreenLayout implements.
 */
package com.zalrinor.layout;

public interface ItemLayoutCallback {

  public void computeWidths(int totalWidth, int routeNewRequestCode, int routeRootRouteCode, int[] itemWidths);

  public void measure();
}
