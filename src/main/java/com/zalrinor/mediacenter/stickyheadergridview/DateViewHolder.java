/*
 * Caches a header view's date TextView in the view's tag.
 */
package com.zalrinor.mediacenter.stickyheadergridview;

import android.widget.TextView;

public class DateViewHolder {
    public TextView dateText;
}
