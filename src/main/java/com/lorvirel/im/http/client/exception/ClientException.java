/*
 * Checked exception, optionally with a message; all IM methods but downLoadImageByMainIndexForFS
 * declare it.
 */
package com.lorvirel.im.http.client.exception;

public class ClientException extends Exception {

	private static final long serialVersionUID = -169711247969397582L;
	
	public ClientException() {
		super();
	}
	
	public ClientException(String err) {
		super(err);
	}
	
}
