/*
 * Rescan button handler that resets the select-all box and flag, empties the list adapter and
 * starts a new search round.
 */
package com.zalrinor.devicemanager.onvifsearch;

import com.melritro.msight.R;
import android.view.View;

class RescanClickListener
  implements View.OnClickListener
{
  final SearchActivity activity;
  
  RescanClickListener(SearchActivity searchActivity)
  {
    activity = searchActivity;
  }
  
  public void onClick(View view)
  {
    activity.selectAllBox.setChecked(false);
    activity.selectAll = false;
    activity.selectAllBox.setButtonDrawable(R.drawable.custom_checkbox2);
    activity.adapter.clear();
    activity.startSearch();
  }
}
