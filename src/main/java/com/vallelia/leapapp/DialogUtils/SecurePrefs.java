/*
 * Keeps session values in a Vault under a fixed key. init creates the vault when it is absent, or
 * opens and unlocks it otherwise. Every read and write unlocks first and locks again after
 * success. init must run before any accessor, because the static vault field stays null until it
 * does. clear deletes the whole vault, and the next init then creates a new one.
 */
package com.vallelia.leapapp.DialogUtils;

import android.content.Context;

import com.data.vault.Vault;
import com.data.vault.VaultException;

import com.vallelia.leapapp.R;
import com.vallelia.leapapp.application.LeapApplication;

public class SecurePrefs {

    private static Vault vault;
    /**
     * Read from resources when the class loads, so LeapApplication.getInstance() must already be
     * available then. The same value is passed when creating the vault and when unlocking it.
     */
    private static String vaultName = LeapApplication.getInstance().getString(R.string.signal_data_vault);
    private static String vaultKey = "com.vallelia.leap.dev";
    public static String appPackage = "com.vallelia.leap";
    private static SecurePrefs instance;

    private SecurePrefs()
    {
    }

    public static SecurePrefs init(Context context)
    {
        // Each call replaces the singleton and the static vault, so every returned instance works
        // on the latest vault.
        instance = new SecurePrefs();
        Vault.init(context);

        if(!Vault.exists(vaultKey))
        {
            vault = Vault.create(vaultKey, vaultName, "salt");
        } else
        {
            vault = Vault.open(vaultKey);

            resetIfLocked();
        }

        return instance;
    }

    /**
     * Unlocks only when the vault is locked and does nothing else.
     */
    private static void resetIfLocked()
    {
        if(vault.isLocked())
        {
            vault.unlock(vaultName, "salt");
        }
    }

    /**
     * Deletes the vault if it exists and leaves the static field as it is. The next init finds no
     * vault and creates one.
     */
    public void clear()
    {
        try
        {
            if (Vault.exists(vaultKey))
            {
                Vault.delete(vaultKey);
            }
        } catch (VaultException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each setter runs resetIfLocked first and calls vault.lock() after writing. getValue keeps the
     * same order.
     */
    public void setAccessToken(String accessToken)
    {
        resetIfLocked();

        vault.putString("accessToken", accessToken);

        vault.lock();
    }

    public void setHeaderCookie(String HeaderCookie)
    {
        resetIfLocked();

        vault.putString("headerCookie", HeaderCookie);

        vault.lock();
    }

    public void setUserName(String Name)
    {
        resetIfLocked();

        vault.putString("userName", Name);

        vault.lock();
    }

    public void setAgentCode(String AgentCode)
    {
        resetIfLocked();

        vault.putString("agentCode", AgentCode);

        vault.lock();
    }

    /**
     * Returns null when reading throws VaultException.
     */
    public String getValue(String key)
    {
        resetIfLocked();
        try
        {
            String val = vault.getString(key);

            // Reached only on success. After a VaultException the vault stays unlocked until a
            // later call locks it.
            vault.lock();

            return val;
        } catch (VaultException e)
        {
            e.printStackTrace();
        }

        return null;
    }
}
