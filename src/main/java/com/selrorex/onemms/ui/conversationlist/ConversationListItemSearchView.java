/*
 * A search bar that appears as a row of the conversation list. After inflation it wires the search
 * field and two buttons, and it forwards every finished text change to the
 * SearchEditTextChangeListener it was given. The cancel button is visible only while the search
 * field has focus, which the field reports through onFocusChange. applyTheme picks an opaque
 * background or an invisible one depending on the wallpaper state.
 */
package com.selrorex.onemms.ui.conversationlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.theme.data.FontSet;
import com.selrorex.onemms.util.PrintlnLogUtil;

public class ConversationListItemSearchView extends LinearLayout
        implements View.OnClickListener, TextWatcher, ConversationListSearchView.ConversationSearchViewHost {

    private LinearLayout mSearchLayout;
    private LinearLayout mSearchInLayout;
    private ConversationListSearchView mIosSearchView;
    private ImageView mIosSearchCleanView;
    private TextView mIosSearchCancelView;

    public void setmChangeListener(SearchEditTextChangeListener mChangeListener) {
        this.mChangeListener = mChangeListener;
    }

    public interface SearchEditTextChangeListener {
        void afterTextChanged(Editable s);
    }

    public ConversationListItemSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private SearchEditTextChangeListener mChangeListener;

    /**
     * Children can be looked up only after inflation has finished, so all wiring happens here.
     * This view registers itself as the text watcher and as the search field's host.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        PrintlnLogUtil.i(getClass().getSimpleName(), "onFinishInflate StartTime");

        mSearchLayout = (LinearLayout) findViewById(R.id.search_layout);
        mSearchInLayout = (LinearLayout) findViewById(R.id.search_inside_layout);

        mIosSearchView = (ConversationListSearchView) findViewById(R.id.search_view);
        mIosSearchView.clearFocus();
        mIosSearchView.addTextChangedListener(this);
        mIosSearchView.setConversationSearchViewHost(this);

        mIosSearchCleanView = (ImageView) findViewById(R.id.search_view_clean);
        mIosSearchCleanView.setOnClickListener(this);

        mIosSearchCancelView = (TextView) findViewById(R.id.search_view_cancel);
        mIosSearchCancelView.setOnClickListener(this);

        PrintlnLogUtil.i(getClass().getSimpleName(), "onFinishInflate EndTime");
    }

    public void applyTheme() {
        // With no wallpaper, the bar gets a solid color. Otherwise the outer layout is transparent
        // and the inner drawable's alpha is set to 0, so the wallpaper shows through both layers.
        if (BugleApplication.getAppContext().isWallpaperSmallViewEmpty()) {
            mSearchLayout.setBackgroundColor(Color.parseColor("#ffd5d5d5"));

            mSearchInLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.conversation_list_search_bg));
        } else {
            mSearchLayout.setBackgroundColor(Color.TRANSPARENT);

            Drawable drawable = getResources().getDrawable(R.drawable.conversation_list_search_bg);
            drawable.setAlpha(0);

            mSearchInLayout.setBackgroundDrawable(drawable);
        }
        mIosSearchView.setTypeface(FontSet.get().getFont("bubble_font"));
        mIosSearchCancelView.setTypeface(FontSet.get().getFont("bubble_font"));
    }

    @Override
    public void onClick(View view) {
        // The clean button only clears the text and keeps focus and the keyboard. The cancel
        // button also drops focus and hides the keyboard.
        if (view.equals(mIosSearchCleanView)) {
            mIosSearchView.setText("");
        } else if (view.equals(mIosSearchCancelView)) {
            mIosSearchView.setText("");
            mIosSearchView.clearFocus();

            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when the input method reports that it is active.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(
                        view.getApplicationWindowToken()
                        , 0);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (mChangeListener != null) {
            mChangeListener.afterTextChanged(editable);
        }
    }

    @Override
    public void onFocusChange(boolean hasFocus) {
        if (hasFocus) {
            mIosSearchCancelView.setVisibility(VISIBLE);
        } else {
            mIosSearchCancelView.setVisibility(GONE);
        }
    }

    public ConversationListSearchView getmIosSearchView() {
        return mIosSearchView;
    }
}
