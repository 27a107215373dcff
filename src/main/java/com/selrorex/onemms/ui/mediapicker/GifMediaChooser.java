/*
 * Provides a media-picker tab that shows a grid of GIFs, lets the user search them or pull for
 * more, and hands chosen GIFs to the owning MediaPicker. createView builds the swipe-refresh
 * layout and the GifGridView and registers this object as the listener of both, so grid callbacks
 * (onGifClick, onFinishLoadJsonData) and refresh callbacks return here. The options menu adds a
 * SearchView and a multi-select toggle, and both depend on createView having run first. Each
 * chosen GIF becomes a MediaPickerMessagePartData carrying the GIF MIME type, the cached file's
 * URI and its pixel size, and is dispatched as a single or multi selection.
 */
package com.selrorex.onemms.ui.mediapicker;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landeza.data.GifItemData;
import com.landeza.view.GifGridView;
import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.datamodel.data.MediaPickerMessagePartData;
import com.selrorex.onemms.datamodel.data.MessagePartData;
import com.selrorex.onemms.theme.data.FontSet;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.theme.data.ThemeUtils;
import com.selrorex.onemms.util.ImeUtil;
import com.selrorex.onemms.wallpaper.data.WallpaperTheme;
import com.lantavel.common.uimodule.swiperefreshlayout.SwipeRefreshLayout;

import java.io.File;

public class GifMediaChooser extends MediaChooser implements GifGridView.GifViewListener, SearchView.OnQueryTextListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{
    private static final int ITEM_RATIO = 1;

    /**
     * Assigned in createView, so these stay null until the view is built.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private GifGridView mGifGridView;
    /**
     * Assigned in onCreateOptionsMenu; the query callbacks below use them, so they depend on the
     * menu having been inflated.
     */
    private MenuItem mSearchItem;
    private SearchView mSearchView;

    GifMediaChooser(final MediaPicker mediaPicker) {
        super(mediaPicker);

        final BugleApplication bugleApplication = BugleApplication.getAppContext();
        // Runs once per chooser, at construction, ahead of any createView call.
        bugleApplication.initFrseco();

    }

    @Override
    Drawable getIcon() {
        return ThemeManager.get().getDrawable("onemmstheme_conv_ic_attach_gif");
    }

    @Override
    int getIconDescriptionResource() {
        return R.string.mediapicker_gif_description;
    }

    @Override
    int getActionBarTitleResId() {
        return R.string.mediapicker_gif_title;
    }

    @Override
    public int getSupportedMediaTypes() {
        return 1;
    }

    @Override
    protected View createView(final ViewGroup container) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // container here.
        View view = inflater.inflate(R.layout.gif_gridview_layout, null);
        mSwipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.gif_grid_swipe_refresh_widget);
        mSwipeRefreshLayout.setColorScheme(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_light, android.R.color.holo_orange_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setRefreshMode(1);

        mGifGridView = (GifGridView)view.findViewById(R.id.gif_grid_view);
        mGifGridView.setGifViewListener(this);
        mGifGridView.setWidthHeightItemRatio(1);
        mGifGridView.setBackgroundDrawable(ThemeManager.get().getDrawable("onemmstheme_conv_attach_bk_color"));
        // Requests the initial trending set, so the grid has content before any search or refresh.
        mGifGridView.postTrendingGif();
        return view;
    }

    @Override
    public View destroyView() {
        // Releases the grid's resources before the base class drops the view.
        mGifGridView.release();
        return super.destroyView();
    }

    @Override
    public void onCreateOptionsMenu(final MenuInflater inflater, final Menu menu) {
        // With no view there is no grid for these items to act on, so no menu items are added.
        if (mView == null) {
            return;
        }
        inflater.inflate(R.menu.gif_picker_menu, menu);

        mSearchItem = menu.findItem(R.id.action_gif_search);
        mSearchItem.setTitle(getContext().getResources().getString(getActionBarTitleResId()));
        mSearchItem.setIcon(WallpaperTheme.get().getDrawable("action_bar_icon_color", "onemmstheme_ic_action_bar_search"));
        // The action view comes from the menu resource; submit and expand-click events are routed
        // back to this object.
        mSearchView = (SearchView)mSearchItem.getActionView();

        mSearchView.setOnQueryTextListener(this);
        mSearchView.setOnSearchClickListener(this);
        setSearchViewStyle(mSearchView);

        final MenuItem toggleMultiSelect = menu.findItem(R.id.action_gif_multiselect);
        toggleMultiSelect.setIcon(WallpaperTheme.get().getDrawable("action_bar_icon_color",
               "onemmstheme_ic_action_bar_choose"));
    }

    @Override
    void updateActionBar(ActionBar actionBar) {
        super.updateActionBar(actionBar);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (mView == null) {

            return false;
        }
        // The first tap only switches the grid into multi-select. A second tap while already in
        // that mode asks the picker to confirm what has been collected.
        if (item.getItemId() == R.id.action_gif_multiselect) {
            if (!mGifGridView.isMultiple()) {
                mGifGridView.setMultipleMode(true);
            } else {
                mMediaPicker.dispatchConfirmItemSelection();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Records that the search field was opened; onQueryTextSubmit clears this flag again.
        ImeUtil.setSearchViewClickStatus(true);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        mGifGridView.searchGif(query);
        ImeUtil.setSearchViewClickStatus(false);

        // Collapses the search view so the results grid is visible. Returning false leaves
        // SearchView's own submit handling in place.
        mSearchItem.collapseActionView();
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing alone triggers nothing; a search runs only on submit.
        return false;
    }

    @Override
    public boolean canSwipeDown() {
        // True only when the grid is scrolled away from its top. For example, first visible
        // position 0 with a child top of -12 gives true, but a child top of 0 gives false. An
        // empty or unattached grid also gives false.
        boolean ret = false;
        //当前Gif没有初始化，不能响应往下拉刷新的操作
        if((mGifGridView.getAdapter() == null) ||
                (mGifGridView.getAdapter().getCount() == 0) ||
                (mGifGridView.getChildCount() == 0)){
            return ret;
        }

        int firstVisibleItem = mGifGridView.getFirstVisiblePosition();
        if( (firstVisibleItem != 0) || (mGifGridView.getChildAt(0).getTop() < 0)){
           ret = true;
        }

        return ret;
    }

    //向下拉刷新表示要更多的Gif数据
    @Override
    public void onRefresh(int refreshMode) {
        // A pull asks the grid for more GIFs, and the spinner stays on until onFinishLoadJsonData
        // turns it off.
        mGifGridView.reFreshMore();
    }

    //完成加载json数据
    @Override
    public void onFinishLoadJsonData() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onGifClick(View v, GifItemData gifItemData, boolean isMultiple) {
        // Taps on items not yet cached are ignored, so no selection is dispatched for them.
        if(!gifItemData.mHasCache){
            return;
        }

        Rect clickPositionOnScreen = new Rect();
        // The on-screen bounds of the tapped cell travel with the media data.
        v.getGlobalVisibleRect(clickPositionOnScreen);

        final String type = "image/gif";
        String pathName = gifItemData.mUriFile.getPath();
        File file = new File(pathName);
        Uri uri = Uri.fromFile(file);
        int width, height;
        //只获取图片的尺寸，不需要返回图片
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // Reads only the image header, so no pixels are allocated. If decoding fails, outWidth and
        // outHeight are set to -1.
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, bitmapOptions);
        width = bitmapOptions.outWidth;
        height = bitmapOptions.outHeight;
        final MessagePartData mediaData = new MediaPickerMessagePartData(
                clickPositionOnScreen, type, uri, width, height);

        // Long-click and multi-select mode both toggle by checked state: a checked item is added
        // with false, and an unchecked one is removed. A plain tap in single mode dispatches with
        // true.
        if(gifItemData.mIsLongClick) {
            if (gifItemData.mIsChecked) {
                mMediaPicker.dispatchItemsSelected(mediaData, false);
            } else {
                mMediaPicker.dispatchItemUnselected(mediaData);
            }
        }else if(isMultiple){     //多选
            if (gifItemData.mIsChecked) {
                mMediaPicker.dispatchItemsSelected(mediaData, false);
            } else {
                mMediaPicker.dispatchItemUnselected(mediaData);
            }
        } else {
            mMediaPicker.dispatchItemsSelected(mediaData, true);
        }
    }

    private void setSearchViewStyle(View v){
        if(v instanceof SearchView){
            Drawable searchIcon = WallpaperTheme.get().getDrawable("action_bar_icon_color", "onemmstheme_ic_action_bar_search");
            final String hint = getContext().getResources().getString(R.string.mediapicker_gif_search_hint);

            // The ids of SearchView's inner views are looked up by name in the app's package, and
            // the search button icon is replaced with the themed one.
            int appIconId = getContext().getResources().getIdentifier(
                    "search_button", "id", getContext().getPackageName());
            ImageView iconImageView = (ImageView)v.findViewById(appIconId);
            iconImageView.setImageDrawable(searchIcon);

            // The edit frame and its children are searched inside search_bar, so the close
            // button and text field are only restyled if that frame is found.
            int searchFrameId = getContext().getResources().getIdentifier(
                    "search_bar", "id", getContext().getPackageName());
            View searchFrame = v.findViewById(searchFrameId);

            if(searchFrame != null){
                int searchEditFrameId = getContext().getResources().getIdentifier(
                        "search_edit_frame", "id", getContext().getPackageName());
                View searchEditFrame = searchFrame.findViewById(searchEditFrameId);
                if(searchEditFrame != null){

                    int searchClose = getContext().getResources().getIdentifier(
                            "search_close_btn", "id", getContext().getPackageName());
                    View searchCloseView = searchEditFrame.findViewById(searchClose);
                    // The close icon is swapped only when the view found is an AppCompatImageView.
                    if(searchCloseView instanceof AppCompatImageView){
                        Drawable closeIcon = WallpaperTheme.get().getDrawable("action_bar_icon_color",
                                "onemmstheme_ic_action_bar_exit");
                        ((AppCompatImageView)searchCloseView).setImageDrawable(closeIcon);
                    }



                    int appAutoCompId = getContext().getResources().getIdentifier(
                            "search_src_text", "id", getContext().getPackageName());
                    View appAutoComp = searchEditFrame.findViewById(appAutoCompId);
                    // The text field is restyled only when it is SearchView's auto-complete field.
                    if(appAutoComp instanceof SearchView.SearchAutoComplete){
                        TextView av = (TextView)appAutoComp;
                        final int startTextColor = WallpaperTheme.get().getColor(
                                "action_bar_text_color", "onemmstheme_action_bar_text_color");
                        // The hint colour is derived from the themed text colour by
                        // blendColorByShadow with the fixed arguments 230 and 120.
                        final int endTextColor = ThemeUtils.blendColorByShadow(startTextColor,
                                230, 120);
                        av.setTextColor(startTextColor);
                        av.setHintTextColor(endTextColor);
                        av.setHint(hint);

                        av.setTypeface(FontSet.get().getFont("bubble_font"));

                        // Runs after the text colour is set, so the cursor is restyled together
                        // with the text.
                        ThemeUtils.resetEditCursorColor(av);
                    }
                }
            }
        }
    }
}
