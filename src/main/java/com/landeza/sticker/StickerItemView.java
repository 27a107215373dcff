/*
 * Builds one sticker cell: a Fresco image view sized by an aspect ratio and padded by half the
 * span space it is given, plus a checkbox shown only for gif stickers. The grid adapter calls the
 * setters on each bind. The cell keeps its StickerViewData so a click handler can read it back.
 * Ticking the checkbox starts the image's animation, and unticking it stops the animation.
 */
package com.landeza.sticker;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import huiteng.gif.R;

public class StickerItemView extends FrameLayout implements View.OnClickListener {

    private int mItemSpanSpace;
    private float mItemRatio;

    private SimpleDraweeView mSimpleDraweeView;
    private CheckBox mCheckBoxPlayer;
    private StickerViewData mStickerViewData;
    private Uri mUri;

    public StickerItemView(Context context) {
        super(context);
        init();
    }

    public StickerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StickerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflates the cell layout with this frame as parent, so the drawee and checkbox found
        // below are its children.
        inflater.inflate(R.layout.sticker_item_layout, this);

        mSimpleDraweeView = (SimpleDraweeView) findViewById(R.id.sticker_element_drawee);

        mCheckBoxPlayer = (CheckBox) findViewById(R.id.sticker_element_checkbox_player);

        mCheckBoxPlayer.setOnClickListener(this);
    }

    public void setSpanSpace(int spanSpace) {
        mItemSpanSpace = spanSpace;
        // Padding on each side is half the given space by integer division, so 5 gives 2 on each
        // side.
        int normalSpace = (int) mItemSpanSpace / 2;
        setPadding(normalSpace, normalSpace, normalSpace, normalSpace);
    }

    public void setItemRatio(float itemRatio) {
        mItemRatio = itemRatio;
        // Width over height of the image; the view derives its height from its width.
        mSimpleDraweeView.setAspectRatio(mItemRatio);
    }

    public void setStickerViewData(StickerViewData stickerViewData) {
        mStickerViewData = stickerViewData;
        // Cells are reused for other stickers. So the checkbox is reset to unchecked each time a
        // gif is bound, and hidden for any other type.
        if (mStickerViewData != null && mStickerViewData.mImageType.equals("gif")) {
            mCheckBoxPlayer.setVisibility(View.VISIBLE);
            mCheckBoxPlayer.setChecked(false);
        } else {
            mCheckBoxPlayer.setVisibility(View.GONE);
        }
    }

    public StickerViewData getStickerViewData() {
        return mStickerViewData;
    }

    public void setDraweeViewUri(Uri uri) {
        // A null uri leaves the current controller, hierarchy and mUri unchanged.
        if (uri != null) {
            mUri = uri;
            // The controller does not auto-play, so an animated sticker stays still until the
            // checkbox starts it.
            DraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(uri).build();
            mSimpleDraweeView.setController(draweeController);

            // Placeholder and failure images are flat colours from resources. A progress bar shows
            // while loading, and the loaded image is fitted centred within the view.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources())
                    .setPlaceholderImage(getContext().getResources().getDrawable(R.color.gif_background))
                    .setFailureImage(getContext().getResources().getDrawable(R.color.gif_fail_background))
                    .setProgressBarImage(new ProgressBarDrawable())
                    .build();
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            mSimpleDraweeView.setHierarchy(hierarchy);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mCheckBoxPlayer)) {
            // The animatable exists only once an animated image has loaded; before that, or for a
            // still image, a tick changes only the checkbox.
            if (mSimpleDraweeView.getController() != null && mSimpleDraweeView.getController().getAnimatable() != null) {
                Animatable animatable = mSimpleDraweeView.getController().getAnimatable();
                if (mCheckBoxPlayer.isChecked()) {
                    animatable.start();
                } else {
                    animatable.stop();
                }
            }
        }
    }
}
