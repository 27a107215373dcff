/*
 * Shows a row of six emoji variants above an anchor view and reports which one the user taps. A
 * caller sizes the popup with setImageWidthHeight, registers a SkinPopupListener, then calls
 * checkShowSkinPopup; it shows the popup only when the emoji's skin status is 1, filling the six
 * image views from the emoji's skin array through the listener. While the popup is open the anchor
 * takes a highlight color, and onDismiss restores its saved background. A tap records the chosen
 * index on the shared EmojiViewData, saves it through EmojiUtils and forwards it to the listener.
 */
package com.lantavel.common.hev.skin;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lantavel.common.hev.R;
import com.lantavel.common.hev.data.EmojiThemeManager;
import com.lantavel.common.hev.data.EmojiViewData;
import com.lantavel.common.hev.utils.EmojiUtils;

/**
 * image样式显示的弹窗
 */
public class ImageSkinPopup extends PopupWindow implements View.OnClickListener,PopupWindow.OnDismissListener {


    /**
     * Each *Code constant has a matching *Unicode constant that spells the same code points as
     * lowercase hex, separated by underscores, in the form used in icon names.
     */
    public final static String SpecialGenderCode = "\uFE0F";
    public final static String SpecialGenderUnicode = "_fe0f";
    public final static String FemaleCode = "\u200D" + "\u2640\uFE0F";
    public final static String FemaleUnicode = "_200d_2640_fe0f";
    public final static String MaleCode = "\u200D" + "\u2642\uFE0F";
    public final static String MaleUnicode = "_200d_2642_fe0f";



    /** 支持肤色的表情码 */
    public final static String sSkinEmojiCode[] = {
            "",
            "\uD83C\uDFFB",
            "\uD83C\uDFFC",
            "\uD83C\uDFFD",
            "\uD83C\uDFFE",
            "\uD83C\uDFFF",
    };

    /** 支持肤色的表情码对应的unicode编码 */
    public final static String sSkinUnicode[] = {
            "",
            "_1f3fb",
            "_1f3fc",
            "_1f3fd",
            "_1f3fe",
            "_1f3ff",
    };

    /**
     * Application context taken in init; used for the highlight color and for saving the chosen
     * skin.
     */
    private Context mContext;
    /**
     * Emoji last passed to checkShowSkinPopup; onClick writes the selected index into it, and is a
     * no-op while it is null.
     */
    private EmojiViewData mEmojiViewData;
    /**
     * Ordered by skin index: position i shows variant i, and onClick reports a tap on it as index
     * i.
     */
    private SkinImageView mImageViews[];
    private LinearLayout mImageContainer;
    private SkinPopupListener mSkinListener;

    public ImageSkinPopup(Context context) {
        super(context);
        init(context);
    }


    public ImageSkinPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public ImageSkinPopup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        mContext = context.getApplicationContext();

        View view = LayoutInflater.from(context).inflate(R.layout.image_skin_layout, null);
        setContentView(view);
        // A non-null background, together with setOutsideTouchable, is what lets a touch outside
        // dismiss a PopupWindow on some platform releases.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);

        mImageContainer = (LinearLayout) getContentView().findViewById(R.id.emoji_skin_image_container);

        mImageViews = new SkinImageView[]{
                (SkinImageView) getContentView().findViewById(R.id.emoji_skin_image1),
                (SkinImageView) getContentView().findViewById(R.id.emoji_skin_image2),
                (SkinImageView) getContentView().findViewById(R.id.emoji_skin_image3),
                (SkinImageView) getContentView().findViewById(R.id.emoji_skin_image4),
                (SkinImageView) getContentView().findViewById(R.id.emoji_skin_image5),
                (SkinImageView) getContentView().findViewById(R.id.emoji_skin_image6),
        };

        for (ImageView tv : mImageViews) {
            tv.setOnClickListener(this);
        }

        // Without this registration, onDismiss would not run and the anchor would keep its
        // highlight color after the popup closes.
        this.setOnDismissListener(this);
    }

    public void release() {
    }

    /**
     * Sizes the popup to exactly fit six square images plus the container padding; e.g. 40 px
     * images with 8 px padding on each side give width 40*6+16 = 256 and height 40+8+8 = 56. It
     * must run before a popup is shown, because the offsets in checkShowSkinPopup read getHeight
     * and getWidth.
     */
    public void setImageWidthHeight(int imageWidthHeight) {
        this.setWidth(imageWidthHeight * 6 + mImageContainer.getPaddingLeft() + mImageContainer.getPaddingRight());
        this.setHeight(imageWidthHeight + mImageContainer.getPaddingBottom() + mImageContainer.getPaddingTop());

        // One LayoutParams instance is shared by all six image views.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidthHeight, imageWidthHeight);
        for (ImageView tv : mImageViews) {
            tv.setLayoutParams(params);
        }
    }

    /**
     * Shows the popup only for skin status 1; any other status is set to 2 and false is returned.
     * The y offset lifts the popup above the anchor: with an anchor 100 px tall and a popup 80 px
     * tall, yoff is -180, so the popup's bottom meets the anchor's top.
     */
    public boolean checkShowSkinPopup(EmojiViewData emojiViewData, View anchorView) {
        mEmojiViewData = emojiViewData;
        if (emojiViewData.getSkinStatus() == 1) {
            // 此表情需要显示肤色弹窗
            setImageDrawableGender(emojiViewData.getSkinArray());

            this.showAsDropDown(anchorView, 0, -(anchorView.getHeight() + this.getHeight()));
            return true;
        }
        emojiViewData.setSkinStatus(2);
        return false;
    }

    /**
     * Same as the two-argument form, but shifts the popup left when it would overrun
     * parentViewWidth. For example, with parentViewWidth 1080, anchor at screen x 900 and popup
     * width 256, remainSpace is 180, so xoff is -76 and the popup's right edge lands at 1080.
     */
    public boolean checkShowSkinPopup(EmojiViewData emojiViewData, View anchorView, int parentViewWidth) {
        mEmojiViewData = emojiViewData;
        if (emojiViewData.getSkinStatus() == 1) {
            // 此表情需要显示肤色弹窗
            setImageDrawableGender(emojiViewData.getSkinArray());
            int anchorLocationArray[] = new int[2];
            anchorView.getLocationOnScreen(anchorLocationArray);
            int remainSpace = parentViewWidth - anchorLocationArray[0];
            int popupWidth = this.getWidth();
            if (remainSpace < popupWidth) {
                this.showAsDropDown(anchorView, -(popupWidth - remainSpace), -(anchorView.getHeight() + this.getHeight()));
            } else {
                this.showAsDropDown(anchorView, 0, -(anchorView.getHeight() + this.getHeight()));
            }
            return true;
        }
        emojiViewData.setSkinStatus(2);
        return false;
    }


    /**
     * Builds six variants by appending sSkinUnicode[i] to the icon name and sSkinEmojiCode[i] to
     * the code; index 0 appends the empty string, so it is the unmodified emoji. For example, icon
     * "x" becomes "x_1f3fb" at index 1. The array is stored back on the emoji through setSkin.
     */
    private void setImageDrawableSkin(EmojiViewData emojiViewData) {
        EmojiViewData[] skinArray = new EmojiViewData[mImageViews.length];
        for (int i = 0; i < mImageViews.length; i++) {

            String imageUri = emojiViewData.mImgUri + sSkinUnicode[i];
            String code = emojiViewData.mCoding + sSkinEmojiCode[i];
            skinArray[i] = new EmojiViewData(imageUri, code);
            mImageViews[i].setImageDrawable(EmojiThemeManager.getEmojiDrawableByUrl(imageUri));
            mImageViews[i].setEmojiViewData(skinArray[i]);
        }
        emojiViewData.setSkin(skinArray);
    }

    /**
     * Index 0 keeps the original emoji; each other index replaces every occurrence of the given
     * postfix with the skin suffix followed by the gender postfix. For example,
     * "a_fe0f_200d_2640_fe0f" with the special female postfix becomes "a_1f3fc_200d_2640_fe0f" at
     * index 2, which drops the leading "_fe0f".
     */
    private void setImageDrawableGender(EmojiViewData emojiViewData,
                                        String postfixUnicode,
                                        String postfixGenderUnicode,
                                        String postfixCode,
                                        String postfixGenderCode) {

        EmojiViewData[] skinArray = new EmojiViewData[mImageViews.length];
        for (int i = 0; i < mImageViews.length; i++) {

            String imageUri;
            String code;
            if (i == 0) {
                imageUri = emojiViewData.mImgUri;
                code = emojiViewData.mCoding;
            } else {
                imageUri = emojiViewData.mImgUri.replace(postfixUnicode, sSkinUnicode[i] + postfixGenderUnicode);
                code = emojiViewData.mCoding.replace(postfixCode, sSkinEmojiCode[i] + postfixGenderCode);
            }
            skinArray[i] = new EmojiViewData(imageUri, code);
            mImageViews[i].setImageDrawable(EmojiThemeManager.getEmojiDrawableByUrl(imageUri));
            mImageViews[i].setEmojiViewData(skinArray[i]);
        }
        emojiViewData.setSkin(skinArray);
    }


    /**
     * Fills at most min(6, skinArray.length) views; views past the end of the array, or all views
     * when no listener is set, keep whatever they showed before. Each view receives a new
     * EmojiViewData copied from the entry's image URI and code.
     */
    private void setImageDrawableGender(EmojiViewData skinArray[]) {
        for (int i = 0; i < mImageViews.length; i++) {
            if(i < skinArray.length) {
                if (mSkinListener != null) {
                    mImageViews[i].setImageDrawable(mSkinListener.getEmojiByName(skinArray[i]));
                    mImageViews[i].setEmojiViewData(new EmojiViewData(skinArray[i].mImgUri , skinArray[i].mCoding));
                }
            }
        }
    }

    /**
     * Handles only skin status 0. It decides whether an emoji has skin variants by asking the
     * theme for the tone-1 drawable: first with the standard appended suffix, then with a tone
     * inserted before a gender suffix. It returns true only when such a drawable exists and the
     * popup is shown.
     */
    private boolean initSkin(EmojiViewData emojiViewData, View anchorView) {

        int skinStatus = emojiViewData.getSkinStatus();
        try {
            if (skinStatus == 0) {
                String originIconName = emojiViewData.mImgUri;

                // 肤色标准后缀判断
                String skinIconName = originIconName + sSkinUnicode[1];
                Drawable skinDrawable = EmojiThemeManager.getEmojiDrawableByUrl(skinIconName);
                if (skinDrawable != null) {
                    // 此表情需要显示肤色弹窗
                    setImageDrawableSkin(emojiViewData);
                    // The negative left padding moves the popup so that the first image, rather
                    // than the container edge, lines up with the anchor's left.
                    this.showAsDropDown(anchorView, -mImageContainer.getPaddingLeft(), -(anchorView.getHeight() + this.getHeight()));
                    return true;
                }

                // 非标准的肤色后缀判断
                String postfixUnicode = "";
                String postfixGenderUnicode = "";
                String postfixCode = "";
                String postfixGenderCode = "";
                // The longer "_fe0f"-prefixed suffixes are tested before the plain ones, because a
                // name ending in the longer suffix also ends in the shorter one and would
                // otherwise take the wrong branch.
                if (originIconName.endsWith(SpecialGenderUnicode + FemaleUnicode)) {
                    postfixUnicode = SpecialGenderUnicode + FemaleUnicode;
                    postfixGenderUnicode = FemaleUnicode;
                    postfixCode = SpecialGenderCode + FemaleCode;
                    postfixGenderCode = FemaleCode;
                    skinIconName = originIconName.replace(postfixUnicode, sSkinUnicode[1] + postfixGenderUnicode);
                    skinDrawable = EmojiThemeManager.getEmojiDrawableByUrl(skinIconName);
                } else if (originIconName.endsWith(FemaleUnicode)) {
                    postfixUnicode = FemaleUnicode;
                    postfixGenderUnicode = FemaleUnicode;
                    postfixCode = FemaleCode;
                    postfixGenderCode = FemaleCode;
                    skinIconName = originIconName.replace(postfixUnicode, sSkinUnicode[1] + postfixGenderUnicode);
                    skinDrawable = EmojiThemeManager.getEmojiDrawableByUrl(skinIconName);
                } else if (originIconName.endsWith(SpecialGenderUnicode + MaleUnicode)) {
                    postfixUnicode = SpecialGenderUnicode + MaleUnicode;
                    postfixGenderUnicode = MaleUnicode;
                    postfixCode = SpecialGenderCode + MaleCode;
                    postfixGenderCode = MaleCode;
                    skinIconName = originIconName.replace(postfixUnicode, sSkinUnicode[1] + postfixGenderUnicode);
                    skinDrawable = EmojiThemeManager.getEmojiDrawableByUrl(skinIconName);
                } else if (originIconName.endsWith(MaleUnicode)) {
                    postfixUnicode = MaleUnicode;
                    postfixGenderUnicode = MaleUnicode;
                    postfixCode = MaleCode;
                    postfixGenderCode = MaleCode;
                    skinIconName = originIconName.replace(postfixUnicode, sSkinUnicode[1] + postfixGenderUnicode);
                    skinDrawable = EmojiThemeManager.getEmojiDrawableByUrl(skinIconName);
                }

                if (skinDrawable != null) {
                    // 此表情需要显示肤色弹窗
                    setImageDrawableGender(emojiViewData,
                            postfixUnicode,
                            postfixGenderUnicode,
                            postfixCode,
                            postfixGenderCode);
                    this.showAsDropDown(anchorView, -mImageContainer.getPaddingLeft(), -(anchorView.getHeight() + this.getHeight()));
                    return true;
                }
                // 其他情况均不需要弹跳
            }
        } catch (Exception e) {

        }


        return false;
    }

    /**
     * PopupWindow's three-argument showAsDropDown delegates to this overload, so every show in
     * this class saves the anchor's current background before highlighting it.
     */
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        mAnchor = anchor;
        mAnchorOriginalBg = mAnchor.getBackground();
        mAnchor.setBackgroundColor(mContext.getResources().getColor(R.color.skin_popup_view_background));
    }


    /**
     * Anchor of the current show and its background before highlighting; onDismiss puts this
     * background back.
     */
    private View mAnchor;
    private Drawable mAnchorOriginalBg;

    @Override
    public void onDismiss() {
        if (mAnchor != null) {
            mAnchor.setBackgroundDrawable(mAnchorOriginalBg);
        }
    }

    public void setSkinPopupListener(SkinPopupListener listener) {
        mSkinListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Both the listener and an emoji from checkShowSkinPopup are required; taps before then
        // are ignored.
        if (mSkinListener == null || mEmojiViewData == null) return;

        for (int i = 0; i < mImageViews.length; i++) {
            if (v.equals(mImageViews[i])) {
                // The listener receives the shared emoji with its selected index, not the variant
                // object stored on the tapped view.
                mEmojiViewData.mCurrentEmojiSkin = i;
                EmojiUtils.saveEmojiSkin(mContext, mEmojiViewData);

                mSkinListener.onEmojiSkinClick(v, mEmojiViewData);
                return;
            }
        }

    }

    /**
     * getEmojiByName supplies the drawable for each skin-array entry; onEmojiSkinClick receives
     * the tapped view and the emoji with its index already saved.
     */
    public interface SkinPopupListener {
        void onEmojiSkinClick(View view, EmojiViewData emojiViewData);
        Drawable getEmojiByName(EmojiViewData emojiViewData);
    }

}
