/*
 * Static shortcut that applies an asset font through the shared FontManager cache.
 */
package com.vallelia.leapapp.DialogUtils;

import android.widget.TextView;

public class TextViewFonts {

    public static void setFont(TextView textView, String assetName){
        FontManager.getInstance().applyFont(textView, assetName);
    }

}
