package com.vallelia.leapapp.DialogUtils;

import android.content.Context;

import com.vallelia.leapapp.R;
import com.vallelia.leapapp.application.LeapApplication;

public class SecurePrefs {

    private static com.b.a.c_2 vault;
    /**
     * Read when the class is first loaded, so LeapApplication's instance must already exist before
     * any SecurePrefs use.
     */
    private static String vaultName = LeapApplication.getInstance().getString(R.string.signal_data_vault);
    private static String vaultKey = "com.vallelia.leap.dev";
    public static String appPackage = "com.vallelia.leap";
    private static SecurePrefs instance;

    private SecurePrefs()
    {
    }

    /**
     * Each call makes a new SecurePrefs and reassigns the static vault, so every existing instance
     * then uses the reloaded vault.
     */
    public static SecurePrefs init(Context context)
    {
        instance = new SecurePrefs();
        com.b.a.c_2.a(context);

        if(!com.b.a.c_2.d(vaultKey))
        {
            vault = com.b.a.c_2.a(vaultKey, vaultName, "salt");
        } else
        {
            vault = com.b.a.c_2.b(vaultKey);

            resetIfLocked();
        }

        return instance;
    }

    private static void resetIfLocked()
    {
        if(vault.b())
        {
            vault.a(vaultName, "salt");
        }
    }

    public void clear()
    {
        try
        {
            if (com.b.a.c_2.d(vaultKey))
            {
                com.b.a.c_2.c(vaultKey);
            }
        } catch (com.b.a.b_2 e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each setter runs resetIfLocked first and calls vault.a() after writing. getValue keeps the
     * same order.
     */
    public void setAccessToken(String accessToken)
    {
        resetIfLocked();

        vault.b("accessToken", accessToken);

        vault.a();
    }

    public void setHeaderCookie(String HeaderCookie)
    {
        resetIfLocked();

        vault.b("headerCookie", HeaderCookie);

        vault.a();
    }

    public void setUserName(String Name)
    {
        resetIfLocked();

        vault.b("userName", Name);

        vault.a();
    }

    public void setAgentCode(String AgentCode)
    {
        resetIfLocked();

        vault.b("agentCode", AgentCode);

        vault.a();
    }

    /**
     * Returns null when reading throws com.b.a.b_2.
     */
    public String getValue(String key)
    {
        resetIfLocked();
        try
        {
            String val = vault.e(key);

            vault.a();

            return val;
        } catch (com.b.a.b_2 e)
        {
            e.printStackTrace();
        }

        return null;
    }
}
