// Stand-in for the swipe callback (obfuscated as com.polites.android.g) of the app's modified copy of the gesture-imageview library.
package com.polites.android;

public interface g {
	void a(int dir);
}
