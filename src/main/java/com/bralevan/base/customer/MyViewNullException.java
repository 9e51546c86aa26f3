package com.bralevan.base.customer;

/**
 * 视图为空时抛出的异常
 */
public class MyViewNullException extends Exception {

	/**
	 * @param message
	 *            异常的详细信息，可通过 getMessage() 获取
	 */
	public MyViewNullException(String message) {
		// Passes the message to Exception unchanged, so getMessage() returns exactly what the
		// caller supplied.
		super(message);
	}

	/**
	 * @param message
	 *            异常的详细信息，可通过 getMessage() 获取
	 * @param cause
	 *            异常的原因，可通过 getCause() 获取
	 */
	public MyViewNullException(String message, Throwable cause) {
		// Keeps the cause so getCause() still returns the original exception that was wrapped.
		super(message, cause);
	}
}
