package com.welvatia.module;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Loading screen with the app's icon and name (intent extras {@code iconId} and {@code appName});
 * a loaded ad replaces the icon and name.
 */
public class ImageLoading extends BaseLoading {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_imgae_loading);
        // 0 names no resource, so in that case the layout's own icon stays.
        int iconId = getIntent().getIntExtra("iconId", 0);
        if (iconId != 0) {
            ((ImageView) findViewById(R.id.icon_iv)).setImageResource(iconId);
        }
        CharSequence appName = getIntent().getCharSequenceExtra("appName");
        if (appName != null) {
            ((TextView) findViewById(R.id.message_tv)).setText(appName);
        }
    }

    @Override
    public void adsLoad(ViewGroup viewGroup) {
        super.adsLoad(viewGroup);
        // A null view leaves the icon and name showing, though super has already cancelled the
        // timeout.
        if (viewGroup != null) {
            findViewById(R.id.app_container_viewgroup).setVisibility(ViewGroup.GONE);
            ViewGroup container = (ViewGroup) findViewById(R.id.loading_container);
            // Clearing first keeps a second loaded ad from stacking next to the first.
            container.removeAllViews();
            container.addView(viewGroup);
        }
    }
}
