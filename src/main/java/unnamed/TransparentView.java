package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.common.transparent.module.CameraPreviewView;

/**
 * Lays the camera's live picture over a view, so that the screen looks see-through there. It shows
 * once the view has its place on the screen; dismiss() also releases the camera.
 */
public class TransparentView extends PopupWindow implements Runnable {
    private final View mTarget;
    private final CameraPreviewView mPreview;

    TransparentView(Activity activity, View target) {
        super(new CameraPreviewView(activity));
        mPreview = (CameraPreviewView) getContentView();
        mTarget = target;
        // Posted to the view so the popup is shown after layout, once the view has a size and a
        // window.
        target.post(this);
    }

    @Override
    public void run() {
        // A view detached before the post ran gets no popup.
        if (mTarget.getWindowToken() == null) {
            return;
        }
        setWidth(mTarget.getWidth());
        setHeight(mTarget.getHeight());
        // The y offset of minus the height puts the popup over the view instead of below it: a 300
        // px tall view shifts it up 300 px.
        showAsDropDown(mTarget, 0, -mTarget.getHeight());
        try {
            mPreview.startCamera();
            mPreview.resumePreview();
        } catch (RuntimeException e) {
            // no camera, or no permission to use it
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Removes a pending post, so a popup dismissed early is not shown later.
        mTarget.removeCallbacks(this);
        mPreview.stopCamera();
        super.dismiss();
    }
}
