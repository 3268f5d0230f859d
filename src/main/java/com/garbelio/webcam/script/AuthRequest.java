/*
 * Carries one basic or digest login to scripts and collects their access decision.
 */
package com.garbelio.webcam.script;

/**
 * Payload of the auth event. Scripts grant access on the script thread; the native thread reads
 * the answer after every script's latch has counted down. Grants after close() are ignored.
 */
public final class AuthRequest {
	public final long connection;
	public final String user;
	public final String password;
	public final String[] digest;
	/**
	 * Stays false until a script grants access, so a request that no script answers reads as
	 * denied.
	 */
	private boolean hasAccess;
	private boolean closed;

	public AuthRequest(long connection, String user, String password) {
		this.connection = connection;
		this.user = user;
		this.password = password;
		this.digest = null;
	}

	public AuthRequest(long connection, String user, String realm, String nonce, String uri,
			String response, String qop, String nc, String cnonce) {
		this.connection = connection;
		this.user = user;
		this.password = null;
		// The digest form keeps password null and the basic form keeps digest null; digest holds
		// the seven fields in constructor order.
		this.digest = new String[] { realm, nonce, uri, response, qop, nc, cnonce };
	}

	/**
	 * Synchronized so that a grant made on the script thread is visible to the native thread that
	 * reads getHasAccess.
	 */
	public synchronized void setHasAccess(boolean access) {
		if (!closed) {
			hasAccess = access;
		}
	}

	public synchronized boolean getHasAccess() {
		return hasAccess;
	}

	public synchronized void close() {
		closed = true;
	}
}
