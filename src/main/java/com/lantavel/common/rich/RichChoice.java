/*
 * Contract for one tab page of the rich chooser: create, select, unselect and destroy callbacks,
 * selected and normal tab icons, and a listener for item clicks.
 */
package com.lantavel.common.rich;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface RichChoice {
    
    void onCreate();
    
    void onSelect();
    
    void onUnSelect();
    
    void onDestroy();
    
    Drawable getTabIconSelected();
    
    Drawable getTabIconNormal();
    
    void setRichItemClickListener(RichItemClickListener richItemClickListener);
    
    public interface RichItemClickListener {
        public void onRichItemClick(View view, Object data);
    }
}
