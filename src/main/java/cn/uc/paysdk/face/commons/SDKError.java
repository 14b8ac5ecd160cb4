/*
 * Exception that carries an integer error code with its message. The one-argument constructor uses
 * code 0.
 */
package cn.uc.paysdk.face.commons;

/**
 * 带错误码的异常
 */
public class SDKError extends Exception {
	private final int code;

	public SDKError(String message) {
		this(message, 0);
	}

	public SDKError(String message, int code) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
