/*
 * Loads typefaces from the app's assets by file name and caches them, so each asset is read once
 * per process. A null view or a null name is ignored.
 */
package com.vallelia.leapapp.DialogUtils;

import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class FontManager {

    private static FontManager instance;
    /**
     * Keyed by the asset path given to applyFont. Nothing removes entries, so the cache grows with
     * each distinct name.
     */
    private final Map<String, Typeface> typefaces = new HashMap<>();

    private FontManager() {

    }

    public static FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public void applyFont(TextView textView, String fontName) {
        if (fontName == null) {
            return;
        }

        if (textView == null) {
            return;
        }

        // On a miss, loads the font through the view's context assets and stores it before
        // applying it.
        Typeface tf = typefaces.get(fontName);
        if (tf == null) {
            tf = Typeface.createFromAsset(textView.getContext().getAssets(), fontName);
            typefaces.put(fontName, tf);
        }
        textView.setTypeface(tf);
    }
}
