/*
 * Watches the goods code field: a fifth character starts a goods lookup, and input longer than
 * five characters is rolled back to the text saved just before the change.
 */
package com.zalvidex.fun.activity;

import android.text.Editable;
import android.text.TextWatcher;

class ConfirmOrderTextWatcher implements TextWatcher {

	final ConfirmOrderActivity activity;
	String lastText;

	ConfirmOrderTextWatcher(final ConfirmOrderActivity activity) {
		this.activity = activity;
		lastText = "";
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		// loaded is cleared before querying, so a repeated length-5 event starts no second lookup
		// until loaded is true again.
		if (s.toString().length() == 5 && activity.loaded) {
			activity. loaded = false;
			activity. queryGoodsInfo(s.toString());
		} else if (s.toString().length() > 5) {
			// setText re-enters this watcher with the restored text, which at five characters can
			// query again if loaded is true.
			activity. codeEdit.setText(lastText);
		}
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
		lastText = s.toString();
	}

	@Override
	public void afterTextChanged(final Editable s) {

	}

}
