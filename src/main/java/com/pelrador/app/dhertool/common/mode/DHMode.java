/*
 * Holds the settings of one work: a kind fixed at construction, plus look fields that start at
 * fixed drawable, string and position defaults and change only through setters. Instances come
 * from the three factories or from create, which rebuilds only the kind from the enum name written
 * by save; the look fields are never written to preferences here. getTypeface falls back to the
 * application's typeface until setFont loads a file. Of the last three queries, only the wide
 * toggle depends on the kind.
 */
package com.pelrador.app.dhertool.common.mode;

import android.content.Context;
import android.graphics.Typeface;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseApplication;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.PreferenceUtils;

/**
 * The kind of work being made (diary, magazine or movie) with its look: the diary picture scale
 * and frame, the movie screen (each a drawable id of its toggle), the caption font and the text
 * position. The chosen kind is kept in the preferences; the mode in use is held by
 * DHMakeItemManager.
 */
public class DHMode {

    public enum DHModeType {
        DHModeTypeDiary,
        DHModeTypeMagazine,
        DHModeTypeMovie
    }

    /**
     * Preference key under which save writes, and create reads, the enum constant's name.
     */
    private static final String MODE_TYPE_KEY = "DH_MODE_TYPE";

    /**
     * Public field with no setter; callers assign it directly.
     */
    public DHModeChangedCallBack modeChangedCallBack;

    private final DHModeType modeType;
    /**
     * scale, frame and screen hold drawable resource ids, not measurements, and every new mode
     * starts from these same three.
     */
    private int scale = R.drawable.dm_adjust_scale_1_1;
    private int frame = R.drawable.dm_adjust_frame_no;
    private int screen = R.drawable.dm_adjust_screen_hd;
    /**
     * Read from the string resources each time a mode is constructed, not once per class.
     */
    private String fontName = AppHelper.getString(R.string.dh_make_adjust_text_default);
    /**
     * 1 keeps the text, 2 shows it in simplified and 3 in traditional Chinese.
     */
    private int fontType = 1;
    private Typeface typeface;
    /**
     * 0 left, 1 centre, 2 right.
     */
    private int textPosition = 1;
    private int index;

    /**
     * Private, so modes come only from the factories and create.
     */
    private DHMode(DHModeType modeType) {
        this.modeType = modeType;
    }

    public static DHMode getDiaryMode() {
        return new DHMode(DHModeType.DHModeTypeDiary);
    }

    public static DHMode getMagazineMode() {
        return new DHMode(DHModeType.DHModeTypeMagazine);
    }

    public static DHMode getMovieMode() {
        return new DHMode(DHModeType.DHModeTypeMovie);
    }

    /**
     * Keeps the kind of the mode for the next create; null keeps the last one.
     */
    public static void save(DHMode mode, Context context) {
        if (mode != null) {
            PreferenceUtils.putString(context, MODE_TYPE_KEY, mode.modeType.name());
        }
    }

    /**
     * A new mode of the saved kind (diary when none is saved) with the default look.
     */
    public static DHMode create(Context context) {
        // Each call builds a fresh instance, not the one the manager holds. If a stored name
        // matches no constant, valueOf throws IllegalArgumentException; renaming a constant
        // therefore breaks values saved before the rename.
        return new DHMode(DHModeType.valueOf(PreferenceUtils.getString(context, MODE_TYPE_KEY, DHModeType.DHModeTypeDiary.name())));
    }

    /**
     * The mode in use.
     */
    public static DHMode getInstance(Context context) {
        // Delegates to the manager; unlike create, it reads nothing from preferences.
        return DHMakeItemManager.getInstance(context).getMode();
    }

    public DHModeType getModeType() {
        return modeType;
    }

    public int getScaleRes() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getFrameRes() {
        return frame;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public int getScreen() {
        return screen;
    }

    public void setScreen(int screen) {
        this.screen = screen;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getFontType() {
        return fontType;
    }

    public void setFontType(int fontType) {
        this.fontType = fontType;
    }

    /**
     * The font file's typeface, or the app's own before a font file is chosen.
     */
    public Typeface getTypeface() {
        // The fallback is fetched on every call, so typeface stays null until setFont runs and the
        // application's face is never cached here.
        return typeface != null ? typeface : DHBaseApplication.getInstance().getTypeface();
    }

    /**
     * Uses the font file at path (under AppConstants.TEXT_DIR) named name.
     */
    public void setFont(String path, String name) {
        // The typeface loads before the name is replaced, so on success both change together.
        typeface = Typeface.createFromFile(path);
        fontName = name;
    }

    public int getTextPosition() {
        return textPosition;
    }

    /**
     * Stored as given; values outside 0 to 2 are not rejected.
     */
    public void setTextPosition(int textPosition) {
        this.textPosition = textPosition;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The movie page lays no dark cover under its caption.
     */
    public boolean isCoverShown() {
        return false;
    }

    /**
     * The movie page always draws its dark corners.
     */
    public boolean isDarkCornerShown() {
        return true;
    }

    /**
     * Only the movie gallery offers to show wide pictures alone.
     */
    public boolean isShowWideToggle() {
        return modeType == DHModeType.DHModeTypeMovie;
    }
}
