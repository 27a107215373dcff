/*
 * One page of the emoticon pager, shown either as a list of a local package's emoticons or as a
 * remote poster that starts an install when clicked. setYanTextPagerData or updatePage picks the
 * mode: an item with a local package builds or refreshes a YanTextListAdapter and hides the poster
 * container, while other items load the remote image through ImageLoaderWrapper and store the
 * install source as the cover's tag. This view receives the image-load callbacks and forwards list
 * and poster clicks to its PagerListener. onFinishInflate must run before any data is set, since
 * both modes use the child views it looks up.
 */
package com.lantavel.common.yantextmodule.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.lantavel.common.remotemodule.core.utils.SuggestInfoUtils;
import com.lantavel.common.yanemojimodule.R;
import com.lantavel.common.yantextmodule.data.YanTextPagerItem;
import com.lantavel.common.yantextmodule.data.YanTextPkg;
import com.lantavel.common.yantextmodule.view.YanTextListAdapter.YanTextListListener;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 颜文字页
 */
public class YanTextPager extends FrameLayout implements ImageLoadingListener, YanTextListListener,View.OnClickListener {

    private ListView mListView;
    private ImageView mPosterView;
    private ImageView mPosterViewCover;
    private PagerListener mPagerListener;
    private Context mContext;
    private FrameLayout mPosterContain;
    /**
     * Current page item. It becomes null after updatePage(null) clears the page.
     */
    private YanTextPagerItem mYanTextPagerData;
    /**
     * Event id that goes into the assembled install source when the poster is clicked.
     */
    private String mStatsEventId;

    // 加载时Icon
    private Drawable mLoadingBk = null;
    /**
     * These drawables are set through setLoadingRes and read only in the image-load callbacks. A
     * null icon leaves the poster unchanged in that callback.
     */
    private Drawable mLoadingIcon = null;
    private Drawable mLoadErrorIcon = null;
    private float mTextSize; //字体大小

    public YanTextPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context.getApplicationContext();
    }

    public YanTextPager(Context context) {
        super(context);
        mContext = context.getApplicationContext();
    }

    public YanTextPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context.getApplicationContext();
    }

    /**
     * The text size is stored before initView runs, because a newly built list adapter copies it
     * when it is created.
     */
    public void setYanTextPagerData(YanTextPagerItem yanTextPagerData, String statsEventId,float textSize) {
        mYanTextPagerData = yanTextPagerData;
        mStatsEventId = statsEventId;
        mTextSize = textSize;
        initView(mYanTextPagerData);
    }

    @Override
    protected void onFinishInflate() {
        mPosterView = (ImageView) findViewById(R.id.yantext_page_poster);
        mPosterViewCover = (ImageView) findViewById(R.id.yantext_page_poster_cover);
        mListView = (ListView) findViewById(R.id.yantext_listview);
        mPosterContain = (FrameLayout)findViewById(R.id.yantext_page_poster_container);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        TypedValue typedValue = new TypedValue();
        Resources res = mContext.getResources();
        int pagePadding = res.getDimensionPixelSize(R.dimen.yantext_page_padding);
        res.getValue(R.dimen.yantext_poster_ratio, typedValue, true);
        float posterRatio = typedValue.getFloat();

        // The poster is sized only when the ratio is positive. The page's own size still comes
        // from super.onMeasure.
        if (posterRatio > 0.0f){
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            if (MeasureSpec.UNSPECIFIED != heightMode && heightSize > 0) {
                // For example, a height of 400 px with 16 px of padding gives a poster 368 px
                // high, and a ratio of 1.5 makes it 552 px wide.
                int posterHeight = heightSize - pagePadding * 2;
                int posterWidth = (int) (posterHeight * posterRatio);
                if (null != mPosterView){
                    // The poster and its cover are measured to the same exact size.
                    mPosterView.measure(MeasureSpec.makeMeasureSpec(posterWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(posterHeight, MeasureSpec.EXACTLY));
                }

                if (null != mPosterViewCover){
                    mPosterViewCover.measure(MeasureSpec.makeMeasureSpec(posterWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(posterHeight, MeasureSpec.EXACTLY));

                }
            }

        }

    }

    private void initView(YanTextPagerItem yanTextPagerData){
        if (null !=yanTextPagerData && null != yanTextPagerData.mYanTextPkg) { //本地数据
            setItemListView(yanTextPagerData.mYanTextPkg);

        }else { //网络数据
            setItemPoster(yanTextPagerData.mRemoteData);
        }
    }

    private void setItemListView(YanTextPkg yanTextPkg) {
        mPosterContain.setVisibility(GONE);
        mListView.setVisibility(VISIBLE);
        YanTextListAdapter yanListAdapter;
        // An adapter already on the list is reused, so it keeps its earlier text size, color and
        // background and only swaps rows.
        if (null == mListView.getAdapter()) {
            yanListAdapter = new YanTextListAdapter(mContext, yanTextPkg, mTextSize);
            yanListAdapter.updateData(yanTextPkg);
            mListView.setAdapter(yanListAdapter);

        }else {
            yanListAdapter = (YanTextListAdapter) mListView.getAdapter();
            yanListAdapter.updateData(yanTextPkg);
            yanListAdapter.notifyDataSetChanged();
        }
        // The listener is set on both paths, so list clicks always reach onListItemClick.
        yanListAdapter.setYanTextListListener(this);
    }

    private void setItemPoster(final RemotePkgInfo remotePkgInfo) {
        mListView.setVisibility(GONE);
        mPosterContain.setVisibility(VISIBLE);

        if (null != remotePkgInfo) {
            // Loads the image asynchronously into the poster, with this view receiving the loading
            // callbacks.
            ImageLoaderWrapper.postDisplayTask(remotePkgInfo.mImgUrl, mPosterView, this,null);
            // onClick reads this tag back as the install source.
            mPosterViewCover.setTag(remotePkgInfo.mData);
            mPosterViewCover.setOnClickListener(this);
        }
    }

    /**
     * Cancels any pending poster load and drops the image. YanTextPagerAdapter.cleanView calls
     * this before the page is reused.
     */
    public void release() {
        ImageLoaderWrapper.cancelLoadTask(mPosterView);
        mPosterView.setImageDrawable(null);
    }

    public YanTextPagerItem getYanTextPagerData() {
        return mYanTextPagerData;
    }

    /**
     * Refreshes the page in place from a new item without going through initView.
     */
    public void updatePage(YanTextPagerItem yanTextPagerData){
        this.mYanTextPagerData = yanTextPagerData;
        // The adapter is read before the branches and may be null. It is used only when the list
        // already has one.
        YanTextListAdapter yanTextListAdapter = (YanTextListAdapter)mListView.getAdapter();
        // A null item empties the list and both poster images but leaves the current container
        // visible.
        if (null == mYanTextPagerData) {
            mListView.setAdapter(null);
            mPosterViewCover.setImageDrawable(null);
            mPosterView.setImageDrawable(null);
        }else if (null !=mYanTextPagerData.mYanTextPkg) {
            if (null != mListView.getAdapter()){
                yanTextListAdapter.updateData(mYanTextPagerData.mYanTextPkg);
                yanTextListAdapter.notifyDataSetChanged();
            }else {
                // With no adapter yet, one is built and given this pager as its listener.
                setItemListView(mYanTextPagerData.mYanTextPkg);
            }
            if (null != mPosterContain){
                mPosterContain.setVisibility(GONE);
            }
            if (null != mListView){
                mListView.setVisibility(VISIBLE);
            }
        }else if (null != mYanTextPagerData.mRemoteData) {
            if (null != mListView){
                mListView.setVisibility(GONE);
            }
            if (null !=mPosterContain){
                mPosterContain.setVisibility(VISIBLE);
            }
            if (null !=mPosterView){
                // As in setItemPoster, the cover's tag and click listener are refreshed below.
                ImageLoaderWrapper.postDisplayTask(mYanTextPagerData.mRemoteData.mImgUrl, mPosterView, this,null);
            }
            if (null != mPosterViewCover){
                mPosterViewCover.setTag(mYanTextPagerData.mRemoteData.mData);
                mPosterViewCover.setOnClickListener(this);
            }
        }

    }

    /**
     * Reaches only an adapter that already exists, so it must follow data binding, as in
     * YanTextPagerAdapter.setupView. The same rule holds for the background setter below.
     */
    public void setItemTextColor(int textColor) {
        YanTextListAdapter yanTextListAdapter = (YanTextListAdapter) mListView.getAdapter();
        if (null != yanTextListAdapter) {
            yanTextListAdapter.setItemTextColor(textColor);
            yanTextListAdapter.notifyDataSetChanged();

        }
    }

    public void setItemTextBackground(Drawable drawable) {
        YanTextListAdapter yanTextListAdapter = (YanTextListAdapter) mListView.getAdapter();
        if (null != yanTextListAdapter) {
            yanTextListAdapter.setItemTextBackground(drawable);
            yanTextListAdapter.notifyDataSetChanged();

        }
    }

    public void setLoadingRes(Drawable loadingBK, Drawable loadingPicRes, Drawable loadError) {
        mLoadingBk = loadingBK;
        mLoadingIcon = loadingPicRes;
        mLoadErrorIcon = loadError;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // The loading icon is shown centered over the loading background only when an icon was
        // set. Otherwise the view is left as it was.
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            if (mLoadingIcon != null) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setBackgroundDrawable(mLoadingBk);
                imageView.setImageDrawable(mLoadingIcon);
            }

        }

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            if (mLoadErrorIcon != null) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // The error icon reuses the loading background.
                imageView.setBackgroundDrawable(mLoadingBk);
                imageView.setImageDrawable(mLoadErrorIcon);

            }
        }

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            if (null != loadedImage) {
                // A loaded bitmap fills the view with crop scaling and clears the placeholder
                // background.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundDrawable(null);
                imageView.setImageBitmap(loadedImage);
            }
        }

    }

    /**
     * A cancelled load leaves whatever placeholder is showing.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        
    }

    public void setYanTextListListener(PagerListener pagerListener){
        mPagerListener = pagerListener;
    }

    @Override
    public void onListItemClick(String yantext, String pkgName) {
        // Forwards a list click unchanged to the owning adapter.
        mPagerListener.onPagerItemClick(yantext,pkgName);
    }

    @Override
    public void onClick(View view) {
        // The tag was set from the remote item's data in setItemPoster or updatePage.
        String pkgName = (String) view.getTag();
        goToInstallApk(mContext, pkgName, mContext.getPackageName(), mStatsEventId);
        // The tag string is passed as both the title and the install source.
        mPagerListener.onPagerPosterClick(pkgName,pkgName);
    }

    /**
     * If extracting a package name from installSource returns the same string, it is treated as a
     * bare package and wrapped with the host package and event id. Otherwise it goes to installApk
     * unchanged. A null source does nothing.
     */
    private void goToInstallApk(Context context, String installSource, String fromPkg, String eventId) {
        String assemblePkg = installSource;
        if (null != installSource){
            String pkgName = SuggestInfoUtils.getPkgNameFromInstallSource(installSource);
            if (installSource.equals(pkgName)) {
                assemblePkg = SuggestInfoUtils.assembleInstallSource(pkgName, fromPkg, eventId);
            }
            Log.i(getClass().getSimpleName(), "assembleInstallSource: "+assemblePkg);
            SuggestInfoUtils.installApk(context,assemblePkg);
        }
    }

    public interface PagerListener {
        public void onPagerItemClick(String yanText, String pkgName);
        public void onPagerPosterClick(String title, String installSource);
    }
}
