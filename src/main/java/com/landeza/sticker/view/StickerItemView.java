/*
 * Renders one sticker cell: a Fresco SimpleDraweeView for the image, plus a checkbox that starts
 * and stops its animation. The grid adapters call setDraweeViewUri, setSpanSpace, setItemRatio and
 * setStickerViewData for each position. When a cell is tapped, they read the data back through
 * getStickerViewData.
 */
package com.landeza.sticker.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import unnamed.ControllerHandle;
import unnamed.HierarchyBuilder;
import unnamed.HierarchyHolder;
import unnamed.ImageLoader;
import unnamed.ProgressIndicator;
import unnamed.R;
import unnamed.ScaleMode;
import unnamed.StickerData;

public class StickerItemView extends FrameLayout implements View.OnClickListener {
    private SimpleDraweeView drawee;
    private CheckBox checkBox;
    private StickerData stickerData;
    private float itemRatio;
    private int spanSpace;
    private Uri drawUri;

    public StickerItemView(Context context) {
        super(context);
        initView();
    }

    public StickerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StickerItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.sticker_item_layout, this);
        drawee = (SimpleDraweeView) findViewById(R.id.sticker_element_drawee);
        checkBox = (CheckBox) findViewById(R.id.sticker_element_checkbox_player);
        checkBox.setOnClickListener(this);
    }

    public void setSpanSpace(int span) {
        this.spanSpace = span;
        // Each side gets half the given span; a span of 5 gives 2 per side after integer division.
        setPadding(spanSpace / 2, spanSpace / 2, spanSpace / 2, spanSpace / 2);
    }

    public void setItemRatio(float ratio) {
        this.itemRatio = ratio;
        // A ratio of 1, which both grids pass, keeps the image square.
        drawee.setAspectRatio(itemRatio);
    }

    /**
     * Only "gif" media shows the checkbox. It is reset to unchecked so a recycled cell never
     * starts out in the previous sticker's playing state.
     */
    public void setStickerViewData(StickerData data) {
        this.stickerData = data;
        if (stickerData != null && stickerData.mediaType.equals("gif")) {
            checkBox.setVisibility(VISIBLE);
            checkBox.setChecked(false);
        } else {
            checkBox.setVisibility(GONE);
        }
    }

    public StickerData getStickerViewData() {
        return stickerData;
    }

    /**
     * A null Uri leaves the current image and drawUri as they were. Otherwise each call builds a
     * new controller and a new hierarchy, with placeholder and failure images, a progress
     * indicator and fit-center scaling.
     */
    public void setDraweeViewUri(Uri uri) {
        if (uri != null) {
            this.drawUri = uri;
            ControllerHandle controller = ImageLoader.newControllerBuilder()
                    .setUri(drawUri)
                    .build();
            drawee.setController(controller);
            HierarchyHolder hierarchy = new HierarchyBuilder(getContext().getResources())
                    .setPlaceholderImage(getContext().getResources().getDrawable(R.drawable.gif_background))
                    .setFailureImage(getContext().getResources().getDrawable(R.drawable.gif_fail_background))
                    .setProgressIndicator(new ProgressIndicator())
                    .build();
            hierarchy.setScaleType(ScaleMode.Kind.FIT_CENTER);
            drawee.setHierarchy(hierarchy);
        }
    }

    @Override
    public void onClick(View view) {
        // Checking starts the loaded animation and unchecking stops it. Until an animated image
        // has loaded, the controller gives no Animatable and the tap changes nothing.
        if (view.equals(checkBox)) {
            if (drawee.getController() != null) {
                if (drawee.getController().getAnimatable() != null) {
                    Animatable animatable = drawee.getController().getAnimatable();
                    if (checkBox.isChecked()) {
                        animatable.start();
                    } else {
                        animatable.stop();
                    }
                }
            }
        }
    }
}
