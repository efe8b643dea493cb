/*
 * Caches one row's two text views and delete button; AlarmListAdapter2.getView stores it as the
 * row's tag.
 */
package com.jaltalin.alarm;

import android.widget.Button;
import android.widget.TextView;

public class AlarmViewHolder2 {
    TextView nameText;
    TextView detailText;
    Button deleteButton;

    final AlarmListAdapter2 adapter;

    public AlarmViewHolder2(AlarmListAdapter2 adapter) {
        this.adapter = adapter;
    }
}
