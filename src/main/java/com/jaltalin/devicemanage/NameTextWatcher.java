/*
 * Strips a trailing underscore from the name field while the user types, and puts the cursor back
 * at the end. Only onTextChanged acts; the other two callbacks are empty.
 */
package com.jaltalin.devicemanage;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

/**
 * Watches the name field. A trailing underscore is removed as it is typed.
 */
class NameTextWatcher implements TextWatcher {
    final DeviceEditFragment fragment;

    NameTextWatcher(DeviceEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // An empty field has no last character, and charAt(-1) would throw.
        if (charSequence.length() == 0)
            return;

        // strip a trailing underscore from the name and keep the cursor at the end
        if (charSequence.charAt(charSequence.length() - 1) == '_') {
            // setText calls this watcher again with the shortened text. That repeats until no
            // trailing underscore is left, so "a__" becomes "a".
            fragment.nameInput.setText(charSequence.subSequence(0, charSequence.length() - 1));
            // setText leaves the cursor at the start, so it is moved to the end. Only an
            // underscore in last place is removed: "x_y" is left as typed.
            Editable editable = fragment.nameInput.getEditableText();
            Selection.setSelection(editable, editable.length());
        }
    }
}
