/*
 * Supplies the app's default theme resources by string element key, either as drawables or as
 * colors read from those drawables. Plain elements resolve through mResMap to a drawable resource.
 * Elements listed in one of three static tint groups instead get a shape drawable tinted with a
 * color chosen by group, sometimes laid over a background, and each result is built once and kept
 * in mTintedCache. loadTheme fills mResMap and then reads five base colors from it, and those
 * colors feed every later tint, so loadTheme must run before any tinted lookup; the constructor
 * does this. One shared instance is reached through get or getInstance.
 */
package com.selrorex.onemms.theme.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.util.ImageUtils;

import java.util.HashMap;

public class FallbackTheme {
    /**
     * Created lazily by getInstance; only the first caller's context is ever used.
     */
    private static FallbackTheme sInstance;

    /**
     * Elements tinted with the primary color, each mapped to the shape drawable that gets tinted.
     * getTintedElementColor and getTintedElementShape test this map first, then the accent map,
     * then the other map, so a key placed in two maps takes the first match.
     */
    private static final HashMap<String, Integer> sPrimaryTintedElement;

    /**
     * Elements tinted with the accent color, mapped to their shape drawables.
     */
    private static final HashMap<String, Integer> sAccentTintedElement;

    /**
     * Elements whose tint is chosen one key at a time in getTintedElementColor. Every key here has
     * a branch there, so none of them falls back to transparent.
     */
    private static final HashMap<String, Integer> sOtherTintedElement;

    static {
        sPrimaryTintedElement = new HashMap<>();
        sPrimaryTintedElement.put("onemmstheme_conv_ic_remove_attach",
                R.drawable.default_conv_ic_remove_attach_shape);
        // This uses the same shape as onemmstheme_conv_ic_in_media_play under another key, and
        // only the tint differs: primary here, the in-bubble text color there.
        sPrimaryTintedElement.put("onemmstheme_conv_ic_out_media_play",
                R.drawable.default_conv_ic_media_play_shape);
        sPrimaryTintedElement.put("onemmstheme_conv_ic_out_media_pause",
                R.drawable.default_conv_ic_media_pause_shape);
        sPrimaryTintedElement.put("onemmstheme_indicator_selected",
                R.drawable.default_indicator_selected_shape);
        sPrimaryTintedElement.put("onemmstheme_popup_ic_call",
                R.drawable.default_popup_ic_call_shape);
        sPrimaryTintedElement.put("onemmstheme_popup_ic_close",
                R.drawable.default_popup_ic_close_shape);


        sAccentTintedElement = new HashMap<>();
        sAccentTintedElement.put("onemmstheme_list_item_select_checked",
                R.drawable.default_list_item_select_checked_shape);
        sAccentTintedElement.put("onemmstheme_list_item_select_uncheck",
                R.drawable.default_list_item_select_uncheck_shape);
        sAccentTintedElement.put("onemmstheme_conv_list_ic_unread",
                R.drawable.default_conv_list_ic_unread_shape);

        sOtherTintedElement = new HashMap<>();
        sOtherTintedElement.put("onemmstheme_conv_list_ic_error",
                R.drawable.default_conv_list_ic_error_shape);
        sOtherTintedElement.put("onemmstheme_conv_out_bubble",
                R.drawable.default_conv_out_bubble_shape);
        sOtherTintedElement.put("onemmstheme_conv_out_bubble_no_arrow",
                R.drawable.default_conv_out_bubble_no_arrow_shape);
        sOtherTintedElement.put("onemmstheme_conv_input_bubble",
                R.drawable.default_conv_input_bubble_shape);
        sOtherTintedElement.put("onemmstheme_conv_ic_in_media_play",
                R.drawable.default_conv_ic_media_play_shape);
        sOtherTintedElement.put("onemmstheme_conv_ic_in_media_pause",
                R.drawable.default_conv_ic_media_pause_shape);
        sOtherTintedElement.put("onemmstheme_conv_in_bubble",
                R.drawable.default_conv_in_bubble_shape);
        sOtherTintedElement.put("onemmstheme_conv_in_bubble_no_arrow",
                R.drawable.default_conv_in_bubble_no_arrow_shape);
    }

    /**
     * True when the element is drawn as a primary-tinted shape rather than looked up in mResMap.
     */
    public static boolean isPrimaryTintedElement(final String element) {
        return sPrimaryTintedElement.containsKey(element);
    }

    public static boolean isAccentTintedElement(final String element) {
        return sAccentTintedElement.containsKey(element);
    }

    public static boolean isOtherTintedElement(final String element) {
        return sOtherTintedElement.containsKey(element);
    }

    private Context mContext;

    private Resources mResources;

    /**
     * Base colors read in loadTheme from their color drawables and kept for getTintedElementColor.
     * They stay 0 until loadTheme has filled mResMap.
     */
    private int mPrimaryColor;

    private int mAccentColor;

    private int mErrorHintColor;

    private int mOutBubbleColor;

    private int mInBubbleTextColor;

    /**
     * Maps an element key to its default drawable resource for non-tinted elements. It is empty
     * until loadTheme runs, and that emptiness is the guard that makes loadTheme fill it once.
     */
    private HashMap<String, Integer> mResMap;

    /**
     * Composed tinted drawables keyed by element, so each non-null one is built at most once per
     * instance.
     */
    private HashMap<String, Drawable> mTintedCache;

    /**
     * Shorthand that passes the application context from BugleApplication.
     */
    public static FallbackTheme get() {
        return getInstance(BugleApplication.getAppContext());
    }

    public static FallbackTheme getInstance(Context context) {
        // Double-checked creation: the outer test skips locking once the instance exists, and the
        // inner test stops a second construction when two threads pass the outer test together.
        // The context argument is ignored on every call after the first.
        if (sInstance == null) {
            synchronized (ThemeManager.class) {
                if (sInstance == null) {
                    sInstance = new FallbackTheme(context);
                }
            }
        }
        return sInstance;
    }

    public FallbackTheme(Context context) {
        // Keeps the application context rather than the one given, so the long-lived instance does
        // not hold a shorter-lived context such as an Activity.
        mContext = context.getApplicationContext();
        mResources = mContext.getResources();
        mResMap = new HashMap<String, Integer>();
        mTintedCache = new HashMap<String, Drawable>();
        // Both maps must exist before loadTheme, which fills mResMap and reads the base colors
        // through it.
        loadTheme();
    }

    public void loadTheme() {
        // Runs only while the map is empty, so repeated calls neither rebuild the map nor
        // recompute the base colors.
        if (mResMap.isEmpty()) {
            // Color entries are drawable resources too; getColor turns them into ints through
            // ThemeUtils.getColorFromDrawable.
            mResMap.put("onemmstheme_primary_color", R.drawable.default_primary_color);
            mResMap.put("onemmstheme_accent_color", R.drawable.default_accent_color);

            mResMap.put("onemmstheme_action_bar_bk", R.drawable.default_action_bar_bk);
            mResMap.put("onemmstheme_action_mode_bk", R.drawable.default_action_mode_bk);
            mResMap.put("onemmstheme_action_bar_text_color", R.drawable.default_action_bar_text_color);
            mResMap.put("onemmstheme_action_bar_drawer_icon_color",
                    R.drawable.default_action_bar_drawer_icon_color);
            mResMap.put("onemmstheme_ic_action_bar_back", R.drawable.default_ic_action_bar_back);
            mResMap.put("onemmstheme_ic_action_bar_exit", R.drawable.default_ic_action_bar_exit);
            mResMap.put("onemmstheme_ic_action_bar_choose", R.drawable.default_ic_action_bar_choose);
            mResMap.put("onemmstheme_ic_action_bar_search", R.drawable.default_ic_action_bar_search);
            mResMap.put("onemmstheme_ic_action_bar_new", R.drawable.default_ic_action_bar_new);
            mResMap.put("onemmstheme_ic_action_bar_delete", R.drawable.default_ic_action_bar_delete);
            mResMap.put("onemmstheme_ic_locked_small_light", R.drawable.default_ic_locked_small_light);
            mResMap.put("onemmstheme_ic_unlocked_small_light", R.drawable.default_ic_unlocked_small_light);
            mResMap.put("onemmstheme_ic_action_bar_call", R.drawable.default_ic_action_bar_call);
            mResMap.put("onemmstheme_ic_action_bar_people", R.drawable.default_ic_action_bar_people);
            mResMap.put("onemmstheme_ic_action_bar_forward", R.drawable.default_ic_action_bar_forward);
            mResMap.put("onemmstheme_ic_action_bar_copy", R.drawable.default_ic_action_bar_copy);
            mResMap.put("onemmstheme_ic_action_bar_number_ime", R.drawable.default_ic_action_bar_number_ime);
            mResMap.put("onemmstheme_ic_action_bar_char_ime", R.drawable.default_ic_action_bar_char_ime);
            mResMap.put("onemmstheme_ic_action_bar_add_contact",
                    R.drawable.default_ic_action_bar_add_contact);

            mResMap.put("onemmstheme_default_avatar", R.drawable.default_avatar);
            mResMap.put("onemmstheme_default_custom_avatar", R.drawable.default_custom_avatar);
            mResMap.put("onemmstheme_avatar_letter_tile_color", R.drawable.default_avatar_letter_tile_color);
            mResMap.put("onemmstheme_error_hint_color", R.drawable.default_error_hint_color);
            mResMap.put("onemmstheme_list_divider", R.drawable.default_list_divider);
            mResMap.put("onemmstheme_pressed_bk", R.drawable.default_pressed_bk);
            mResMap.put("onemmstheme_indicator_normal", R.drawable.default_indicator_normal_shape);

            mResMap.put("onemmstheme_conv_list_bk", R.drawable.default_conv_list_bk);
            mResMap.put("onemmstheme_conv_list_ic_call", R.drawable.default_conv_list_ic_call);
            mResMap.put("onemmstheme_conv_list_ic_delete", R.drawable.default_conv_list_ic_delete);
            mResMap.put("onemmstheme_conv_list_item_call_bk", R.drawable.default_conv_list_item_call_bk);
            mResMap.put("onemmstheme_conv_list_item_delete_bk",
                    R.drawable.default_conv_list_item_delete_bk);
            mResMap.put("onemmstheme_conv_list_item_pressed_bk",
                    R.drawable.default_conv_list_item_pressd_bk);
            mResMap.put("onemmstheme_conv_list_title_text_color",
                    R.drawable.default_conv_list_title_text_color);
            mResMap.put("onemmstheme_conv_list_text_color", R.drawable.default_conv_list_text_color);
            mResMap.put("onemmstheme_conv_list_sub_text_color",
                    R.drawable.default_conv_list_sub_text_color);
            mResMap.put("onemmstheme_conv_list_title_text_pressed_color",
                    R.drawable.default_conv_list_title_text_pressed_color);
            mResMap.put("onemmstheme_conv_list_text_pressed_color",
                    R.drawable.default_conv_list_text_pressed_color);
            mResMap.put("onemmstheme_conv_list_sub_text_pressed_color",
                    R.drawable.default_conv_list_sub_text_pressed_color);
            mResMap.put("onemmstheme_conv_list_drawer_bk", R.drawable.default_conv_list_drawer_bk);
            mResMap.put("onemmstheme_conv_list_drawer_icon_color",
                    R.drawable.default_conv_list_drawer_icon_color);
            mResMap.put("onemmstheme_conv_list_drawer_text_color",
                    R.drawable.default_conv_list_drawer_text_color);
            mResMap.put("onemmstheme_conv_list_drawer_divider_color",
                    R.drawable.default_conv_list_drawer_divider_color);
            mResMap.put("onemmstheme_conv_list_drawer_buy_removeads_bk",
                    R.drawable.default_conv_list_drawer_buy_removeads_bk);
            mResMap.put("onemmstheme_conv_list_drawer_buy_removeads_text_color",
                    R.drawable.default_conv_list_drawer_buy_removeads_text_color);

            mResMap.put("onemmstheme_conv_bk", R.drawable.default_conv_bk);
            mResMap.put("onemmstheme_conv_in_text_color", R.drawable.default_conv_in_text_color);
            mResMap.put("onemmstheme_conv_in_sub_text_color", R.drawable.default_conv_in_sub_text_color);
            mResMap.put("onemmstheme_conv_out_text_color", R.drawable.default_conv_out_text_color);
            mResMap.put("onemmstheme_conv_out_sub_text_color", R.drawable.default_conv_out_sub_text_color);
            mResMap.put("onemmstheme_conv_input_text_color", R.drawable.default_conv_input_text_color);
            mResMap.put("onemmstheme_conv_input_sub_text_color",
                    R.drawable.default_conv_input_sub_text_color);
            mResMap.put("onemmstheme_conv_in_bubble_color", R.drawable.default_conv_in_bubble_color);
            mResMap.put("onemmstheme_conv_out_bubble_color", R.drawable.default_conv_out_bubble_color);
            mResMap.put("onemmstheme_conv_audio_progress_bar_bk_color",
                    R.drawable.default_conv_audio_progress_bar_bk_color);
            mResMap.put("onemmstheme_conv_ic_delivery_ok", R.drawable.default_conv_ic_delivery_ok);
            mResMap.put("onemmstheme_conv_ic_attach", R.drawable.default_conv_ic_attach);
            mResMap.put("onemmstheme_conv_ic_send", R.drawable.default_conv_ic_send);
            mResMap.put("onemmstheme_conv_attach_bk_color", R.drawable.default_conv_attach_bk_color);
            mResMap.put("onemmstheme_conv_attach_text_color", R.drawable.default_conv_attach_text_color);
            mResMap.put("onemmstheme_conv_attach_sub_text_color",
                    R.drawable.default_conv_attach_sub_text_color);
            mResMap.put("onemmstheme_conv_ic_attach_audio", R.drawable.default_conv_ic_attach_audio);
            mResMap.put("onemmstheme_conv_ic_attach_camera", R.drawable.default_conv_ic_attach_camera);
            mResMap.put("onemmstheme_conv_ic_attach_image", R.drawable.default_conv_ic_attach_image);
            mResMap.put("onemmstheme_conv_ic_attach_gif", R.drawable.default_conv_ic_attach_gif);
            mResMap.put("onemmstheme_conv_ic_attach_location", R.drawable.default_conv_ic_attach_location);
            mResMap.put("onemmstheme_conv_ic_attach_timer", R.drawable.default_conv_ic_attach_timer);
            mResMap.put("onemmstheme_conv_ic_attach_theme", R.drawable.default_conv_ic_attach_theme);
            mResMap.put("onemmstheme_conv_ic_attach_emoji", R.drawable.default_conv_ic_attach_emoji);
            mResMap.put("onemmstheme_conv_ic_attach_wallpaper", R.drawable.default_conv_ic_attach_wallpaper);
            mResMap.put("onemmstheme_conv_ic_photo_library", R.drawable.default_conv_ic_attach_photo_library);
            mResMap.put("onemmstheme_conv_ic_input_emoji", R.drawable.default_conv_ic_input_emoji);
            mResMap.put("onemmstheme_conv_ic_input_char", R.drawable.default_conv_ic_input_char);
            mResMap.put("onemmstheme_contact_pick_popup_bk", R.drawable.default_contact_pick_popup_bk);
            mResMap.put("onemmstheme_popup_bk", R.drawable.default_popup_bk);
            mResMap.put("onemmstheme_popup_divider_color", R.drawable.default_popup_divider_color);
            mResMap.put("onemmstheme_popup_text_color", R.drawable.default_popup_text_color);
            mResMap.put("onemmstheme_popup_sub_text_color", R.drawable.default_popup_sub_text_color);
            mResMap.put("onemmstheme_ios_style_send_color", R.drawable.default_ios_style_send_color);
            mResMap.put("onemmstheme_ios_style_send_disable_color",
                    R.drawable.default_ios_style_send_disable_color);
            mResMap.put("onemmstheme_ios_style_attach_btn_normal_bk",
                    R.drawable.default_ios_style_attach_btn_normal_bk);
            mResMap.put("onemmstheme_ios_style_attach_btn_pressed_bk",
                    R.drawable.default_ios_style_attach_btn_pressed_bk);
            mResMap.put("onemmstheme_ios_style_send_btn_normal_bk",
                    R.drawable.default_ios_style_send_btn_normal_bk);
            mResMap.put("onemmstheme_ios_style_send_btn_pressed_bk",
                    R.drawable.default_ios_style_send_btn_pressed_bk);

            // These calls must come after the puts above, because getColor looks the keys up in
            // mResMap. None of these keys is in a tint group, so getColor takes the plain mResMap
            // path and does not read the color fields that are still being set.
            mPrimaryColor = getColor("onemmstheme_primary_color");
            mAccentColor = getColor("onemmstheme_accent_color");
            mErrorHintColor = getColor("onemmstheme_error_hint_color");
            mOutBubbleColor = getColor("onemmstheme_conv_out_bubble_color");
            mInBubbleTextColor = getColor("onemmstheme_conv_in_text_color");
        }
    }

    /**
     * Resolves an element key to a drawable, or null when none can be found.
     */
    public Drawable getDrawable(String element) {
        Drawable drawable = null;
        // Tint-group membership wins over mResMap: a tinted key goes to the cached composed
        // drawable even if mResMap also holds it.
        if (isPrimaryTintedElement(element)
                || isAccentTintedElement(element)
                || isOtherTintedElement(element)) {
            drawable = getTintedDrawable(element);
        } else {
            try {
                // An absent key makes get return null, and unboxing that into int throws
                // NullPointerException. The catch turns this into a null result, just as it does
                // for a resource that fails to load.
                int resId = mResMap.get(element);
                // Zero is never a valid resource id, so it is treated as no resource.
                if (resId > 0) {
                    drawable = mResources.getDrawable(resId);
                }
            } catch (Exception e) {
                // unknown element or missing resource: no drawable
            }
        }
        return drawable;
    }

    public int getColor(String element) {
        // Goes through getDrawable, so a tinted key yields the color read from its composed tinted
        // drawable, and an unknown key passes null to ThemeUtils.getColorFromDrawable.
        return ThemeUtils.getColorFromDrawable(getDrawable(element));
    }

    public int getTintedElementColor(final String element) {
        // Stays transparent for an element in no tint group.
        int tintColor = Color.TRANSPARENT;
        if (isPrimaryTintedElement(element)) {
            tintColor = mPrimaryColor;
        } else if (isAccentTintedElement(element)) {
            tintColor = mAccentColor;
        } else if (isOtherTintedElement(element)) {
            // Example: onemmstheme_conv_ic_in_media_play reaches this branch chain and gets
            // mInBubbleTextColor. onemmstheme_conv_ic_out_media_play was already caught by the
            // primary group and gets mPrimaryColor, though both use the same play shape.
            if ("onemmstheme_conv_list_ic_error".equals(element)) {
                tintColor = mErrorHintColor;
            } else if ("onemmstheme_conv_out_bubble".equals(element)
                    || "onemmstheme_conv_out_bubble_no_arrow".equals(element)
                    || "onemmstheme_conv_input_bubble".equals(element)) {
                tintColor = mOutBubbleColor;
            } else if ("onemmstheme_conv_ic_in_media_play".equals(element)
                    || "onemmstheme_conv_ic_in_media_pause".equals(element)) {
                tintColor = mInBubbleTextColor;
            } else if ("onemmstheme_conv_in_bubble".equals(element)
                    || "onemmstheme_conv_in_bubble_no_arrow".equals(element)) {
                // Unlike the other branches, this reads the in-bubble color afresh through mResMap
                // instead of from a field. The drawable tinted with it is still cached in
                // mTintedCache.
                tintColor = getColor("onemmstheme_conv_in_bubble_color");
            }
        }
        return tintColor;
    }

    /**
     * Picks the shape resource from whichever tint group holds the element, checked in the same
     * order as getTintedElementColor.
     */
    public Drawable getTintedElementShape(final String element) {
        int shapeId = 0;
        if (isPrimaryTintedElement(element)) {
            // The group test above guarantees the key exists, so unboxing the map value cannot hit
            // null.
            shapeId = sPrimaryTintedElement.get(element);
        } else if (isAccentTintedElement(element)) {
            shapeId = sAccentTintedElement.get(element);
        } else if (isOtherTintedElement(element)) {
            shapeId = sOtherTintedElement.get(element);
        }
        // Zero means the element is in no tint group, which gives a null shape.
        return shapeId <= 0 ? null : mContext.getResources().getDrawable(shapeId);
    }

    public Drawable getTintedElementBk(final String element) {
        int bkId = 0;
        // Only these two tinted elements have a separate background. Every other element gets
        // null, which makes composeTintedDrawable tint the shape alone.
        if ("onemmstheme_conv_ic_remove_attach".equals(element)) {
            bkId = R.drawable.default_conv_ic_remove_attach_bk;
        } else if ("onemmstheme_conv_list_ic_error".equals(element)) {
            bkId = R.drawable.default_conv_list_ic_error_bk;
        }
        return bkId <= 0 ? null : mContext.getResources().getDrawable(bkId);
    }

    public Drawable composeTintedDrawable(final Drawable shape, final Drawable bk,
                                                 final int color) {
        // With a background, the shape, background and color go to
        // ThemeUtils.composePartTintedDrawable; without one, ImageUtils.getTintedDrawable tints
        // the shape by itself.
        return (bk != null) ? ThemeUtils.composePartTintedDrawable(shape, bk, color)
                : ImageUtils.getTintedDrawable(mContext, shape, color);
    }

    private Drawable getTintedDrawable(final String element) {
        // Every later call for the same element returns this same Drawable object, so all callers
        // share one instance.
        Drawable drawable = mTintedCache.get(element);
        if (drawable == null) {
            final Drawable shape = getTintedElementShape(element);
            final Drawable bk = getTintedElementBk(element);
            drawable = composeTintedDrawable(shape, bk, getTintedElementColor(element));
            // A null result is not cached, so the next call tries to build it again.
            if (drawable != null) {
                mTintedCache.put(element, drawable);
            }
        }
        return drawable;
    }
}
