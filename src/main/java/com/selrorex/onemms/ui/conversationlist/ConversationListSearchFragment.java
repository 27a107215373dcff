/*
 * Shows the conversations that match a search keyword and opens one when its row is tapped.
 * doSearch starts an asynchronous content query. onQueryComplete records the column positions and
 * posts the cursor to a main-looper handler, which swaps it into the adapter. Binding puts the
 * name and snippet into TextViewSnippet views, which trim the text around the first match and
 * highlight each match when laid out. onCreateView must run before a keyword can be searched,
 * since it creates the query handler; a null keyword empties the list instead.
 */
package com.selrorex.onemms.ui.conversationlist;

import android.app.Fragment;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.datamodel.BugleDatabaseOperations;
import com.selrorex.onemms.datamodel.DataModel;
import com.selrorex.onemms.datamodel.DatabaseWrapper;
import com.selrorex.onemms.datamodel.data.ConversationListItemSearchData;
import com.selrorex.onemms.theme.data.FontSet;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.theme.data.ThemeUtils;
import com.selrorex.onemms.ui.ContactIconView;
import com.selrorex.onemms.ui.CursorRecyclerAdapter;
import com.selrorex.onemms.ui.UIIntents;
import com.selrorex.onemms.util.BuglePrefs;
import com.selrorex.onemms.util.ColorEmojiHelper;
import com.selrorex.onemms.util.Dates;
import com.selrorex.onemms.util.PrintlnLogUtil;
import com.selrorex.onemms.wallpaper.data.WallpaperTheme;
import com.lantavel.common.hev.coloremoji.EmojiParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConversationListSearchFragment extends Fragment implements View.OnClickListener{

	public static final String FRAGMENT_TAG = "conversation_list_search";

    private static final String[] PROJECTION = new String[] {
        "_id",
        "thread_id",
        "name",
        "snippet_text",
        "sort_timestamp",
        "icon",
        "participant_contact_id",
        "participant_lookup_key",
        "participant_normalized_destination"
    };

	private RecyclerView mSearchListView; // Original search list
	private SearchListAdapter mAdapter;

	private AsyncQueryHandler mQueryHandler;
	/**
	 * Column positions in the cursor being shown. onQueryComplete sets them from each result, and
	 * bindViewHolder reads through them. They stay 0 until the first query completes, and a column
	 * absent from a result gets -1.
	 */
	private int mIdPos = 0;
	private int mAddressPos  = 0;
    private int mBodyPos = 0;
    private int mDatePos = 0;
    private int mIconPos = 0;
    private int mThreadIdPos = 0;
    private int mParticipantContactIdPos = 0;
    private int mParticipantLookupKeyPos = 0;
    private int mParticipantNormalizedDestinationPos = 0;

    /**
     * The last non-null keyword given to doSearch; while it is set, bindViewHolder highlights it
     * in the name and snippet.
     */
    private String mKeyWord;
    
    private ConversationListSearchFragmentHost mHost;
    
    private View mContentView;

    /**
     * The what-code of messages that carry a new cursor, or null, to the main thread; onDestroy
     * drops pending ones by this code.
     */
    private static final int MSG_UPDATE_LIST= 100;
    private Handler mUIHandler;
    
	/**
	 * The accent color used as the background of highlighted matches, read again each time the
	 * theme is applied.
	 */
	private int mHintColor;

	/**
	 * Holds the views of one row plus the thread id and timestamp string bound from the cursor,
	 * which onSearchListItemClick needs to open the conversation.
	 */
	private class SearchListViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvAddress;
        private TextView mTvBody;
        private TextView mTvDate;
        private ContactIconView mIcon;
        private ImageView mEntranceView;
        private View mDividerBottom;

        private int mThreadId;
        private String mReceivedTimestamp;
        private int mId;

        public SearchListViewHolder(View itemView) {
            super(itemView);
            mTvAddress = (TextView) itemView.findViewById(R.id.search_list_address);
            mTvBody = (TextView) itemView.findViewById(R.id.search_list_body);
            mTvDate = (TextView) itemView.findViewById(R.id.search_list_date);
            mIcon = (ContactIconView) itemView.findViewById(R.id.search_list_icon);
            mEntranceView = (ImageView) itemView.findViewById(R.id.conversation_entrance_icon);
            mDividerBottom = itemView.findViewById(R.id.divider_bottom);

        }

    }

	private class SearchListAdapter extends CursorRecyclerAdapter<SearchListViewHolder> {
        public SearchListAdapter(Context context, Cursor cursor, int flags) {
            super(context, cursor, flags);
            setHasStableIds(true);
        }

        @Override
        public void bindViewHolder(SearchListViewHolder holder, Context context, Cursor cursor) {
            // This is the thread_id column, not _id; the holder keeps it so a tap can look up the
            // conversation.
            int id = cursor.getInt(mThreadIdPos);
            String address = cursor.getString(mAddressPos);
            String body = cursor.getString(mBodyPos);
            String date = cursor.getString(mDatePos);
            String icon = cursor.getString(mIconPos);
            Long participantContactId = cursor.getLong(mParticipantContactIdPos);
            String participantLookupKey = cursor.getString(mParticipantLookupKeyPos);
            String ParticipantNormalizedDestination = cursor.getString(mParticipantNormalizedDestinationPos);
            
            // sort_timestamp is read as text and parsed as a base-10 long; Long.valueOf throws
            // NumberFormatException on a null or non-numeric value.
            long time = Long.valueOf(date, 10);
            
            // The casts require the item layout's address and body views to be TextViewSnippet.
            // The two-argument setText only stores the inputs, and trimming and highlighting
            // happen on the next layout pass.
            if(mKeyWord != null) {
            	((TextViewSnippet)holder.mTvAddress).setText(address, mKeyWord);
            	((TextViewSnippet)holder.mTvBody).setText(body, mKeyWord);
            	// Applies color emoji to the body with the color emoji dimension as its size.
            	ColorEmojiHelper.get().applyColorEmojiWithTextView(holder.mTvBody, body, getActivity().getResources().getDimension(R.dimen.color_emoji_size));
            }else {
            	holder.mTvAddress.setText(address);
            	holder.mTvBody.setText(body);
            }
            // iconUri stays null when the icon column is null; it is passed on together with the
            // participant fields.
            Uri iconUri = null;
            if(icon != null) {
            	iconUri = Uri.parse(icon);
            }

            // Read on every bind, so a change to the preference shows on rows as they are rebound.
            boolean hideAvatar = BuglePrefs.getApplicationPrefs().getBoolean(
                    R.string.hide_conv_list_avatar_switch_key);
            if (hideAvatar) {
                holder.mIcon.setVisibility(View.GONE);
            } else {
                holder.mIcon.setVisibility(View.VISIBLE);
                holder.mIcon.setImageResourceUri(iconUri, participantContactId,
                    participantLookupKey, ParticipantNormalizedDestination);
            }
            
            // Tints the entrance arrow with the theme's sub-text color on every bind, passing the
            // same drawable as both parts.
            int entranceColor = WallpaperTheme.get().getColor("sub_text_color",
                    "onemmstheme_conv_list_sub_text_color");
            Drawable entranceNormalDrawable = getActivity().getResources().getDrawable(
                    R.drawable.ic_conversation_entrance);
            Drawable entranceTintedDrawable = ThemeUtils.composePartTintedDrawable(
                    entranceNormalDrawable, entranceNormalDrawable, entranceColor);
            holder.mEntranceView.setImageDrawable(entranceTintedDrawable);

            holder.mDividerBottom.setBackgroundDrawable(WallpaperTheme.get().getColorDrawable("list_drvider", "onemmstheme_list_divider"));
            
            holder.mTvDate.setText(Dates.getConversationTimeString(time).toString());

            holder.mThreadId = id;
            // The raw timestamp string is handed to the conversation launch when the row is
            // tapped.
            holder.mReceivedTimestamp = date;

            // Set view holder itself to the tag of itemView. It will be used
            // to retrieve the ViewHolder from ItemView in the click handler
            // and needs to be set after binding data to the ViewHolder.
            holder.itemView.setTag(holder);
        }

        @Override
        public SearchListViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent, so the root's layout params are not applied; RecyclerView
            // then asks the layout manager for default params, which the override in onCreateView
            // sets to full width and wrap height.
            View view = inflater.inflate(R.layout.conversation_list_search_item_view, null);
            SearchListViewHolder holder =  new SearchListViewHolder(view);
            
            // Colors and fonts are set only when a holder is created, not on each bind;
            // onApplyTheme clears the pool and swaps the adapter to lay rows out again.
            holder.mTvAddress.setTextColor(WallpaperTheme.get().getColor("title_text_color", "onemmstheme_conv_list_title_text_color"));
            holder.mTvBody.setTextColor(WallpaperTheme.get().getColor("text_color", "onemmstheme_conv_list_text_color"));
            holder.mTvDate.setTextColor(WallpaperTheme.get().getColor("sub_text_color", "onemmstheme_conv_list_sub_text_color"));
            
            holder.mTvBody.setTypeface(FontSet.get().getFont("bubble_font"));
            holder.mTvAddress.setTypeface(FontSet.get().getFont("bubble_font"));
            holder.mTvDate.setTypeface(FontSet.get().getFont("bubble_font"));
            
            // A clone of the theme's pressed color becomes the pressed-state background, so each
            // row gets its own copy of the drawable.
            Drawable selectorDrawable = ThemeUtils.cloneDrawableWithState(getActivity(), WallpaperTheme.get().getColorDrawable("pressed_bk", "onemmstheme_pressed_bk"));
            view.setBackgroundDrawable(ThemeUtils.assemblePressedStateDrawable(selectorDrawable, null));
            
            // Add a click listener for the entire view
            view.setOnClickListener(ConversationListSearchFragment.this);
            return holder;
        }
    }
	
	/**
	 * A text view that, given a full text and a target, shows the stretch around the first
	 * case-insensitive match that fits its width. Cut sides get an ellipsis, and every match is
	 * highlighted. The work is done in onLayout because it needs the width the view was laid out
	 * with.
	 */
	public static class TextViewSnippet extends TextView {
        private String mFullText;
        private String mTargetString;
        private Pattern mPattern;

        /**
         * Static styles shared by all instances; each use wraps them, so every match gets its own
         * span. setHintColor sets this one, and the fragment calls it before rows are bound.
         */
        private static Object sHintColor;
        private static Object sHintFontColor = new ForegroundColorSpan(Color.WHITE);

        /**
         * Its measured width is taken off the usable width twice, once for each side that may be
         * cut.
         */
        private static String sEllipsis = "\u2026" /*ellipsis*/;

        public TextViewSnippet(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public TextViewSnippet(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public TextViewSnippet(Context context) {
            super(context);
        }
        
        public static void setHintColor(int color) {
        	sHintColor = new BackgroundColorSpan(color);
        }

        /**
         * Pattern.quote makes the keyword literal, so characters such as '.' or '*' match
         * themselves. requestLayout makes onLayout rebuild the shown text from these inputs.
         */
        public void setText(String fullText, String target) {
            mPattern = Pattern.compile(Pattern.quote(target), Pattern.CASE_INSENSITIVE);
            mFullText = fullText;
            mTargetString = target;
            requestLayout();
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            String lowerFullText;
            String lowerTargetString;
            String finalText;
            SpannableString str;
            int offset;
            int start;
            int end;
            int displayLength;
            int targetLength;
            int bodyLength;
            int targetStart;
            float targetWidth;
            float fieldWidth;
            float eliWidth;
            TextPaint tp;
            Matcher m;
            // The trimming runs only when a full text, a target and a pattern are all present;
            // otherwise the view lays out its current text unchanged.
            if (!TextUtils.isEmpty(mFullText) && !TextUtils.isEmpty(mTargetString)
                    && mPattern != null) {
                lowerFullText = mFullText.toLowerCase();
                lowerTargetString = mTargetString.toLowerCase();
                offset = -1;
                finalText = null;
                start = -1;
                end = -1;
                targetStart = 0;
                // targetLength is the keyword's length, and the window below treats the match as
                // that many characters starting at targetStart.
                targetLength = lowerTargetString.length();
                bodyLength = lowerFullText.length();
                m = mPattern.matcher(mFullText);

                // When the keyword does not occur, targetStart stays 0 and the window grows from
                // the start of the text.
                if (m.find(targetStart)) {
                    targetStart = m.start();
                }

                tp = getPaint();
                targetWidth = tp.measureText(mTargetString);
                fieldWidth = getWidth();
                eliWidth = tp.measureText(sEllipsis);
                // Keeps room for an ellipsis on each side. Example: a 300 px wide view with a 10
                // px ellipsis leaves 280 px.
                fieldWidth -= eliWidth * 2;

                // When the keyword alone is wider than that room, only the slice of that length at
                // the match is shown, with no ellipses.
                if (targetWidth > fieldWidth) {
                    finalText = mFullText.substring(targetStart , targetStart + targetLength);
                } else {
                    // Otherwise the window widens by one character on each side per step, clamped
                    // to the text. It stops when it no longer changes or its text no longer fits,
                    // and finalText keeps the last window that fit. Example: "hello world" with
                    // "wor" at 6 gives [6,9) "wor", then [5,10) " worl", and so on; a window that
                    // reaches index 0 gets no leading ellipsis, and one that reaches 11 gets no
                    // trailing one.
                    while (true) {
                        offset++;
                        
                        int newstart = Math.max(0, targetStart - offset);
                        int newend = Math.min(bodyLength, targetStart + targetLength + offset);

                        // Both bounds are already clamped, so the whole text fits and further
                        // steps would change nothing.
                        if (newstart == start && newend == end) {
                            break;
                        }

                        start = newstart;
                        end = newend;

                        String newText = mFullText.substring(start, end);
                        // Measured without ellipses, which is why their width was taken off
                        // fieldWidth beforehand.
                        if (tp.measureText(newText) > fieldWidth) {
                            break;
                        } else {
                            finalText = String.format("%s%s%s",
                                    start == 0 ? "" : sEllipsis,
                                    newText ,
                                    end == bodyLength ? "" : sEllipsis);                            
                        }
                    }
                }
                
                str = new SpannableString(finalText);
                // Matches are found again in the shown text, so the highlight offsets fit the
                // trimmed string rather than the full one.
                m = mPattern.matcher(finalText);
                
                // Each search starts at the end of the previous match, so the matches never
                // overlap. Every match gets its own copy of the background and foreground span (a
                // span object set again would only move).
                for (int index = 0; m.find(index); index = m.end()) {
                    str.setSpan(CharacterStyle.wrap((CharacterStyle) sHintColor), m.start(), m.end(), 0);
                    str.setSpan(CharacterStyle.wrap((CharacterStyle) sHintFontColor), m.start(), m.end(), 0);
                }
                
                // When color emoji is on, the highlighted text goes through the emoji parser
                // before it is shown.
                if (ColorEmojiHelper.get().isColorEmojiEnable()) {
                    CharSequence showText = EmojiParser.get().parseEmoji(str, false, getContext().getResources().getDimension(R.dimen.color_emoji_size));
                    // This one-argument setText leaves mFullText and mTargetString as they were,
                    // so a later layout rebuilds from the same inputs.
                    setText(showText);
                }else {
                    setText(str);
                }

                // The layout of the parent class runs after the new text is set.
                super.onLayout(changed, left, top, right, bottom);
            } else {
                super.onLayout(changed, left, top, right, bottom);
            }
        }
    }
	
	/**
	 * Implemented by the owner that can leave search mode and passed in through setHost.
	 */
	public static interface ConversationListSearchFragmentHost {
		void exitSearchMode();
	}
	
	/**
	 * The handler is built in the constructor, so doSearch(null) can post to it even before
	 * onCreateView runs.
	 */
	public ConversationListSearchFragment() {
        super();
        initData();
        initHandler();
    }
	
	private void initData() {
		
	}
	
	private void initHandler() {
		// Bound to the main looper, so every cursor is swapped into the adapter on the UI thread.
		// The swap is skipped while there is no adapter. Returning false lets the Handler's own
		// handleMessage run as well.
		mUIHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (mAdapter != null) {
                    mAdapter.swapCursor((Cursor)message.obj);
                }
                return false;
            }
        });
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		PrintlnLogUtil.i(getClass(). getSimpleName(), "onCreateView StartTime");
		
		final Context context = getActivity();
		ViewGroup view = (ViewGroup)inflater.inflate(R.layout.conversation_list_search_fragment, container, false);
		PrintlnLogUtil.i(getClass(). getSimpleName(), "onCreateView inflater success");
		// Sets the highlight color on the shared snippet style before any row can be bound.
		mHintColor = ThemeManager.get().getColor("onemmstheme_accent_color");
		TextViewSnippet.setHintColor(mHintColor);

		mSearchListView = (RecyclerView) view.findViewById(R.id.search_list);
		// Rows inflated without a parent get these params: full width and wrap height.
		LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
			@Override
			public RecyclerView.LayoutParams generateDefaultLayoutParams() {
				return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
						RecyclerView.LayoutParams.WRAP_CONTENT);
			}
		};

		mSearchListView.setLayoutManager(layoutManager);
		mSearchListView.setHasFixedSize(true);

		// The adapter starts with no cursor, and rows appear once a query completes.
		mAdapter = new SearchListAdapter(context, null, 0);
		mSearchListView.setAdapter(mAdapter);

		// AsyncQueryHandler runs the query on a worker thread and delivers onQueryComplete on the
		// looper of the thread that created it, the UI thread here.
		mQueryHandler = new AsyncQueryHandler(context.getContentResolver()) {
			@Override
			protected void onQueryComplete(int token, Object cookie,
					Cursor cursor) {
				// Positions are read again from each result before the cursor is handed over, so
				// binding always indexes the cursor that will be shown.
				mIdPos = cursor.getColumnIndex("_id");
				mAddressPos = cursor.getColumnIndex("name");
				mBodyPos = cursor
						.getColumnIndex("snippet_text");
				mDatePos = cursor
						.getColumnIndex("sort_timestamp");
				mThreadIdPos = cursor
						.getColumnIndex("thread_id");
				mIconPos = cursor
						.getColumnIndex("icon");
				mParticipantContactIdPos = cursor
						.getColumnIndex("participant_contact_id");
				mParticipantLookupKeyPos = cursor
						.getColumnIndex("participant_lookup_key");
				mParticipantNormalizedDestinationPos = cursor
						.getColumnIndex("participant_normalized_destination");
				Message msg = Message.obtain();
				msg.what = MSG_UPDATE_LIST;
				msg.obj = cursor;
				mUIHandler.sendMessage(msg);
			}
		};

		onApplyTheme();
		mContentView = view;
		PrintlnLogUtil.i(getClass(). getSimpleName(), "onCreateView EndTime");
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	    if (mUIHandler != null) {
	        mUIHandler.removeMessages(MSG_UPDATE_LIST);
	    }
	    if (mAdapter != null) {
	        mAdapter.swapCursor(null);
	    }
	}

	/**
	 * A non-null keyword is wrapped in % on both sides, once for each of three selection
	 * arguments; "ann" becomes "%ann%" in each slot. The selection is null, so how the arguments
	 * are used depends on the search uri. A keyword is only stored, and nothing is queried, until
	 * onCreateView has created mQueryHandler. A null keyword posts a null cursor to empty the list
	 * and keeps the previous mKeyWord.
	 */
	public void doSearch(String cstring) {

		if (cstring != null) {
		    mKeyWord = cstring;
			if (mQueryHandler != null) {
				String[] selectionArgs = new String[] { "%" + cstring + "%",
						"%" + cstring + "%", "%" + cstring + "%" };
				// Token 0 and a null cookie: onQueryComplete does not tell results apart.
				mQueryHandler.startQuery(0, null,
						ConversationListItemSearchData.getSearchUri(),
						null, null/*selection*/, selectionArgs, null);
			}
		}else {
		    Message msg = Message.obtain();
		    msg.what = MSG_UPDATE_LIST;
		    msg.obj = null;
		    mUIHandler.sendMessage(msg);
		}
	}
	
	public void setHost(ConversationListSearchFragmentHost host) {
		mHost = host;
	}

	/**
	 * Applies the current theme to the list: a top margin in iOS style, the highlight color, and a
	 * cleared view pool with the adapter swapped out and back in. It then restyles the action
	 * bar's back button, close button and query text. Does nothing before onCreateView has set
	 * mSearchListView.
	 */
	public void onApplyTheme() {
		if (mSearchListView != null) {
			FrameLayout.LayoutParams searchListParams = (FrameLayout.LayoutParams)mSearchListView.getLayoutParams(); 
			if (ThemeManager.get().isCurrentIosStyle()) { 
				searchListParams.topMargin = (int) getActivity().getResources().getDimension(R.dimen.search_fragment_top_margin); 
			} else { 
				searchListParams.topMargin = 0; 
			}
			mHintColor = ThemeManager.get().getColor("onemmstheme_accent_color");
			TextViewSnippet.setHintColor(mHintColor);
			RecyclerView.RecycledViewPool pool = mSearchListView.getRecycledViewPool();
			if (pool != null) {
				pool.clear();
			}
			mSearchListView.swapAdapter(null, true);
			mSearchListView.swapAdapter(mAdapter, true);
		
			// Action bar views are looked up by resource name in the app's package. Any exception
			// while walking them is caught and printed, and the list changes made above stay
			// applied.
			try {
				View actionBarContainer = null;

				int action_bar_container_resId = getResources().getIdentifier("action_bar_container", "id", getActivity().getPackageName());
				actionBarContainer = getActivity().findViewById(action_bar_container_resId);
				if (actionBarContainer != null) {
					ViewGroup actionbar = null;
					int action_bar_compat_resId = getResources().getIdentifier("action_bar", "id", getActivity().getPackageName());
					actionbar = (Toolbar)actionBarContainer.findViewById(action_bar_compat_resId);
					// Each direct child is checked. Image buttons get the themed back icon, and a
					// support SearchView gets a new close icon and new query text colors.
					int childCount = actionbar.getChildCount();
					View child = null;
					for (int i = 0; i < childCount; i++) {
						child = actionbar.getChildAt(i);
						if (child instanceof ImageButton) {
							((ImageButton)child).setImageDrawable(WallpaperTheme.get().getDrawable("action_bar_icon_color", "onemmstheme_ic_action_bar_back"));
						} else if (child instanceof android.support.v7.widget.SearchView) {
							{
								int searchbar_res_id = getResources().getIdentifier("search_bar", "id", getActivity().getPackageName());
								View searchBar = child.findViewById(searchbar_res_id);
								if (searchBar != null) {
									int search_edit_frame_res_id = getResources().getIdentifier("search_edit_frame", "id", getActivity().getPackageName());
									View search_edit_frame = searchBar.findViewById(search_edit_frame_res_id);
									if (search_edit_frame != null) {
										int search_close_btn_res_id = getResources().getIdentifier("search_close_btn", "id", getActivity().getPackageName());
										View search_close_btn = search_edit_frame.findViewById(search_close_btn_res_id);
										if (search_close_btn instanceof android.support.v7.widget.AppCompatImageView) {
											((android.support.v7.widget.AppCompatImageView)search_close_btn).setImageDrawable(WallpaperTheme.get().getDrawable("action_bar_icon_color", "onemmstheme_ic_action_bar_exit"));
										}
										int search_src_text_res_id = getResources().getIdentifier("search_src_text", "id", getActivity().getPackageName());
										View search_src_text = search_edit_frame.findViewById(search_src_text_res_id);
										if (search_src_text instanceof android.support.v7.widget.SearchView.SearchAutoComplete) {
											final int textColor = WallpaperTheme.get().getColor("action_bar_text_color", "onemmstheme_action_bar_text_color");
											// The hint color is derived from the text color
											// through blendColorByShadow.
											final int hintColor = ThemeUtils.blendColorByShadow(textColor, 230, 120);
											((TextView)search_src_text).setTextColor(textColor);
											((TextView)search_src_text).setTextColor(textColor);
											((TextView)search_src_text).setHintTextColor(hintColor);
											ThemeUtils.resetEditCursorColor((TextView)search_src_text);
										}
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		  // Only views with the item id are handled. The holder comes from the tag set at the end
		  // of bindViewHolder, so a view without a holder tag is ignored.
		  if (R.id.search_list_item == view.getId()) {
			  SearchListViewHolder holder = null;
			  try {
	                holder = (SearchListViewHolder) view.getTag();
	            } catch (Exception e) {
	                // nothing
	            }
			  
	           if (holder != null) {
	              onSearchListItemClick(holder);
	           }
		  }
	}
	
	public void setContentViewShow(boolean show) {
		// Does nothing until onCreateView has stored the root view.
		if (mContentView != null) {
			if (show) {
				mContentView.setVisibility(View.VISIBLE);
			}else {
				mContentView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Looks up the existing conversation for the row's thread id and opens it only when a
	 * non-empty id comes back; otherwise the tap does nothing. The launch also gets the row's
	 * timestamp string and the thread id as text.
	 */
	private void onSearchListItemClick(SearchListViewHolder holder) {
		DatabaseWrapper db = DataModel.get().getDatabase();
		String conversationId = BugleDatabaseOperations.getExistingConversation(db, holder.mThreadId, false);
		if (!TextUtils.isEmpty(conversationId)) {
			if (mHost != null) {
			}
		    UIIntents.get().launchConversationActivity(getActivity(), conversationId, null, null,
                    false, holder.mReceivedTimestamp, Integer.toString(holder.mThreadId), conversationId);
		}
	}
	
}
