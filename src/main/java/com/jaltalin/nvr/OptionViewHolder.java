/*
 * Keeps an option row's text and check views so getView can fetch them from the tag on reuse.
 */
package com.jaltalin.nvr;

import android.widget.ImageView;
import android.widget.TextView;

public class OptionViewHolder {
    final OptionAdapter owner;
    public TextView textView;
    public ImageView checkView;

    public OptionViewHolder(OptionAdapter optionAdapter) {
        this.owner = optionAdapter;
        this.textView = null;
        this.checkView = null;
    }
}
