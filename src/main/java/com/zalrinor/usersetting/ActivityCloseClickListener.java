/*
 * Finishes the owning PathLanguageActivity; PathLanguageActivity attaches it to its header close
 * button.
 */
package com.zalrinor.usersetting;

import android.view.View;

class ActivityCloseClickListener implements View.OnClickListener{
	final PathLanguageActivity owner;
	ActivityCloseClickListener(PathLanguageActivity owner){
		this.owner = owner;
	}
	public void onClick(View v) {
		owner.finish();
	}
}
