/*
 * Supplies application-wide settings from a private SharedPreferences file named "bugle", with
 * each setting addressed by a string resource id. The constructor resolves each listed id to its
 * key name and records a default for each id. The typed getters turn an id into a key with
 * getPrefKey, look up its default, and then read the stored value through the string-keyed
 * overloads inherited from BuglePrefsImpl. If the key name is empty, the default is returned
 * without reading storage. getDefaultValue exposes the same table of defaults.
 */
package com.selrorex.onemms.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.selrorex.onemms.code.R;

import java.util.HashMap;

/**
 * Holds all the bugle-wide settings and preferences.
 */
public class BugleApplicationPrefs extends BuglePrefsImpl {
    private final Resources mRes;
    private final SharedPreferences mPrefs;
    /**
     * Maps a key resource id to its key name; it is filled once in the constructor and read by
     * getPrefKey.
     */
    private HashMap<Integer, String> mKeyMap;
    /**
     * Maps a key resource id to its default, which is a Boolean or String from resources, or null
     * for the signature text.
     */
    private HashMap<Integer, Object> mDefaultValues;

    public BugleApplicationPrefs(final Context context) {
        super(context);
        // mContext is set by the super constructor, so this line must come after it.
        mRes = mContext.getResources();
        mPrefs = mContext.getSharedPreferences(getSharedPreferencesName(), Context.MODE_PRIVATE);
        mKeyMap = new HashMap<Integer, String>();
        mDefaultValues = new HashMap<Integer, Object>() ;

        int[] keys = {
                R.string.send_signature_switch_pref_key,        	
        		R.string.send_signature_pref_key,
                R.string.receive_led_switch_pref_key,
                R.string.receive_led_color_pref_key,
                R.string.receive_led_frequency_pref_key,
                R.string.receive_privacy_switch_pref_key,
                R.string.receive_popup_dialog_pref_key,
                R.string.hide_conv_list_avatar_switch_key,
                R.string.hide_conv_avatar_switch_key,
                R.string.font_size_pref_key,
            };
        // Caches key names for the listed ids only; other ids, such as delayed_send_pref_key, are
        // resolved through resources on each call to getPrefKey.
        for (int i = 0; i < keys.length; i++) {
            mKeyMap.put(keys[i], mRes.getString(keys[i]));
        }
        
        mDefaultValues.put(R.string.send_signature_switch_pref_key, 
        		mRes.getBoolean(R.bool.send_signature_switch_pref_default));
        // A null default makes getString return null when no signature is stored.
        mDefaultValues.put(R.string.send_signature_pref_key, null);
        mDefaultValues.put(R.string.receive_led_switch_pref_key,
        		mRes.getBoolean(R.bool.receive_led_switch_pref_default));
        mDefaultValues.put(R.string.receive_led_color_pref_key,
        		mRes.getString(R.string.receive_led_color_pref_default));
        mDefaultValues.put(R.string.receive_led_frequency_pref_key,
        		mRes.getString(R.string.receive_led_frequency_pref_default));
        mDefaultValues.put(R.string.receive_privacy_switch_pref_key,
        		mRes.getBoolean(R.bool.receive_privacy_switch_pref_default));
        mDefaultValues.put(R.string.receive_popup_dialog_pref_key,
        		mRes.getBoolean(R.bool.receive_popup_dialog_pref_default));
        mDefaultValues.put(R.string.hide_conv_list_avatar_switch_key,
        		mRes.getBoolean(R.bool.hide_conv_list_avatar_switch_key_pref_default));
        mDefaultValues.put(R.string.hide_conv_avatar_switch_key,
        		mRes.getBoolean(R.bool.hide_conv_avatar_switch_key_pref_default));
        mDefaultValues.put(R.string.font_size_pref_key,
        		mRes.getString(R.string.font_size_value_default));
        mDefaultValues.put(R.string.delayed_send_pref_key,
                mRes.getString(R.string.delayed_send_pref_default));
    }

    @Override
    public String getSharedPreferencesName() {
        return "bugle";
    }

    @Override
    protected void validateKey(final String key) {
        super.validateKey(key);
        // Asserts that no key falls in the buglesub_ namespace, keeping such keys out of this
        // application-wide store.
        Assert.isFalse(key.startsWith("buglesub_"));
    }

    @Override
    public void onUpgrade(final int oldVersion, final int newVersion) {
    }

    @Override
    public String getPrefKey(final int keyResId) {
        String key = mKeyMap.get(keyResId);
        // Falls back to a resource lookup for ids that are not cached in mKeyMap.
        if (key == null) {
            key = mRes.getString(keyResId);
        }
        return key;
    }

    @Override
    public boolean getBoolean(int keyResId) {
    	String key = getPrefKey(keyResId);
    	boolean defaultValue = false;
    	
    	try{
    		// An id with no entry gives null, so unboxing throws NullPointerException, and a
    		// String default throws ClassCastException; both are caught, and the default stays
    		// false.
    		defaultValue =  ( (Boolean) mDefaultValues.get(keyResId) )
    				.booleanValue();
    	}catch (Exception e){}

        // An empty key name skips the stored lookup and returns the default directly.
        if (!TextUtils.isEmpty(key)) {
            return getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public int getInt(int keyResId) {
    	String key = getPrefKey(keyResId);
    	int defaultValue = 0;
    	try{
    		// Every default stored here is a Boolean, a String or null, so this cast fails for
    		// each of them and the default stays 0.
    		defaultValue = ( (Integer) mDefaultValues.get(keyResId) )
    				.intValue();
    	}catch (Exception e){}

        if (!TextUtils.isEmpty(key)) {
            return getInt(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public long getLong(int keyResId) {
    	String key = getPrefKey(keyResId);
        long defaultValue = 0;
        try{
        	// As in getInt, no stored default is a Long, so the caught failure leaves the default
        	// at 0.
        	defaultValue = ( (Long) mDefaultValues.get(keyResId) )
    				.longValue();
        }catch (Exception e){}

        if (!TextUtils.isEmpty(key)) {
            return getLong(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public String getString(int keyResId) {
        String key = getPrefKey(keyResId);
        String defaultValue = null;
        
        try{
        	// For a Boolean default, such as the one for receive_led_switch_pref_key, the cast
        	// throws and is caught, which leaves a null default.
        	defaultValue = ( (String) mDefaultValues.get(keyResId) );
        }catch (Exception e){}
        
        if (!TextUtils.isEmpty(key)) {
            return getString(key, defaultValue);
        }
        return defaultValue;
    }
    
    @Override
    public Object getDefaultValue(int keyResId){
    	// Returns the raw entry; the result is null both for unknown ids and for the signature
    	// text.
    	return mDefaultValues.get(keyResId);
    }
    
    	
    private void putDefaultBoolean(final String key, final boolean value) {
        final SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
