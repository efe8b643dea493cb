/*
 * Row view holder that pairs a label with the DropdownAdapter passed in.
 */
package com.zalrinor.devicemanager;

import android.widget.TextView;

final class ItemHolder {
    TextView label;
    final DropdownAdapter item;
    ItemHolder(DropdownAdapter  initAdapter) {
      item = initAdapter;
    }
  }
