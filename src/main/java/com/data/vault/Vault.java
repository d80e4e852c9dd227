/*
 * Stores encrypted string items for a named vault in one shared SQLite table, unlocking with a key
 * that SHA-256 derives from a password and salt. Each row key is the hex of the name encrypted
 * under some key, so every lookup re-encrypts the name first. Rows with is_config 1 hold settings
 * such as the version, retry count and timestamps; other rows hold items. Some settings use the
 * unlock key and some use a config key derived from the vault id alone. init must run first, then
 * create or open gives an instance, unlock sets the key, and putString and getString work only
 * while unlocked; every database and cipher step here runs inside synchronized(LOCK).
 */
package com.data.vault;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Vault extends CryptoBase {

	/**
	 * The check entry read at construction; its presence is what marks the vault as already
	 * existing.
	 */
	private byte[] storedCheck = null;
	private String vaultId = null;
	/**
	 * A null value means locked. authenticate sets it; lock, failed authentication, changed
	 * credentials and lock timeout clear it.
	 */
	private SecretKey unlockKey = null;
	/**
	 * Derived from the vault id only, so it can be used without a password; it encodes the check
	 * entry and the retry count and limit.
	 */
	private SecretKey configKey = null;

	/**
	 * One cipher and one digest are shared by all instances and created by init; the key they hold
	 * changes with each init call.
	 */
	private static Cipher cipher = null;
	private static MessageDigest digest = null;
	private static Object LOCK = new Object();
	private static Context appContext = null;

	private Vault(String vaultId, boolean createIfNotExist, String password,
			String salt) throws VaultException {
		// An empty id is rejected here, so the helpers below can rely on a non-empty vaultId.
		if (vaultId == null || vaultId.length() == 0)
			throw new VaultException("Invalid parameter", 4);
		synchronized (LOCK) {
			Vault.ensureInitialized();
			this.vaultId = vaultId;
			// deriveKey receives the id as password and an empty salt, replaces the salt with the
			// id, and so builds the same key for this id every time.
			this.configKey = deriveKey(vaultId + "", "", this.vaultId);
			// The stored check value marks an existing vault
			this.storedCheck = getBlob(Vault.toHexString(this.encrypt(toUtf8Bytes("CheckValue"), configKey)));
			// With no check entry, create builds the vault: it derives the unlock key, writes the
			// check entry and the version number, and records reset and unlock times, leaving the
			// new instance unlocked. open fails with code 3, and create on an existing id fails
			// with code 1.
			if (this.storedCheck == null) {
				if (!createIfNotExist)
					throw new VaultException("Vault does not exist", 3);
				this.unlockKey = deriveKey(password, salt, this.vaultId);
				this.storedCheck = this.encrypt(emptyBytes, this.unlockKey);
				putBlob(Vault.toHexString(this.encrypt(toUtf8Bytes("CheckValue"), configKey)), this.storedCheck);
				// Version 2 is written under the unlock key; isKeyValid later tests a key by
				// finding this entry.
				this.putConfigLong("VersionNumber", 2, this.unlockKey);
				this.updatePasswordResetTime();
				this.updateUnlockTime();
			} else {
				// An opened vault keeps a null unlockKey, so it starts locked until unlock is
				// called.
				if (createIfNotExist)
					throw new VaultException("Vault already exists", 1);
			}
		}
	}

	/**
	 * Reads a long stored as an encrypted decimal string, finding it by the name encrypted under
	 * valueKey. A null key or a missing row returns defaultValue. A wrong key encrypts the name
	 * differently, so the row is not found and the default comes back, which is what isKeyValid
	 * relies on.
	 */
	private long getConfigLong(String name, long defaultValue,
			SecretKey valueKey, boolean validateVersion) throws VaultException {
		this.ensureExists();
		synchronized (LOCK) {
			// Only getVersionNumber passes true; every other caller reads with false, which keeps
			// isLocked from recursing through ensureUnlocked.
			if (validateVersion) {
				ensureUnlocked();
			}
			if (valueKey != null) {
				name = Vault.toHexString(this.encrypt(toUtf8Bytes(name),
						valueKey));
				Vault.ensureInitialized();
				VaultDatabase vault = VaultDatabase.getInstance(appContext);
				Cursor cursor = vault.getDatabase().query("DATA_VAULT",
						new String[] { "item_value" },
						"vault_id = ? and item_key = ? and is_config = 1",
						new String[] { vaultId, name }, null, null, null);
				try {
					if (cursor.moveToFirst()) {
						byte[] value = this.decrypt(cursor.getBlob(0),
								valueKey);
						// A non-numeric value would make parseLong throw NumberFormatException.
						if (value != null)
							defaultValue = Long.parseLong(new String(value));
					}
				} finally {
					cursor.close();
				}
			}
		}
		return defaultValue;
	}

	/**
	 * Every field is read under the unlock key except RetryLimit, which uses the config key so
	 * authenticate can read it while locked; if unlockKey is null, those other reads return their
	 * defaults.
	 */
	private PasswordPolicy readPolicy(boolean validateVersion)
			throws VaultException {
		this.ensureExists();
		synchronized (LOCK) {
			if (validateVersion) {
				this.ensureUnlocked();
			}
			PasswordPolicy policy = new PasswordPolicy();
			policy.setDefaultPasswordAllowed(this.getConfigBoolean(
					"DefaultPasswordAllowed", true, this.unlockKey, false));
			policy.setMinLength((int) this.getConfigLong("MinLength", 0,
					this.unlockKey, false));
			policy.setHasDigits(this.getConfigBoolean("HasDigits", false,
					this.unlockKey, false));
			policy.setHasUpper(this.getConfigBoolean("HasUpper", false,
					this.unlockKey, false));
			policy.setHasLower(this.getConfigBoolean("HasLower", false,
					this.unlockKey, false));
			policy.setHasSpecial(this.getConfigBoolean("HasSpecial", false,
					this.unlockKey, false));
			policy.setPasswordTimeout((int) this.getConfigLong(
					"PasswordTimeout", 0, this.unlockKey, false));
			policy.setMinUniqueChars((int) this.getConfigLong(
					"MinUniqueChars", 0, this.unlockKey, false));
			policy.setLockTimeout((int) this.getConfigLong("LockTimeout", 0,
					this.unlockKey, false));
			policy.setRetryLimit((int) this.getConfigLong("RetryLimit", 0,
					this.configKey, false));
			return policy;
		}
	}

	public static Vault create(String vaultId, String password, String salt)
			throws VaultException {
		return new Vault(vaultId, true, password, salt);
	}

	/**
	 * Stored under the config key so failed attempts can be counted before a correct password is
	 * known.
	 */
	private void setRetryCount(int retries) throws VaultException {
		this.putConfigLong("RetryCount", retries, this.configKey);
	}

	/**
	 * Must run before any other call, or ensureInitialized throws code 4. A second call replaces
	 * the context, cipher and digest.
	 */
	public static void init(Context context) throws VaultException {
		if (context == null)
			throw new VaultException("Invalid parameter", 4);
		synchronized (LOCK) {
			appContext = context;
			try {
				cipher = Cipher.getInstance("AES/CFB/NoPadding");
				digest = MessageDigest.getInstance("SHA256");
			} catch (Exception ex) {
				throw new VaultException(ex.getMessage(), 4);
			}
		}
	}

	private void updateUnlockTime() throws VaultException {
		this.putConfigLong("LastUnlockTime", new Date().getTime(),
				this.unlockKey);
	}

	/**
	 * True if any row, item or setting, carries this id. ensureExists calls it, so after delete
	 * every instance method on an old instance fails with code 3.
	 */
	public static boolean exists(String vaultId) throws VaultException {
		if (vaultId == null)
			throw new VaultException("Invalid parameter", 4);
		synchronized (LOCK) {
			Vault.ensureInitialized();
			VaultDatabase vault = VaultDatabase.getInstance(appContext);
			Cursor cursor = vault.getDatabase().query("DATA_VAULT",
					new String[] { "vault_id" }, "vault_id = ? ",
					new String[] { vaultId }, null, null, null);
			try {
				return cursor.moveToFirst();
			} finally {
				cursor.close();
			}
		}
	}

	/**
	 * Update then insert: the first statement rewrites an existing row, and the insert runs only
	 * when no row matched. A null valueKey makes encrypt throw code 8.
	 */
	private void putConfigLong(String name, long value, SecretKey valueKey)
			throws VaultException {
		this.ensureExists();
		synchronized (LOCK) {
			name = Vault.toHexString(this.encrypt(toUtf8Bytes(name), valueKey));
			Vault.ensureInitialized();
			VaultDatabase vault = VaultDatabase.getInstance(appContext);
			ContentValues values = new ContentValues();
			values.put("item_value",
					this.encrypt(Long.toString(value).getBytes(), valueKey));
			long count = vault
					.getDatabase()
					.update("DATA_VAULT",
							values,
							"vault_id = ? and item_key = ? and is_config = 1",
							new String[] { vaultId, name });
			if (count == 0) {
				values.put("vault_id", vaultId);
				values.put("item_key", name);
				values.put("is_config", 1);
				vault.getDatabase().insert("DATA_VAULT", null, values);
			}
		}
	}

	/**
	 * The key is tested by isKeyValid, not by comparing passwords. On success the retry count goes
	 * back to 0 and the unlock time is updated.
	 */
	private void authenticate(String password, String salt,
			boolean validatePassword) throws VaultException {
		this.ensureExists();
		synchronized (LOCK) {
			this.unlockKey = deriveKey(password, salt, this.vaultId);
			if (!isKeyValid(this.unlockKey)) {
				this.unlockKey = null;
				// With limit 3 and two stored failures, count becomes 3 and the whole vault is
				// deleted. With limit 0 failures are only counted.
				int maxRetries = (int) this.getConfigLong("RetryLimit", 0,
						this.configKey, false);
				int count = this.getRetryCount();
				count++;
				if (maxRetries > 0 && count >= maxRetries) {
					delete(this.vaultId);
				} else {
					this.setRetryCount(count);
				}
				// The credentials error is thrown even when the vault has just been deleted.
				throw new VaultException("Invalid Credentials", 5);
			} else {
				try {
					if (validatePassword) {
						this.ensurePasswordNotExpired();
						// Passing false means readPolicy skips ensureUnlocked during this check.
						this.validatePassword(password, salt, false);
					}
				} catch (VaultException ex) {
					// An expired or non-compliant password still resets the retry count, but the
					// key is dropped, so the vault stays locked.
					this.setRetryCount(0);
					this.unlockKey = null;
					throw ex;
				}
				this.setRetryCount(0);
				this.updateUnlockTime();
			}
		}
	}

	/**
	 * Neither putBlob nor getBlob calls ensureExists, since the constructor uses them before the
	 * vault has any rows; the key must already be encoded.
	 */
	private void putBlob(String key, byte[] value) throws VaultException {
		synchronized (LOCK) {
			Vault.ensureInitialized();
			VaultDatabase vault = VaultDatabase.getInstance(appContext);
			ContentValues values = new ContentValues();
			values.put("item_value", value);
			long count = vault
					.getDatabase()
					.update("DATA_VAULT", values, "vault_id = ? and item_key = ? and is_config = 1", new String[] { vaultId, key });
			if (count == 0) {
				values.put("vault_id", vaultId);
				values.put("item_key", key);
				values.put("is_config", 1);
				vault.getDatabase().insert("DATA_VAULT", null, values);
			}
		}
	}

	/**
	 * A null value deletes the item. Update and delete match only rows whose is_config is not 1,
	 * leaving settings rows alone.
	 */
	private void putItem(String name, byte[] value, int isConfig)
			throws VaultException {
		this.ensureExists();
		synchronized (LOCK) {
			this.ensureUnlocked();
			if (name == null || name.length() == 0)
				throw new VaultException(
						"Name argument may not be empty or null", 4);
			name = Vault.toHexString(this.encrypt(toUtf8Bytes(name),
					this.unlockKey));
			if (value == null) {
				Vault.ensureInitialized();
				VaultDatabase vault = VaultDatabase.getInstance(appContext);
				vault.getDatabase().delete(
						"DATA_VAULT",
						"vault_id = ? and item_key = ? and is_config <> 1",
						new String[] { vaultId, name });
			} else {
				ContentValues values = new ContentValues();
				values.put("item_value", this.encrypt(value, this.unlockKey));
				Vault.ensureInitialized();
				VaultDatabase vault = VaultDatabase.getInstance(appContext);
				long count = vault
						.getDatabase()
						.update("DATA_VAULT",
								values,
								"vault_id = ? and item_key = ? and is_config <> 1",
								new String[] { vaultId, name });
				if (count == 0) {
					values.put("vault_id", vaultId);
					values.put("item_key", name);
					// The type tag is written only on insert; an update keeps the tag the row
					// already had.
					values.put("is_config", isConfig);
					count = vault.getDatabase().insert("DATA_VAULT", null,
							values);
					// insert returns -1 on failure, reported as code 7.
					if (count == -1)
						throw new VaultException("Error inserting row into DB", 7);
				}
			}
		}
	}

	/**
	 * Stored as 1 or 0; any nonzero stored value reads as true.
	 */
	private boolean getConfigBoolean(String name, boolean defaultValue,
			SecretKey valueKey, boolean validateVersion) throws VaultException {
		return (this.getConfigLong(name, defaultValue ? 1 : 0, valueKey,
				validateVersion) == 0) ? false : true;
	}

	private boolean isKeyValid(SecretKey decryptKey) throws VaultException {
		// Only the key the vault was created with finds the version entry written under it
		return this.getConfigLong("VersionNumber", 0, decryptKey, false) > 0;
	}

	/**
	 * Returns the decrypted item, or null when no row matches.
	 */
	private byte[] getItem(String name, int expectedIsConfig)
			throws VaultException {
		this.ensureExists();
		synchronized (LOCK) {
			this.ensureUnlocked();
			if (name == null || name.length() == 0)
				throw new VaultException(
						"Name argument may not be empty or null", 4);
			name = Vault.toHexString(this.encrypt(toUtf8Bytes(name),
					this.unlockKey));
			Vault.ensureInitialized();
			VaultDatabase vault = VaultDatabase.getInstance(appContext);
			Cursor cursor = vault
					.getDatabase()
					.query("DATA_VAULT", new String[] { "item_value",
							"is_config" },
							"vault_id = ? and item_key = ? and is_config <> 1",
							new String[] { vaultId, name }, null, null, null);
			try {
				if (cursor.moveToFirst()) {
					byte[] value = cursor.getBlob(0);
					// The type tag is checked only on vaults whose version is above 1.
					if (value != null && this.getVersionNumber() > 1) {
						int isConfig = cursor.getInt(1);
						// A zero tag on either side skips the check; two different nonzero tags
						// fail with code 12.
						if (expectedIsConfig != 0 && isConfig != 0
								&& expectedIsConfig != isConfig) {
							throw new VaultException(
									"Name argument may not be empty or null", 12);
						}
					}
					return this.decrypt(value, this.unlockKey);
				} else
					return null;
			} finally {
				cursor.close();
			}
		}
	}

	/**
	 * The key check comes before the value check, so a locked vault fails with code 8 even for a
	 * null value. Other cipher failures are raised with code 7.
	 */
	private static byte[] encrypt(byte[] value, SecretKey encryptKey)
			throws VaultException {
		if (encryptKey == null)
			throw new VaultException("Vault is locked", 8);
		if (value == null)
			return null;
		try {
			AlgorithmParameterSpec ivSpec = new IvParameterSpec(iv);
			cipher.init(Cipher.ENCRYPT_MODE, encryptKey, ivSpec);
			return cipher.doFinal(value);
		} catch (Exception ex) {
			throw new VaultException(ex.getMessage(), 7);
		}
	}

	/**
	 * The returned instance is locked until unlock succeeds.
	 */
	public static Vault open(String vaultId) throws VaultException {
		return new Vault(vaultId, false, null, null);
	}

	/**
	 * The key is the 32-byte SHA-256 of the password's UTF-8 bytes followed by the salt's. A null
	 * or empty password or salt is replaced by the vault id.
	 */
	private static SecretKeySpec deriveKey(String password, String salt,
			String vaultId) throws VaultException {
		if (password == null || password.isEmpty()) {
			password = defaultPassword(vaultId);
		}
		if (salt == null || salt.isEmpty()) {
			salt = defaultSalt(vaultId);
		}
		// The digest is shared, so it is reset to drop any earlier input.
		digest.reset();
		try {
			digest.update(password.getBytes("UTF-8"));
			digest.update(salt.getBytes("UTF-8"));

		} catch (UnsupportedEncodingException e) {
			digest.update(password.getBytes());
			digest.update(salt.getBytes());
		}
		return new SecretKeySpec(digest.digest(), "AES");
	}

	/**
	 * Checks run in a fixed order, and the first failure decides the code: 50 for a missing
	 * password or salt, then 51 to 56 for length, digit, upper, lower, special and
	 * unique-character rules.
	 */
	private void validatePassword(String password, String salt,
			boolean versionValidated) throws VaultException {
		PasswordPolicy policy = this.readPolicy(versionValidated);

		if (!policy.isDefaultPasswordAllowed()) {
			if (password == null || password.isEmpty()
					|| salt == null
					|| salt.isEmpty()) {
				throw new VaultException("Password Violates set password policy", 50);
			}
		}

		// By the step after this, password is non-empty: an empty one either returned here or
		// threw code 50 above.
		if (policy.isDefaultPasswordAllowed() && (password == null || password.isEmpty())) {
			return;
		}

		int len = password.length();
		boolean hasDigits = false;
		boolean hasUpper = false;
		boolean hasLower = false;
		boolean hasSpecial = false;
		int uniqueCnt = 0;

		for (int inx = 0; inx < password.length(); inx++) {
			char c = password.charAt(inx);
			// Only ASCII letters and digits are classed; any other character, including non-ASCII
			// letters, counts as special.
			if (c >= '0' && c <= '9') {
				hasDigits = true;
			} else if (c >= 'A' && c <= 'Z') {
				hasUpper = true;
			} else if (c >= 'a' && c <= 'z') {
				hasLower = true;
			} else {
				hasSpecial = true;
			}
			// A character counts as unique when it does not appear earlier; "aab1" gives a, b and
			// 1, so 3.
			String slice = password.substring(0, inx);
			if (slice.indexOf(c) == -1) {
				uniqueCnt++;
			}
		}

		if (policy.getMinLength() > 0 && len < policy.getMinLength()) {
			throw new VaultException("Password Violates set password policy", 51);
		}

		if (policy.hasDigits() && !hasDigits) {
			throw new VaultException("Password Violates set password policy", 52);
		}

		if (policy.hasUpper() && !hasUpper) {
			throw new VaultException("Password Violates set password policy", 53);
		}

		if (policy.hasLower() && !hasLower) {
			throw new VaultException("Password Violates set password policy", 54);
		}

		if (policy.hasSpecial() && !hasSpecial) {
			throw new VaultException("Password Violates set password policy", 55);
		}

		if (policy.getMinUniqueChars() > 0
				&& uniqueCnt < policy.getMinUniqueChars()) {
			throw new VaultException("Password Violates set password policy", 56);
		}
	}

	/**
	 * The locked-vault throw is inside the try, so the catch rewraps it, and a missing key
	 * surfaces as code 6 with the message "Vault is locked".
	 */
	private static byte[] decrypt(byte[] encValue, SecretKey encryptKey)
			throws VaultException {
		try {
			if (encryptKey != null) {
				if (encValue == null)
					return null;
				AlgorithmParameterSpec ivSpec = new IvParameterSpec(iv);
				cipher.init(Cipher.DECRYPT_MODE, encryptKey, ivSpec);
				return cipher.doFinal(encValue);
			} else
				throw new VaultException("Vault is locked", 8);
		} catch (Exception ex) {
			throw new VaultException(ex.getMessage(), 6);
		}
	}

	private int getRetryCount() throws VaultException {
		return (int) this.getConfigLong("RetryCount", 0, this.configKey, false);
	}

	/**
	 * Removes every row for the id, both items and settings.
	 */
	public static void delete(String vaultId) throws VaultException {
		if (vaultId == null)
			throw new VaultException("Invalid parameter", 4);
		synchronized (LOCK) {
			Vault.ensureInitialized();
			VaultDatabase vault = VaultDatabase.getInstance(appContext);
			vault.getDatabase().delete("DATA_VAULT", "vault_id = ?",
					new String[] { vaultId });
		}
	}

	private void updatePasswordResetTime() throws VaultException {
		this.putConfigLong("LastPasswordResetTime", new Date().getTime(),
				this.unlockKey);
	}

	/**
	 * Returns 1 when no entry is found, and requires the vault to be unlocked.
	 */
	private int getVersionNumber() throws VaultException {
		return (int) this.getConfigLong("VersionNumber", 1, this.unlockKey,
				true);
	}

	private byte[] getBlob(String key) throws VaultException {
		synchronized (LOCK) {
			Vault.ensureInitialized();
			VaultDatabase vault = VaultDatabase.getInstance(appContext);
			Cursor cursor = vault.getDatabase().query("DATA_VAULT",
					new String[] { "item_value" },
					"vault_id = ? and item_key = ? and is_config = 1",
					new String[] { vaultId, key }, null, null, null);
			try {
				if (cursor.moveToFirst()) {
					return cursor.getBlob(0);
				} else
					return null;
			} finally {
				cursor.close();
			}
		}
	}

	private static String defaultPassword(String vaultId) throws VaultException {
		return "" + vaultId;
	}

	private void ensureExists() throws VaultException {
		if (!Vault.exists(this.vaultId))
			throw new VaultException("Vault deleted", 3);
	}

	private static String defaultSalt(String vaultId) throws VaultException {
		return "" + vaultId;
	}

	/**
	 * The timeout is in seconds and is counted from the last unlock; 300 locks the vault once more
	 * than 300000 ms have passed.
	 */
	private boolean isLockTimedOut() throws VaultException {
		int lockTimeOut = (int) this.getConfigLong("LockTimeout", 0,
				this.unlockKey, false);
		if (lockTimeOut > 0) {
			long now = new Date().getTime();
			long lastUnlockTime = this.getConfigLong("LastUnlockTime", 0,
					this.unlockKey, false);
			if (lastUnlockTime > now) {
				// A timestamp in the future is treated as timed out
				this.lock();
				return true;
			}
			if ((now - lastUnlockTime) > (lockTimeOut * 1000)) {
				this.lock();
				return true;
			}
		}
		return false;
	}

	/**
	 * isLocked can also throw code 8 itself when the key no longer matches.
	 */
	private void ensureUnlocked() throws VaultException {
		if (this.isLocked()) {
			throw new VaultException("Vault is locked", 8);
		}
	}

	private void ensurePasswordNotExpired() throws VaultException {
		if (this.isPasswordExpired()) {
			throw new VaultException("Password has expired.", 57);
		}
	}

	private static void ensureInitialized() throws VaultException {
		if (appContext == null)
			throw new VaultException("Context not initialized", 4);
	}

	/**
	 * The timeout is in days, counted from the last reset; 90 allows 7776000000 ms. The 24L keeps
	 * this product in long arithmetic. A timeout by age alone does not lock the vault.
	 */
	private boolean isPasswordExpired() throws VaultException {
		int passwordTimeout = (int) this.getConfigLong("PasswordTimeout", 0,
				this.unlockKey, false);
		if (passwordTimeout > 0) {
			long now = new Date().getTime();
			long lastPasswordResetTime = this.getConfigLong(
					"LastPasswordResetTime", 0, this.unlockKey, false);
			if (lastPasswordResetTime > now) {
				// A timestamp in the future is treated as expired
				this.lock();
				return true;
			}
			if ((now - lastPasswordResetTime) > (passwordTimeout * 24L * 60 * 60 * 1000)) {
				return true;
			}
		}
		return false;
	}

	public void lock() throws VaultException {
		this.ensureExists();
		synchronized (LOCK) {
			this.unlockKey = null;
		}
	}

	/**
	 * The password must also be unexpired and meet the stored policy, or the vault stays locked.
	 */
	public void unlock(String password, String salt) throws VaultException {
		this.authenticate(password, salt, true);
	}

	public void putString(String key, String value) throws VaultException {
		byte[] valueBytes;
		int isConfig;
		// getVersionNumber requires the vault to be unlocked and returns 1 when no entry exists,
		// so new vaults, which store 2, tag items with 2.
		if (this.getVersionNumber() > 0) {
			isConfig = 2;
			valueBytes = toUtf8Bytes(value);
		} else {
			isConfig = 0;
			valueBytes = toUtf8Bytes(value);
		}
		this.putItem(key, valueBytes, isConfig);
	}

	/**
	 * Locked means one of three things: no key; a key that no longer finds the version entry,
	 * which clears the key and throws; or an expired lock timeout, which clears the key.
	 */
	public boolean isLocked() throws VaultException {
		this.ensureExists();
		synchronized (LOCK) {
			if (this.unlockKey == null) {
				return true;
			} else if (!this.isKeyValid(this.unlockKey)) {
				this.unlockKey = null;
				throw new VaultException("Credentials have changed. Vault is now locked.", 8);
			} else if (this.isLockTimedOut()) {
				this.lock();
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Asks for type 2, the tag putString writes; a missing item returns null.
	 */
	public String getString(String key) throws VaultException {
		return this
				.toUtf8String(this.getItem(key, 2));
	}
}
