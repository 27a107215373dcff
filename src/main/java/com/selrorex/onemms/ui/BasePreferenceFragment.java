package com.selrorex.onemms.ui;

import android.preference.PreferenceFragment;

/** Base of the app's preference screens (placed with android.app.FragmentTransaction). */
public class BasePreferenceFragment extends PreferenceFragment {
}
