/*
 * Click listener that clears the fragment adapter's selected position with -1, then opens the
 * device search.
 */
package com.zalrinor.devicemanager;

import android.view.View;

class ClearSelectionClickListener
  implements View.OnClickListener
{
  final DeviceManagerFragment owner;
  
  ClearSelectionClickListener(DeviceManagerFragment fragment)
  {
    owner = fragment;
  }
  
  public void onClick(View view)
  {
    owner.adapter.setSelectedPosition(-1);
    owner.openSearch();
  }
}
