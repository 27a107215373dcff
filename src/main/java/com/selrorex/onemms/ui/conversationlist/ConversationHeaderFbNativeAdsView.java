/*
 * Shows a Facebook native ad as a header row in the conversation list, drawing its title, body,
 * call-to-action, AdChoices badge and a round icon. The constructor picks the placement id and an
 * on/off flag, using remote config values where present. showAds checks that flag and the shared
 * AdsRefreshControl, then builds a fresh NativeAd. Its listener fills the views, asks the adapter
 * (held weakly, set by init) to show one inserted row, and records the load time. onFinishInflate
 * must run before applyTheme or any ad load, since both use the child views it finds; uninit hides
 * the row and destroys the ad.
 */
package com.selrorex.onemms.ui.conversationlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.datamodel.media.MediaCacheManager;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.ui.ContactIconView;
import com.selrorex.onemms.util.BuglePrefs;
import com.selrorex.onemms.wallpaper.data.WallpaperTheme;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class ConversationHeaderFbNativeAdsView extends RelativeLayout {

    private NativeAd              mNativeAd;
    private TextView mAdsTitle = null;
    private TextView mAdsSummary = null;
    private TextView mAdsAction = null;
    private LinearLayout mAdsChoice = null;
    private ContactIconView mAvatarView = null;
    private Drawable mDefaultContactImage;
    private View mAdsDivider;

    /**
     * Held weakly so this view does not keep the adapter alive; it stays null until init is
     * called, and until then a loaded ad never makes the adapter show its row.
     */
    WeakReference<ConversationListAdapter> mConversationListAdapter = null;
    private AdsRefreshControl mAdLoadControl = null;
    /**
     * Placement id passed to each new NativeAd: the application default, replaced by a non-empty
     * remote value.
     */
    private String mAdsId = "";
    private ImageLoadingListener mLoadingListener;
    /**
     * Set once in the constructor; showAds does nothing while it is false.
     */
    private boolean mNeedShowAds = false;

    public ConversationHeaderFbNativeAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Both values come from the application object, so every instance of this view shares one
        // refresh control.
        mAdsId = BugleApplication.getAppContext().getsPbAdsId();
        mAdLoadControl = BugleApplication.getAppContext().getmAdLoadControl();
        mAdLoadControl.init("");

        String conv_list_ads_id = MobclickAgent.getConfigParams(context, "fb_convlist_adsid");
        if (!TextUtils.isEmpty(conv_list_ads_id)  && conv_list_ads_id.length() > 0) {
            mAdsId = conv_list_ads_id;
        }

        // Remote config can only switch ads on. A value of "true" in any letter case sets the
        // flag. Any other value keeps the application default, so with a default of true, a remote
        // "false" still leaves ads on.
        mNeedShowAds = BugleApplication.SETTING_CONV_LIST_ADS_DEFAULT;
        String conv_list_ads_enable = MobclickAgent.getConfigParams(context, "fb_convlist_enable");
        if(!TextUtils.isEmpty(conv_list_ads_enable) && conv_list_ads_enable.equalsIgnoreCase("true")) {
           mNeedShowAds = true;
        }
    }

    /**
     * Only sets visibility; the ad content is filled in by the load listener, not here.
     */
    public void bind(int visibility) {
        setVisibility(visibility);
    }

    @Override
    protected void onFinishInflate() {
        // Later code uses these children without null checks (applyTheme, loadImage,
        // setCircleBitmap), so it must run after inflation.
        mAdsTitle = (TextView) findViewById(R.id.native_ads_title);
        mAdsSummary = (TextView) findViewById(R.id.native_ads_summary);
        mAdsAction = (TextView) findViewById(R.id.native_ads_action);
        mAdsChoice = (LinearLayout) findViewById(R.id.native_ads_flag_icon);
        mAvatarView = (ContactIconView) findViewById(R.id.avatar);
        mAdsDivider = findViewById(R.id.ads_divider_bottom);
        mDefaultContactImage = ThemeManager.get().getDrawable("onemmstheme_default_avatar");
        // The default avatar is drawn at once, so the row has an icon before any ad icon arrives;
        // with no theme drawable the avatar stays unset.
        if (mDefaultContactImage != null) {
            setCircleBitmap(mDefaultContactImage, true);
        }
    }

    public void applyTheme(){
        int title_text_color = WallpaperTheme.get().getColor("title_text_color", "onemmstheme_conv_list_title_text_color");
        int text_color = WallpaperTheme.get().getColor("text_color", "onemmstheme_conv_list_text_color");
        int sub_text_color = WallpaperTheme.get().getColor("sub_text_color", "onemmstheme_conv_list_sub_text_color");
        // A color of 0 means the wallpaper theme defines none, so the layout's own color is kept.
        if(title_text_color != 0) {
            mAdsTitle.setTextColor(title_text_color);
        }
        if(text_color != 0) {
            mAdsSummary.setTextColor(text_color);
        }
        if(sub_text_color != 0){
            mAdsAction.setTextColor(sub_text_color);
        }
        Drawable dividerDrawable = WallpaperTheme.get().getColorDrawable("list_drvider", "onemmstheme_list_divider");
        mAdsDivider.setBackgroundDrawable(dividerDrawable);

        // loadImage checks the same preference, so a hidden avatar is never downloaded.
        if (isHideAvatar()) {
            mAvatarView.setVisibility(View.GONE);
        } else {
            mAvatarView.setVisibility(View.VISIBLE);
        }
        // Reloaded so later fallbacks use the current theme's avatar; the image already shown is
        // not redrawn here.
        mDefaultContactImage = ThemeManager.get().getDrawable(
                "onemmstheme_default_avatar");
    }

    private boolean isHideAvatar() {

        return BuglePrefs.getApplicationPrefs().getBoolean(
                R.string.hide_conv_list_avatar_switch_key);
    }

    public void showAds(){
        if(!mNeedShowAds) {
            return;
        }

        // isNeedLoadAds gates how often a load runs; setLoadTime is called after each successful
        // load, so the control can pace the next one.
        if (mAdLoadControl != null && mAdLoadControl.isNeedLoadAds()) {
            showNativeAd();
        }
    }

    private void showNativeAd() {
        // The previous ad is detached from this view and loses its listener before it is replaced,
        // so it gets no more clicks or callbacks.
        if (mNativeAd != null) {
            mNativeAd.unregisterView();
            mNativeAd.setAdListener(null);
        }
        mNativeAd = new NativeAd(getContext().getApplicationContext(), mAdsId);
        FbAdsListener adListener = new FbAdsListener(getContext().getApplicationContext(), "nativeads") {
            @Override
            public void onError(Ad ad, AdError error) {
                Log.e("LOADADS", "error:" + error);
                if(error.getErrorCode() == AdError.NO_FILL_ERROR_CODE) {
                }
                super.onError(ad, error);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Skips callbacks from any NativeAd other than the current one.
                if (ad == mNativeAd) {
                    super.onAdLoaded(ad);
                    if(mAdsTitle != null) {
                        mAdsTitle.setText(mNativeAd.getAdTitle());
                    }
                    if(mAdsSummary != null) {
                        mAdsSummary.setText(mNativeAd.getAdBody());
                    }
                    if(mAdsAction != null) {
                        mAdsAction.setText(mNativeAd.getAdCallToAction());
                    }
                    // Built once and reused for every later ad; it works on this view's fields
                    // rather than the image loader's view argument.
                    if (mLoadingListener == null) {
                        mLoadingListener = new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // On failure the default avatar is shown and no new request is made.
                                setCircleBitmap(mDefaultContactImage, true);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // The tag records which URL the avatar now shows; loadImage
                                // compares it with the icon URL to choose the cache path.
                                if (loadedImage != null && mAvatarView != null) {
                                    setCircleBitmap(loadedImage);
                                }
                                mAvatarView.setTag(imageUri);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        };
                    }

                    loadImage();

                    Log.e("TITLE", String.valueOf(mNativeAd.getAdTitle()));
                    Log.e("BODY",  String.valueOf(mNativeAd.getAdBody()));
                    Log.e("SocialContent",  String.valueOf(mNativeAd.getAdSocialContext()));

                    if(mAdsChoice != null) {
                        mAdChoicesView = new AdChoicesView(
                                getContext().getApplicationContext(), mNativeAd, true);
                        // Cleared first so repeated loads leave a single AdChoices badge in the
                        // container.
                        mAdsChoice.removeAllViews();
                        mAdsChoice.addView(mAdChoicesView, 0);
                    }

                    // The row is made visible before the whole view is registered, so a tap
                    // anywhere on it counts as an ad click.
                    setVisibility(View.VISIBLE);
                    mNativeAd.registerViewForInteraction(ConversationHeaderFbNativeAdsView.this);

                    addFbNativeAdsView();

                    if(mAdLoadControl != null) {
                        mAdLoadControl.setLoadTime();
                    }
                    Log.e("LOADADS", "ok:");
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                super.onAdClicked(ad);
                Log.e("LOADADS", "click:");
            }
        };

        mNativeAd.setAdListener(adListener);
        mNativeAd.loadAd();
    }
    private AdChoicesView mAdChoicesView;

    /**
     * Draws the icon of the current ad. If the avatar is already tagged with that icon URL, the
     * bitmap comes from the memory cache, then the disk cache file, then the default avatar. Any
     * other tag starts a new download through the shared image loader.
     */
    public void loadImage(){
        if(isHideAvatar()) {
            return;
        }
        if(mNativeAd == null || mNativeAd.getAdIcon() == null || TextUtils.isEmpty(mNativeAd.getAdIcon().getUrl())) {
            return;
        }
        // String.valueOf turns a null tag into the text "null", so an untagged avatar takes the
        // download branch.
        if(TextUtils.equals(String.valueOf(mAvatarView.getTag()), mNativeAd.getAdIcon().getUrl()) ) {
            Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(mNativeAd.getAdIcon().getUrl());
            if (bitmap != null) {
                setCircleBitmap(bitmap);
            }else{
                if (ImageLoader.getInstance().getDiskCache().get(mNativeAd.getAdIcon().getUrl()) != null && ImageLoader.getInstance().getDiskCache().get(mNativeAd.getAdIcon().getUrl()).exists()) {
                    // The disk cache file is decoded into a drawable and passed as a non-default
                    // image, so no theme tint is applied.
                    setCircleBitmap(Drawable.createFromPath(ImageLoader.getInstance().getDiskCache().get(mNativeAd.getAdIcon().getUrl()).getPath()),false);
                }else{
                    setCircleBitmap(mDefaultContactImage, true);
                }
            }
        }else{
            // The loader is resumed first, because a paused loader would not run the posted task.
            ImageLoaderWrapper.resumeImageLoader();
            ImageLoaderWrapper.postDisplayTask(mNativeAd.getAdIcon()
                    .getUrl(), mAvatarView, mLoadingListener, null);
        }
    }

    private void addFbNativeAdsView() {
        // The insert count is raised only when the adapter has this view registered through
        // setmAdsView, since the adapter builds the insert row from that view.
        if(mConversationListAdapter != null && mConversationListAdapter.get() != null
                && mConversationListAdapter.get().getmAdsView() != null) {
            mConversationListAdapter.get().setInsertCount(1);
            mConversationListAdapter.get().notifyDataSetChanged();
        }
    }

    private void removeFbNativeAdsView() {
        if(mConversationListAdapter != null && mConversationListAdapter.get() != null) {
            // Needs only a live adapter; a count of 0 drops the inserted row on the next refresh.
            mConversationListAdapter.get().setInsertCount(0);
            mConversationListAdapter.get().notifyDataSetChanged();
        }
    }

    /**
     * Non-bitmap drawables are ignored. For the default avatar under an iOS-style theme or theme
     * type 0, a version drawn on the primary color is used when one can be built; getColorBitmap
     * runs once in the test and again for the value.
     */
    private void setCircleBitmap(Drawable drawable, boolean isDefault) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if ((ThemeManager.get().isCurrentIosStyle() ||
                    ThemeManager.get().getCurrentThemeType() == 0)
                    && isDefault && (null != getColorBitmap())) {
                bitmap = getColorBitmap();
            }
            // The diameter starts as the shorter side, so a 120x80 bitmap gives 80. If the default
            // avatar is a bitmap, its width replaces that value, so with a 96-wide default the
            // crop uses 96.
            int diameter = bitmap.getWidth();
            if (diameter > bitmap.getHeight()){
                diameter = bitmap.getHeight();
            }
            if (mDefaultContactImage instanceof BitmapDrawable) {
              diameter = ((BitmapDrawable) mDefaultContactImage).getBitmap().getWidth();
            }
            mAvatarView.setImageBitmap(RoundedImageView.getCroppedBitmap(bitmap,
                    diameter, 100));
        }
    }

    /**
     * Builds a square of the contact icon size, filled with the theme primary color, and stretches
     * the default avatar over it. Any exception gives null, and the caller then keeps the plain
     * bitmap.
     */
    private Bitmap getColorBitmap() {
        Bitmap result = null;
        try {
            int w = getContext().getResources().getDimensionPixelSize(
                    R.dimen.conversation_list_contact_icon_size);
            int h = getContext().getResources().getDimensionPixelSize(
                    R.dimen.conversation_list_contact_icon_size);
            Canvas canvas = null;
            result = MediaCacheManager.get().getOrCreateBitmapPoolForCache(1)
                    .createOrReuseBitmap(w, h, getBackgroundColor());
            canvas = new Canvas(result);
            BitmapDrawable bd = (BitmapDrawable) ThemeManager.get()
                    .getDrawable("onemmstheme_default_avatar");
            Bitmap mDefaultPersonAvatar = bd.getBitmap();
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            final Matrix matrix = new Matrix();
            // Fit a copy of the original bitmap into the output bitmap
            // of requested size
            final RectF bRect = new RectF(0, 0, mDefaultPersonAvatar.getWidth(),
                    mDefaultPersonAvatar.getHeight());
            final RectF dRect = new RectF(0, 0, w, h);
            // FILL scales each axis on its own: a 48x48 avatar drawn into a 96x96 square is scaled
            // by 2 on both axes, while a non-square avatar is stretched unevenly.
            matrix.setRectToRect(bRect, dRect, Matrix.ScaleToFit.FILL);
            canvas.drawBitmap(mDefaultPersonAvatar, matrix, paint);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    private int getBackgroundColor() {
        int currentColor = ThemeManager.get().getColor(
                "onemmstheme_primary_color");
        // 0 means the theme defines no primary color, so the app resource color is used.
        if (0 == currentColor) {
            currentColor = getContext().getResources().getColor(
                    R.color.primary_color);
        }
        return currentColor;
    }

    /**
     * Same diameter rule as the drawable version, but with no theme tint. The avatar is cleared
     * before the cropped bitmap is set.
     */
    private void setCircleBitmap(Bitmap bitmap) {
        int diameter = bitmap.getWidth();
        bitmap.getHeight();
        if (diameter > bitmap.getHeight()){
            diameter = bitmap.getHeight();
        }
        if (mDefaultContactImage instanceof BitmapDrawable) {
            diameter = ((BitmapDrawable) mDefaultContactImage).getBitmap().getWidth();
        }
        mAvatarView.setImageBitmap(null);
        mAvatarView.setImageBitmap(RoundedImageView.getCroppedBitmap(bitmap,
                diameter, 100));
    }

    /**
     * Must be called before an ad loads; otherwise addFbNativeAdsView has no adapter to tell.
     */
    public void init(ConversationListAdapter conversationListAdapter){
        mConversationListAdapter = new WeakReference<ConversationListAdapter>(conversationListAdapter);
    }

    public void uninit() {
        // The icon is evicted from the memory cache, so a later load of the same URL cannot reuse
        // it from memory.
        if(mNativeAd != null && mNativeAd.getAdIcon() != null && !TextUtils.isEmpty(mNativeAd.getAdIcon().getUrl())
                && ImageLoaderWrapper.getMemoryCache() != null) {
            ImageLoaderWrapper.getMemoryCache().remove(mNativeAd.getAdIcon().getUrl());
        }

        // The adapter row is removed first, and only then is the ad detached and destroyed and
        // this layout's children cleared.
        removeFbNativeAdsView();
        if(mNativeAd != null) {
            mNativeAd.unregisterView();
            mNativeAd.setAdListener(null);
            mNativeAd.destroy();
        }
        removeAllViews();
    }

}
