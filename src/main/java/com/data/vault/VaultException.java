/*
 * Unchecked exception carrying a message and a numeric error code set at construction.
 */
package com.data.vault;

public class VaultException extends RuntimeException {

	private int code = 0;

	public VaultException(String message, int code) {
		super(message);
		this.setCode(code);
	}

	private void setCode(int code) {
		this.code = code;
	}

}
