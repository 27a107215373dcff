/*
 * Shows one emoji as six text variants: unchanged, then followed by each of five skin modifier
 * codes. setEmojiCode fills the six text views, and a tap passes the tapped view's exact text to
 * the listener, so the listener receives the full variant string rather than an index.
 * setEmojiCode has to be called before the popup is shown, or the views keep their layout text.
 */
package com.lantavel.common.hev.skin;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lantavel.common.hev.R;

/**
 * text样式显示的弹窗
 */
public class TextSkinPopup extends PopupWindow implements View.OnClickListener {

	/** 肤色的表情码 */
	private final static String SkinCode1 = "";
	/**
	 * SkinCode2 to SkinCode6 are appended, in order, to views 2 through 6.
	 */
	private final static String SkinCode2 = "\uD83C\uDFFB";
	private final static String SkinCode3 = "\uD83C\uDFFC";
	private final static String SkinCode4 = "\uD83C\uDFFD";
	private final static String SkinCode5 = "\uD83C\uDFFE";
	private final static String SkinCode6 = "\uD83C\uDFFF";

	private TextView mTextView1;
	private TextView mTextView2;
	private TextView mTextView3;
	private TextView mTextView4;
	private TextView mTextView5;
	private TextView mTextView6;

	private SkinPopupListener mSkinListener;

	public TextSkinPopup(Context context) {
		super(context);
		init(context);
	}

	public TextSkinPopup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TextSkinPopup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

    private void init(Context context) {

		View view = LayoutInflater.from(context).inflate(R.layout.text_skin_layout, null);
		setContentView(view);
		// A non-null background, together with outside touchability, lets a touch outside dismiss
		// the popup.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);

		mTextView1 = (TextView) getContentView().findViewById(R.id.emoji_skin_text1);
        mTextView2 = (TextView) getContentView().findViewById(R.id.emoji_skin_text2);
        mTextView3 = (TextView) getContentView().findViewById(R.id.emoji_skin_text3);
        mTextView4 = (TextView) getContentView().findViewById(R.id.emoji_skin_text4);
        mTextView5 = (TextView) getContentView().findViewById(R.id.emoji_skin_text5);
        mTextView6 = (TextView) getContentView().findViewById(R.id.emoji_skin_text6);

		mTextView1.setOnClickListener(this);
		mTextView2.setOnClickListener(this);
		mTextView3.setOnClickListener(this);
		mTextView4.setOnClickListener(this);
		mTextView5.setOnClickListener(this);
		mTextView6.setOnClickListener(this);

	}

	public void release() {

	}

	/**
	 * For example, setEmojiCode("X") sets view 1 to "X" and view 3 to "X" + SkinCode3. The "" +
	 * prefix turns a null code into the text "null".
	 */
	public void setEmojiCode(String emojiCode) {
		mTextView1.setText("" + emojiCode);
		mTextView2.setText(emojiCode + SkinCode2);
		mTextView3.setText(emojiCode + SkinCode3);
		mTextView4.setText(emojiCode + SkinCode4);
		mTextView5.setText(emojiCode + SkinCode5);
		mTextView6.setText(emojiCode + SkinCode6);
	}

	public void setSkinPopupListener(SkinPopupListener listener) {
		mSkinListener = listener;
	}


	@Override
	public void onClick(View v) {
        // Clicks are ignored until a listener is set, and for any view that is not a TextView.
        if (!(v instanceof TextView) || mSkinListener == null) return;

			TextView textView = (TextView) v;
			String text = textView.getText().toString();

            mSkinListener.onEmojiSkinClick(text);
	}

	public interface SkinPopupListener {
		void onEmojiSkinClick(String emojiCode);
	}
}
