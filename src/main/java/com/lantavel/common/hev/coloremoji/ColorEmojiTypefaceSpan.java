/*
 * Span that sets one fixed emoji font on the paint both when the covered text is measured and when
 * it is drawn, so layout width and drawn glyphs use the same font.
 */
package com.lantavel.common.hev.coloremoji;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class ColorEmojiTypefaceSpan extends TypefaceSpan {
    private Typeface mEmojiFont;  
    
    public ColorEmojiTypefaceSpan(Typeface emojiFont) {  
    	super((String)null);
        mEmojiFont = emojiFont;  
    }  
  
    @Override  
    public void updateDrawState(TextPaint ds) {  
    	ds.setTypeface(mEmojiFont);
    }  
  
    @Override  
    public void updateMeasureState(TextPaint paint) {  
    	paint.setTypeface(mEmojiFont);
    }  
  
}
