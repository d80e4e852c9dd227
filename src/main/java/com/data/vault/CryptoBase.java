/*
 * Base for the vault classes, holding the nested PasswordPolicy rule holder, a shared IV and empty
 * byte array, and helpers that turn bytes into lowercase hex and convert strings to and from UTF-8
 * bytes. Conversion failures are raised as VaultException with a numeric code. Vault fills a
 * PasswordPolicy from its stored settings and checks passwords against it.
 */
package com.data.vault;

import java.io.UnsupportedEncodingException;

public abstract class CryptoBase {
	/**
	 * Holds password rules without validating them. The defaults allow the default password and
	 * leave every count at 0 and every character-class flag off. Vault.validatePassword treats a
	 * count of 0 as switching that check off.
	 */
	public static class PasswordPolicy {

		private boolean defaultPasswordAllowed;
		private int minLength;
		private boolean hasDigits;
		private boolean hasUpper;
		private boolean hasLower;
		private boolean hasSpecial;
		private int passwordTimeout;
		private int minUniqueChars;
		private int lockTimeout;
		private int retryLimit;

		public PasswordPolicy() {
			defaultPasswordAllowed = true;
			minLength = 0;
			hasDigits = false;
			hasUpper = false;
			hasLower = false;
			hasSpecial = false;
			passwordTimeout = 0;
			minUniqueChars = 0;
			lockTimeout = 0;
			retryLimit = 0;
		}

		public void setMinLength(int minLength) {
			this.minLength = minLength;
		}

		public void setDefaultPasswordAllowed(boolean defaultPasswordAllowed) {
			this.defaultPasswordAllowed = defaultPasswordAllowed;
		}

		public boolean isDefaultPasswordAllowed() {
			return defaultPasswordAllowed;
		}

		public int getMinLength() {
			return minLength;
		}

		public void setPasswordTimeout(int passwordTimeout) {
			this.passwordTimeout = passwordTimeout;
		}

		public void setHasDigits(boolean hasDigits) {
			this.hasDigits = hasDigits;
		}

		public void setMinUniqueChars(int minUniqueChars) {
			this.minUniqueChars = minUniqueChars;
		}

		public void setHasUpper(boolean hasUpper) {
			this.hasUpper = hasUpper;
		}

		public boolean hasDigits() {
			return hasDigits;
		}

		public void setLockTimeout(int lockTimeout) {
			this.lockTimeout = lockTimeout;
		}

		public void setHasLower(boolean hasLower) {
			this.hasLower = hasLower;
		}

		public boolean hasUpper() {
			return hasUpper;
		}

		public void setRetryLimit(int retryLimit) {
			this.retryLimit = retryLimit;
		}

		public void setHasSpecial(boolean hasSpecial) {
			this.hasSpecial = hasSpecial;
		}

		public boolean hasLower() {
			return hasLower;
		}

		public boolean hasSpecial() {
			return hasSpecial;
		}

		public int getMinUniqueChars() {
			return minUniqueChars;
		}

	}

	protected static final byte[] emptyBytes = "".getBytes();

	/**
	 * Vault passes this IV to every encrypt and decrypt call. Because it is fixed, the same
	 * plaintext and key always give the same ciphertext, which lets encrypted item names serve as
	 * stable lookup keys.
	 */
	protected static final byte[] iv = new byte[16];

	protected static String toHex(byte[] bytes) {
		// A null array is rejected with code 4, the same code used elsewhere for invalid
		// parameters.
		if (bytes == null)
			throw new VaultException("Invalid parameter", 4);
		char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		int numBytes = bytes.length;
		StringBuffer hexBuffer = new StringBuffer(numBytes * 2);
		for (int inx = 0; inx < numBytes; inx++) {
			// Masking with 0xFF turns the signed byte into 0..255 before it is split into high and
			// low nibbles. Byte -1 becomes 255 and gives "ff", and 0x0A gives "0a", so every byte
			// yields exactly two characters.
			int val = bytes[inx] & 0xFF;
			hexBuffer.append(hexChars[val >> 4]);
			hexBuffer.append(hexChars[val & 15]);
		}
		return hexBuffer.toString();
	}

	protected static String toHexString(byte[] bytes) {
		return toHex(bytes);
	}

	protected String toUtf8String(byte[] bytes) throws VaultException {
		try {
			// Null passes through as null in both directions. Code 2 reports a runtime without the
			// UTF-8 charset.
			return (bytes == null) ? null : new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new VaultException(e.toString(), 2);
		}
	}

	protected byte[] toUtf8Bytes(String string) throws VaultException {
		try {
			return (string == null) ? null : string.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new VaultException(e.toString(), 2);
		}
	}
}
