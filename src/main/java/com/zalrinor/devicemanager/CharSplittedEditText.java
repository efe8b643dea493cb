/*
 * Formats typed text as colon-separated hex pairs when splitting is enabled, and hands back the
 * text with its colons removed. The widget listens to its own edits, and a flag carried from one
 * afterTextChanged call to the next decides whether the current edit is reformatted. Deletions
 * clear that flag in beforeTextChanged so they are not reformatted.
 */
package com.zalrinor.devicemanager;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class CharSplittedEditText extends EditText implements TextWatcher {
	private boolean splitEnabled = false;
	/**
	 * Set at the end of every afterTextChanged; only a later edit that finds it set gets
	 * reformatted.
	 */
	private boolean reformatPending = false;

	public CharSplittedEditText(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.editTextStyle);
		setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
				| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		addTextChangedListener(this);
	}

	public void setSplittedEnable(boolean value) {
		splitEnabled = value;
	}

	@Override
	public void afterTextChanged(Editable s) {

		if (reformatPending) {
			// Cleared before rewriting, so the afterTextChanged fired by that rewrite does not
			// reformat again.
			reformatPending = false; // prevent infinite loop
			setTextContent(s.toString());
		}

		reformatPending = true; // will be checked and reset in the next
								// afterTextChanged
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

		// More characters removed than inserted means a deletion, so the next afterTextChanged
		// leaves the text alone.
		if (count > after) {
			reformatPending = false;
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void setTextContent(String string) {
		if (splitEnabled) {
			StringBuilder buff = new StringBuilder();
			// Removes existing colons first so they are not doubled when reinserted.
			String[] array = string.split(":");
			for (String str : array) {
				buff.append(str);
			}
			string = buff.toString().replaceAll("[^0-9a-fA-F]", "");

			// put a colon after every pair of hex digits, at most five colons
			StringBuilder formatted = new StringBuilder();
			for (int i = 0; i < string.length(); i++) {
				formatted.append(string.charAt(i));
				// Odd indices 1 to 9 get a colon, so "0a1b" becomes "0a:1b:" and twelve digits
				// become "aa:bb:cc:dd:ee:ff".
				if (i > 0 && i < 11 && (i + 1) % 2 == 0) {
					formatted.append(":");
				}
			}
			string = formatted.toString();
			Editable editable = this.getEditableText();
			if (editable != null) {
				// Replacing in place fires the listener callbacks again.
				editable.replace(0, editable.length(), string);
			} else {
				this.setText(string);
				setSelection(getText().length());
			}
		} else {
			this.setText(string);
			setSelection(getText().length());
		}
	}

	public String getTextContent() {
		StringBuilder buff = new StringBuilder();
		// Joins the pieces between colons, so "aa:bb:" gives "aabb".
		String[] array = this.getText().toString().split(":");
		for (String str : array) {
			buff.append(str);
		}
		return buff.toString();
	}
}
