/*
 * Checked exception carrying an optional message, built like ClientException but not extending it.
 */
package com.lorvirel.im.http.client.exception;

public class FileNumberException extends Exception {

	private static final long serialVersionUID = -169711247969397582L;
	
	public FileNumberException() {
		super();
	}
	
	public FileNumberException(String err) {
		super(err);
	}
	
}
