/*
 * Implements ItemLayoutCallback. measure caches the display width and half of it, and
 * computeWidths writes two item widths into the caller's array.
 */
package com.zalrinor.layout;

import android.content.Context;
import android.widget.Button;

public class ScreenLayout implements ItemLayoutCallback {
  private int halfWidth;
  private int screenWidth;

  private Context context;
  private Button button;

  public ScreenLayout(Context context, Button navi) {
    this.context = context;
    this.button = navi;
  }

  @Override
  public void measure() {
    screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    halfWidth = screenWidth / 2;
  }

  @Override
  public void computeWidths(int totalWidth, int routeNewRequestCode, int routeRootRouteCode, int[] itemWidths) {

    // itemWidths needs at least two slots. Example: totalWidth 2 with 300 and 200 gives {150,
    // 200}; totalWidth 1 keeps {300, 200}.
    itemWidths[0] = routeNewRequestCode;
    itemWidths[1] = routeRootRouteCode;

    // every mode other than 1 halves the first width
    if (totalWidth != 1) {
      itemWidths[0] = routeNewRequestCode / 2;
    }
  }
}
