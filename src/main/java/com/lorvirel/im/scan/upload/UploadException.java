/*
 * Unchecked exception for upload failures, optionally wrapping the underlying cause so its stack
 * trace is kept.
 */
package com.lorvirel.im.scan.upload;

/**
 * 上传失败时抛出的异常
 *
 */
public class UploadException extends RuntimeException {

	private static final long serialVersionUID = 2874501618223694372L;

	public UploadException(String message) {
		super(message);
	}

	public UploadException(String message, Throwable cause) {
		super(message, cause);
	}
}
