/*
 * Static factories that load Montserrat or Imprima Typeface objects from the app's font assets
 * through the context returned by MyApplication.getAppContext(), so that context must be usable
 * before any custom view calls them. Nothing is cached in this class; every call goes back to
 * Typeface.createFromAsset, and some methods share one file, as noted below.
 */
package net.caldatia.View.Handler;

import android.graphics.Typeface;

import net.caldatia.MyApplication;

public class CustomDesign {

    /**
     * Loads the same file as getTypeFaceFontBody.
     */
    public static Typeface getTypeFace() {
        return Typeface.createFromAsset(MyApplication.getAppContext().getAssets(), "fonts/Montserrat-Regular.ttf");

    }

    /**
     * Loads the same ExtraBold file as getTypeFaceFontBold; TextViewFancyTitle uses this one.
     */
    public static Typeface getTypeFaceFont() {
        return Typeface.createFromAsset(MyApplication.getAppContext().getAssets(), "fonts/Montserrat-ExtraBold.ttf");
    }

    public static Typeface getTypeFaceFontBody() {
        return Typeface.createFromAsset(MyApplication.getAppContext().getAssets(), "fonts/Montserrat-Regular.ttf");
    }

    public static Typeface getTypeFaceFontMid() {
        return Typeface.createFromAsset(MyApplication.getAppContext().getAssets(), "fonts/Montserrat-Medium.ttf");
    }

    public static Typeface getTypeFaceFontBold() {
        return Typeface.createFromAsset(MyApplication.getAppContext().getAssets(), "fonts/Montserrat-ExtraBold.ttf");
    }

    public static Typeface getTypeFace2() {
        return Typeface.createFromAsset(MyApplication.getAppContext().getAssets(), "fonts/Imprima-Regular.ttf");
    }
}
