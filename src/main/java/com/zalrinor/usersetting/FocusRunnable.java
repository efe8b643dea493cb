package com.zalrinor.usersetting;

class FocusRunnable implements Runnable {

	final PwdCheckFragment owner;

	FocusRunnable(PwdCheckFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.showKeyboard();
	}
}
