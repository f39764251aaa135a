/*
 * Checked exception carrying an optional message; callers must declare or catch it.
 */
package com.lorvirel.im.http.client.exception;

public class ResultException extends Exception {

	private static final long serialVersionUID = -5128463791260398541L;
	
	public ResultException() {
		super();
	}
	
	public ResultException(String err) {
		super(err);
	}
	
}
