/*
 * Holds one account's data; login and displayName start empty while token stays null and verified
 * false.
 */
package com.garbelio.webcam.configpages;

final class AccountState {

	public AccountState(boolean ready) {
		login = "";
		displayName = "";
		this.ready = ready;
	}

	final boolean ready;
	String login;
	String displayName;
	String token;
	boolean verified;
}
