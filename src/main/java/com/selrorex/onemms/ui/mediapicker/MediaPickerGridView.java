/*
 * A GridView that can report whether it is scrolled away from its top, using the same test as
 * GifMediaChooser.canSwipeDown.
 */
package com.selrorex.onemms.ui.mediapicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MediaPickerGridView extends GridView {
    public MediaPickerGridView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    /**
     * Gives false for a missing adapter, an empty adapter or no laid-out children. Otherwise it
     * gives true only if row zero is not first or is scrolled partly off.
     */
    public boolean canSwipeDown() {
        boolean ret = false;
        //当前GridView没有初始化，不能响应往下拉刷新的操作
        if((getAdapter() == null) ||
                (getAdapter().getCount() == 0) ||
                (getChildCount() == 0)){
            return ret;
        }

        int firstVisibleItem = getFirstVisiblePosition();
        if( (firstVisibleItem != 0) || (getChildAt(0).getTop() < 0)){
            ret = true;
        }
        return ret;
    }
}
