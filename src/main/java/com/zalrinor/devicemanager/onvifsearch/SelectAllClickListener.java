/*
 * Select-all box handler. It flips the activity's selectAll flag, applies it through
 * adapter.setAllSelected and redraws the list. It shows the unselected look when the adapter
 * reports state 0.
 */
package com.zalrinor.devicemanager.onvifsearch;

import com.melritro.msight.R;
import android.view.View;

class SelectAllClickListener
  implements View.OnClickListener
{
  final SearchActivity activity;
  
  SelectAllClickListener(SearchActivity searchActivity)
  {
    activity = searchActivity;
  }
  
  public void onClick(View view)
  {
    activity.selectAllBox.setButtonDrawable(R.drawable.custom_checkbox2);
    SearchActivity searchActivity = activity;
    searchActivity.selectAll = (!searchActivity.selectAll);
    activity.adapter.setAllSelected(activity.selectAll);
    activity.adapter.notifyDataSetChanged();
    if (activity.adapter.getSelectionState() == 0) {
      activity.selectAllBox.setButtonDrawable(R.drawable.checkbox_unselected);
    }
  }
}
