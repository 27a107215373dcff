package unnamed;

import android.app.Activity;
import android.view.View;

/** Starts the see-through overlay (TransparentView) over a view of an activity. */
public class TransparentViewHelper {
    /**
     * The overlay shows itself when the posted run executes. Keep the result to dismiss it.
     */
    public static TransparentView show(Activity activity, View target) {
        return new TransparentView(activity, target);
    }
}
