/*
 * A search panel for an emoji keyboard. Typing in its input box looks up keyword tables by first
 * letter, turns the matched indices into emoji names, maps those names to code strings from a
 * theme-dependent map, and shows the result in an embedded emoji grid. Callers set the width, the
 * height and optionally the input service and listeners, then call initialize, which inflates the
 * layout, loads data and hooks up the text watcher so that every edit reruns the search. Picking a
 * result either types its characters through the input service or hands them to a listener.
 * Finishing hides the page and releases its fields.
 */
package com.lantavel.common.hev.emojisearch;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lantavel.common.hev.data.EmojiThemeManager;
import com.lantavel.common.hev.data.EmojiViewData;
import com.lantavel.common.hev.utils.ResUtils;
import com.lantavel.common.hev.view.CustomEmojiView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.EmojiR;
import unnamed.EmojiMapLoader;
import unnamed.AnalyticsUtils;

public class EmojiSearchPage extends LinearLayout implements TextWatcher, View.OnClickListener, CustomEmojiView.CustomEmojiViewListener{
	private LinearLayout inputLayout;
	private EditText searchInput;
	private ImageButton backButton;
	private ImageButton finishButton;
	private CustomEmojiView searchEmojiView;
	private String pluginPkg;
	private Resources pluginRsc;
	private Context pluginCxt;
	/**
	 * Emoji name to code string table for the current theme package, loaded in initPluginContext
	 * and reloaded when the theme changes.
	 */
	private HashMap<String, String> mymap;

	/**
	 * Last text read from the input. It is reset to an empty string when a result is typed or the
	 * page is finished.
	 */
	public String searchText;
	private List<EmojiViewData> list;
	/**
	 * Ordered, duplicate-free emoji names from the latest search or from the default set;
	 * updateEmojiItems filters them into list.
	 */
	private List<String> matchItems;
	/**
	 * Both sizes are read by applySize and initEmojiView, so setWidth and setHeight must be called
	 * before initialize.
	 */
	private int viewWidth;
	private int viewHeight;
	private InputMethodService inputService;
	public String logTag = "EmojiSearch";
	private EmojiSearchListener searchListener;
	private SmsEmojiItemClickListener itemClickListener;

	public EmojiSearchPage(Context context) {
		super(context);
	}

	public EmojiSearchPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiSearchPage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		// Rereads the whole input rather than using the change range, so every edit reruns a full
		// search.
		searchText = searchInput.getText().toString();
		getEmojiList();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	public void setHeight(int height) {
		this.viewHeight = height;
	}

	public void setWidth(int width) {
		this.viewWidth = width;
	}

	public void setLatinIME(InputMethodService ims) {
		this.inputService = ims;
	}

	public void setEmojiSearchListener(EmojiSearchListener listener) {
		this.searchListener = listener;
	}

	public void setSmsEmojiItemClickListener(SmsEmojiItemClickListener listener) {
		this.itemClickListener = listener;
	}

	/**
	 * True only when the map is null, that is before initialize or after release; a loaded map
	 * with no entries gives false.
	 */
	public boolean isKeywordMapEmpty() {
		return mymap == null;
	}

	/**
	 * Order matters: initViews creates the views that applySize and initEmojiView use. The watcher
	 * is added last because each edit calls getEmojiList, which needs matchItems, list and the
	 * emoji view.
	 */
	public void initialize(){
		initViews();
		initData();
		initEmojiView();
		searchInput.addTextChangedListener(this);
	}

	private void initViews(){
		LayoutInflater.from(getContext()).inflate(EmojiR.layout.emoji_search_page, this);
		inputLayout = (LinearLayout) findViewById(EmojiR.id.emoji_input_layout);
		searchInput = (EditText) findViewById(EmojiR.id.emoji_search_input);
		backButton = (ImageButton) findViewById(EmojiR.id.btn_back);
		finishButton = (ImageButton) findViewById(EmojiR.id.btn_finish);
		backButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);

		//不支持文本选择和编辑菜单
		searchInput.setTextIsSelectable(false);
		searchInput.setLongClickable(false);
		searchInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) { }
		});
	}

	private void initData() {

		searchText = "";
		applySize();
		matchItems = new ArrayList<>();
		list = new ArrayList<>();
		// Calls the keyword singleton accessor before the first search; the returned instance is
		// not kept here.
		EmojiKeywordData.getInstance();
		initPluginContext();
	}

	private void applySize() {
		LinearLayout.LayoutParams inputParams = (LinearLayout.LayoutParams) inputLayout.getLayoutParams();
		inputParams.height = viewHeight;
		inputLayout.setLayoutParams(inputParams);

		// The page's own layout params are null until it has been added to a parent, so the width
		// is only applied once they exist.
		if(getLayoutParams() != null){
			getLayoutParams().width = viewWidth;
		}
	}
	private void initPluginContext() {
		pluginPkg = EmojiThemeManager.getCurrentTheme(getContext());
		pluginCxt = ResUtils.getPkgContext(getContext(), pluginPkg);
		pluginRsc = pluginCxt.getResources();

		// Keyed by the same theme package that updateEmojiItems compares against the current theme
		// to detect a switch.
		mymap = EmojiMapLoader.load(getContext().getApplicationContext(), pluginPkg);
	}

	private void initEmojiView() {
		searchEmojiView = (CustomEmojiView) findViewById(EmojiR.id.search_emoji_view);
		searchEmojiView.getLayoutParams().height = viewHeight;
		searchEmojiView.setRecyclerViewWidth(viewWidth);

		// This list object is cleared and refilled in place by updateEmojiItems before each
		// notifyDataChanged.
		searchEmojiView.setEmojiViewDataList(list);
		searchEmojiView.setCustomEmojiViewListener(this);
		searchEmojiView.setRecyclerViewBackgroundColor(Color.WHITE);
		searchEmojiView.setup();
	}

	/**
	 * Nulls the listeners, the views other than the emoji view and every data field, then empties
	 * the page. After this, methods that touch the input or the data, such as getEmojiList or
	 * focusSearchInput, need initialize to run again first.
	 */
	public void release() {
		itemClickListener =null;
		searchListener = null;
		inputLayout = null;
		searchInput = null;
		finishButton = null;
		backButton = null;
		pluginCxt = null;
		pluginRsc = null;
		searchText = null;
		inputService = null;

		if (matchItems != null) {
			matchItems.clear();
			matchItems = null;
		}

		if (list != null) {
			list.clear();
			list = null;
		}

		if (mymap != null) {
			mymap.clear();
			mymap = null;
		}

		if (searchEmojiView != null) {
			searchEmojiView.release();
		}

		removeAllViews();
	}

	public void focusSearchInput(){
		searchInput.requestFocus();
		// Puts the cursor after the stored text; searchText is non-null only between initialize
		// and release.
		searchInput.setSelection(searchText.length());
	}

	public void restoreSearchText() {
		// setText fires onTextChanged, so restoring the text also reruns the search.
		searchInput.setText(searchText);
		searchInput.setSelection(searchText.length());
	}
	
	public void getEmojiList(){
		Long t1 = System.nanoTime();

		String keyword = searchInput.getText().toString().toLowerCase();

		if (keyword.length() > 0) {
			//根据关键词首字母获取emoji表情单词表
			int index = keyword.charAt(0) - 97;
			if (index >= 0 && index < EmojiKeywordData.getInstance().keywordMaps.size()) {
				Iterator<Map.Entry<String, String>> iter = EmojiKeywordData.getInstance().keywordMaps.get(index).entrySet().iterator();
				matchItems.clear();
				while (iter.hasNext()) {
					Map.Entry<String, String> entry = iter.next();
					// An entry matches when the keyword is a prefix of its key, compared in lower
					// case: for "sm", the key "smile" matches and "sad" does not.
					if (((String) entry.getKey()).length() >= keyword.length()
							&& (((String) entry.getKey()).substring(0, keyword.length()).toLowerCase().equals(keyword))) {
						
						// The value holds indices into emojiNames separated by comma and space,
						// for example "3, 17". Indices at or past the name count are dropped, and
						// the contains check keeps each name once, in first-seen order.
						String[] s = ((String)entry.getValue()).split(", ");
						for(int i = 0; i < s.length ; i++){
							if(Integer.parseInt(s[i]) < EmojiKeywordData.getInstance().emojiNames.size()){					
								if (!matchItems.contains(EmojiKeywordData.getInstance().emojiNames.get(Integer.parseInt(s[i])))) {
									matchItems.add(EmojiKeywordData.getInstance().emojiNames.get(Integer.parseInt(s[i])));
								}
							}
						}
					}
				}
			}

			// With no hits the default set is shown, so an unmatched keyword still fills the grid
			// when defaults exist.
			if(matchItems.size() == 0 && EmojiKeywordData.getInstance().defaultEmojis != null){
				matchItems.addAll(EmojiKeywordData.getInstance().defaultEmojis);
			}
			
			updateEmojiItems();
		}else{
			// An empty input shows only the default set.
			if (matchItems != null && EmojiKeywordData.getInstance().defaultEmojis != null) {
				matchItems.clear();
				matchItems.addAll(EmojiKeywordData.getInstance().defaultEmojis);
			}
			updateEmojiItems();
		}
		Long t2 = System.nanoTime();
		Long testTime = t2 - t1;
		Log.d(logTag, "EmojiSearch getDataTime: " + (testTime/1000000) + " ms");
	}

	private void updateEmojiItems() {
		// If the current theme differs from the one the map was loaded for, the context, resources
		// and map are reloaded and the new resources are passed to the view before the list is
		// rebuilt.
		if (!pluginPkg.equals(EmojiThemeManager.getCurrentTheme(getContext())) && mymap != null) {
			initPluginContext();
			searchEmojiView.setPluginResources(pluginCxt, pluginRsc);
		}

		list.clear();
		for (String val : matchItems) {
			// Names without a code in the theme map are skipped and do not count toward the cap.
			if (!mymap.containsKey(val)) {
				continue;
			}
			// The check runs before adding, so the list stops at 51 items: once it holds 51, 51 >
			// 50 breaks the loop.
			if (list.size() > 50){
				break;
			}
			String codePoint = mymap.get(val);
			EmojiViewData emojiItem = new EmojiViewData(val, codePoint);
			list.add(emojiItem);
		}
		searchEmojiView.notifyDataChanged();
		searchEmojiView.refresh();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == EmojiR.id.btn_back) {
			if (searchListener != null) {
				searchListener.onBackClicked();
			}

		} else if (view.getId() == EmojiR.id.btn_finish) {
			onFinishClicked();
		}
	}

	/**
	 * Clearing the input fires onTextChanged and reruns the search before release. The listener is
	 * told to restore edit focus before every field is nulled.
	 */
	public void onFinishClicked() {
		if (getVisibility() == View.VISIBLE) {
			setVisibility(View.GONE);
		}
		if (searchInput != null) {
			searchText = "";
			searchInput.setText(searchText);
		}

		if (itemClickListener != null) {
			itemClickListener.getEditFocusable();
		}

		release();
	}

    public void showKeyboard() {
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(searchInput, 0);
    }

	/**
	 * emoji搜索结果列表项的点击事件
	 */
	@Override
	public void onEmojiClick(View view, EmojiViewData item) {
		// Items without a code are ignored, and no click event is logged for them.
		if (item != null && item.mCoding != null) {
			logResultClick();
			if (this.inputService != null) { //for real keyboard
				// Sends the code one char at a time, so an emoji made of a surrogate pair or of
				// several code points goes out as several key chars.
				for (int i = 0; i < item.mCoding.length(); ++i) {
					this.inputService.sendKeyChar(item.mCoding.charAt(i));
				}
				// Clearing goes through restoreSearchText, whose setText reruns the search and
				// shows the default set.
				if (!searchText.equals("")) {
					searchText = "";
					restoreSearchText();
				}

			} else if (itemClickListener != null) { //for sms emoji
				itemClickListener.onEmojiSelected(item.mCoding);
			}
		}
	}

	@Override
	public void setVisibility(int value) {
		super.setVisibility(value);
		// Logs the show event on every call with VISIBLE, even when the page was already visible.
		if(value == View.VISIBLE) {
			logShowSearch();
		}
	}

	private void logResultClick() {
		HashMap<String, String> properties = new HashMap<>();
		AnalyticsUtils.logEvent(getContext(), "emoji_search_result_click", properties);
	}

	private void logShowSearch() {
		HashMap<String, String> properties = new HashMap<>();
		AnalyticsUtils.logEvent(getContext(), "show_emoji_search", properties);
	}


	/**
	 * Notified when the back button is pressed.
	 */
	public interface EmojiSearchListener {
		void onBackClicked();
	}
	/**
	 * Used when no input service is set: onEmojiSelected receives the chosen code string, and
	 * getEditFocusable is called when the search finishes.
	 */
	public static interface SmsEmojiItemClickListener {
		void onEmojiSelected(String item);

		void getEditFocusable();
	}
}
