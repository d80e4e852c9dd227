/*
 * Opens the DataVault SQLite database once as a singleton and keeps one writable handle for
 * Vault's queries. A single DATA_VAULT table holds the rows of every vault.
 */
package com.data.vault;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class VaultDatabase extends SQLiteOpenHelper {
	private static VaultDatabase instance;
	private SQLiteDatabase database = null;
	private Context context;

	private VaultDatabase(Context context) {
		super(context, "DataVault", null, 1);
		this.context = context;
		// Opening here runs onCreate on first use, so the table exists before getDatabase is ever
		// called.
		this.database = this.getWritableDatabase();
	}

	/**
	 * The context from the first call is kept; later calls return the same instance whatever
	 * context they pass.
	 */
	static synchronized VaultDatabase getInstance(Context c) {
		if (instance == null) {
			instance = new VaultDatabase(c);
		}
		return instance;
	}

	SQLiteDatabase getDatabase() {
		return this.database;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because is_config is part of the key, the same encrypted key can appear once as a
		// setting and once as an item.
		String[] sqlCommands = new String[] { "create table DATA_VAULT( vault_id text, item_key text, is_config int, item_value blob, PRIMARY KEY ( vault_id,item_key,is_config ) )" };

		for (String Q : sqlCommands)
			db.execSQL(Q);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w("Upgrade", "Upgrading database from version " + oldVersion + "" + newVersion);
	}
}
