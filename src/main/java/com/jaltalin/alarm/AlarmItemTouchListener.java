/*
 * Routes each touch on a row into the adapter's shared gesture detector, first recording which row
 * and which delete button the gesture belongs to.
 */
package com.jaltalin.alarm;

import android.view.MotionEvent;
import android.view.View;

class AlarmItemTouchListener implements View.OnTouchListener {

    final AlarmListAdapter2 adapter;
    private final int position;

    AlarmItemTouchListener(AlarmListAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AlarmViewHolder2 holder = (AlarmViewHolder2) v.getTag();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The previous row's button is hidden before its reference is overwritten below, after
            // which it could no longer be reached.
            if (adapter.swipeDeleteButton != null) { 
                adapter.swipeDeleteButton.setVisibility(View.GONE);
                adapter.deleteShown = false;
            }
            adapter.selectedPosition = position;
        }
        adapter.swipeDeleteButton = holder.deleteButton;
        return adapter.gestureDetector.onTouchEvent(event); 
    }
}
