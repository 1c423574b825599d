/*
 * Stand-in for the Easemob chat SDK: the error that its blocking calls throw, with the error code
 * that callers check (e.g. -1015 when the account already exists).
 */
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	private final int errorCode;

	public EaseMobException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
