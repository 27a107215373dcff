/*
 * Renders one category cell: its title and an auto-playing preview of the first GIF URL in its
 * data, loaded through Fresco. onFinishInflate finds the children and installs a hierarchy with
 * placeholder, failure and progress images. The grid adapter then calls setRatio on new cells and
 * setGIfCategoryData on each bind, and onItemClick reads the bound data back through
 * getGifCategoryData.
 */
package com.landeza.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.landeza.data.GifCategoryData;

import huiteng.gif.R;

/**
 * GIF 类目单项视图
 */
public class GifCategoryItemView extends FrameLayout {

    /**
     * Width-to-height ratio: at 1.33, a cell 133 px wide is drawn 100 px tall.
     */
    private float mRatio = 1.33f;
    private SimpleDraweeView mDraweeView;
    private TextView mTextView;
    private GifCategoryData mGifCategoryData;

    public GifCategoryItemView(Context context) {
        super(context);
    }

    public GifCategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifCategoryItemView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        mDraweeView = (SimpleDraweeView) findViewById(R.id.gif_category_item_drawee_view);
        mTextView = (TextView) findViewById(R.id.gif_category_title);
        Drawable defaultLoading = getContext().getResources().getDrawable(R.drawable.ic_loading);
        final GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources())
                .setPlaceholderImage(getContext().getResources().getDrawable(
                        R.color.gif_background))
                .setFailureImage(
                        getContext().getResources().getDrawable(
                                R.color.gif_fail_background))
                .setProgressBarImage(defaultLoading)
                .build();
        mDraweeView.setHierarchy(hierarchy);
        mDraweeView.setAspectRatio(mRatio);
    }

    /**
     * A null argument is ignored and leaves the previous binding in place. A null title clears the
     * text, so a recycled cell does not show another category's name.
     */
    public void setGIfCategoryData(GifCategoryData data) {
        if (data != null) {
            mGifCategoryData = data;
            //设置 TextView中的文字
            if (mGifCategoryData.mTrendName != null)
                mTextView.setText(mGifCategoryData.mTrendName);
            else
                mTextView.setText("");
            //用第一个 GIF 地址加载预览，注意视图重用的问题
            if (mGifCategoryData.mGifUrlList != null && mGifCategoryData.mGifUrlList.size() > 0) {
                // setOldController lets the drawee reuse its existing controller while switching
                // to the new URL.
                Uri uri = Uri.parse(mGifCategoryData.mGifUrlList.get(0));
                ImageRequest imageRequest = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(uri).build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setAutoPlayAnimations(true)
                        .setOldController(mDraweeView.getController())
                        .build();
                mDraweeView.setController(controller);
            } else {
                // With no URLs yet, the controller is removed so a recycled cell shows its
                // placeholder instead of another category's GIF.
                mDraweeView.setController(null);
            }
        }
    }

    /**
     * The ratio is stored only after inflation; an earlier call is dropped and the cell keeps
     * 1.33.
     */
    public void setRatio(float ratio) {
        if (mDraweeView != null) {
            mRatio = ratio;
            mDraweeView.setAspectRatio(mRatio);
        }
    }

    public GifCategoryData getGifCategoryData() {
        return mGifCategoryData;
    }
}
