/*
 * Shows a list of themed drawables rendered for one chosen color, and writes any tapped element to
 * a PNG file on external storage. TINTED_ELEMENT drives both the list rows and the click handler
 * by index. Names listed in sNotTintedElement are fetched from the color theme, then tinted with
 * mColor and cached. All other names are taken straight from the theme. Entering a hex color
 * rebuilds the theme, empties the cache and redraws the list against a contrasting background.
 */
package com.selrorex.onemms.theme.data;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.ui.BugleActionBarActivity;
import com.selrorex.onemms.util.ImageUtils;
import com.lantavel.common.utilsmodule.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DumpTintedThemeElementAvtivity extends BugleActionBarActivity
        implements View.OnClickListener, android.widget.AdapterView.OnItemClickListener {
    private static final String DUMP_PATH = "dump";
    /**
     * The array order sets row order, and a row's position is also the index onItemClick reads, so
     * both stay in step as long as this single array is used.
     */
    private static final String[] TINTED_ELEMENT = {
            "onemmstheme_list_item_select_checked",
            "onemmstheme_list_item_select_uncheck",
            "onemmstheme_conv_list_ic_error",
            "onemmstheme_conv_list_ic_unread",
            "onemmstheme_conv_ic_out_media_play",
            "onemmstheme_conv_ic_out_media_pause",
            "onemmstheme_conv_ic_remove_attach",
            "onemmstheme_conv_in_bubble",
            "onemmstheme_conv_in_bubble_no_arrow",
            "onemmstheme_conv_out_bubble",
            "onemmstheme_conv_out_bubble_no_arrow",
            "onemmstheme_indicator_selected",
            "onemmstheme_popup_ic_call",
            "onemmstheme_popup_ic_close",

            "onemmstheme_ic_action_bar_back",
            "onemmstheme_ic_action_bar_exit",
            "onemmstheme_ic_action_bar_choose",
            "onemmstheme_ic_action_bar_delete",
            "onemmstheme_ic_action_bar_search",
            "onemmstheme_ic_action_bar_new",
            "onemmstheme_ic_action_bar_call",
            "onemmstheme_ic_action_bar_people",
            "onemmstheme_ic_action_bar_forward",
            "onemmstheme_ic_action_bar_copy",
            "onemmstheme_ic_action_bar_number_ime",
            "onemmstheme_ic_action_bar_char_ime",
            "onemmstheme_ic_action_bar_add_contact",

            "onemmstheme_conv_list_ic_call",
            "onemmstheme_conv_list_ic_delete",
            "onemmstheme_conv_ic_input_char",
            "onemmstheme_conv_ic_input_emoji",
            "onemmstheme_conv_ic_send",
            "onemmstheme_conv_ic_attach",
            "onemmstheme_conv_ic_attach_audio",
            "onemmstheme_conv_ic_attach_camera",
            "onemmstheme_conv_ic_attach_gif",
            "onemmstheme_conv_ic_attach_image",
            "onemmstheme_conv_ic_attach_location",
            "onemmstheme_conv_ic_attach_timer",
            "onemmstheme_conv_ic_attach_theme",
            "onemmstheme_conv_ic_attach_emoji",
            "onemmstheme_conv_ic_attach_wallpaper",
            "onemmstheme_conv_ic_photo_library",
    };

    // elements drawn by tinting the theme drawable with the picked color
    private static final ArrayList<String> sNotTintedElement;
    static {
        sNotTintedElement = new ArrayList<String>();
        sNotTintedElement.add("onemmstheme_conv_ic_out_media_play");
        sNotTintedElement.add("onemmstheme_conv_ic_out_media_pause");

        sNotTintedElement.add("onemmstheme_ic_action_bar_back");
        sNotTintedElement.add("onemmstheme_ic_action_bar_exit");
        sNotTintedElement.add("onemmstheme_ic_action_bar_choose");
        sNotTintedElement.add("onemmstheme_ic_action_bar_delete");
        sNotTintedElement.add("onemmstheme_ic_action_bar_search");
        sNotTintedElement.add("onemmstheme_ic_action_bar_new");
        sNotTintedElement.add("onemmstheme_ic_action_bar_call");
        sNotTintedElement.add("onemmstheme_ic_action_bar_people");
        sNotTintedElement.add("onemmstheme_ic_action_bar_forward");
        sNotTintedElement.add("onemmstheme_ic_action_bar_copy");
        sNotTintedElement.add("onemmstheme_ic_action_bar_number_ime");
        sNotTintedElement.add("onemmstheme_ic_action_bar_char_ime");
        sNotTintedElement.add("onemmstheme_ic_action_bar_add_contact");

        sNotTintedElement.add("onemmstheme_conv_list_ic_call");
        sNotTintedElement.add("onemmstheme_conv_list_ic_delete");
        sNotTintedElement.add("onemmstheme_conv_ic_input_char");
        sNotTintedElement.add("onemmstheme_conv_ic_input_emoji");
        sNotTintedElement.add("onemmstheme_conv_ic_send");
        sNotTintedElement.add("onemmstheme_conv_ic_attach");
        sNotTintedElement.add("onemmstheme_conv_ic_attach_audio");
        sNotTintedElement.add("onemmstheme_conv_ic_attach_camera");
        sNotTintedElement.add("onemmstheme_conv_ic_attach_image");
        sNotTintedElement.add("onemmstheme_conv_ic_attach_gif");
        sNotTintedElement.add("onemmstheme_conv_ic_attach_location");
        sNotTintedElement.add("onemmstheme_conv_ic_attach_timer");
        sNotTintedElement.add("onemmstheme_conv_ic_attach_theme");
        sNotTintedElement.add("onemmstheme_conv_ic_attach_emoji");
        sNotTintedElement.add("onemmstheme_conv_ic_attach_wallpaper");
        sNotTintedElement.add("onemmstheme_conv_ic_photo_library");
    }

    /**
     * Owned by the activity. It is released and replaced whenever a new color is applied, so
     * anything holding an old instance must not outlive that step.
     */
    private GridListAdapter mAdapter;
    private ListView mListView;
    private ColorTheme mColorTheme;
    private int mColor;
    /**
     * Opaque bitwise inverse of mColor, used as the list background so tinted drawables stay
     * visible against it.
     */
    private int mAnitColor;
    private EditText mEtColor;
    private View mBtnApply;
    private String mSavePath;
    /**
     * Reused for every dump. It gets a fresh bitmap per click and is detached afterwards.
     */
    private Canvas mDumpCanvas;
    /**
     * Maps an element name to its tinted drawable for the current mColor, and is only valid until
     * the color changes.
     */
    private HashMap<String, Drawable> mNotTintedCache;

    @Override
    protected String getTag() {
        return DumpTintedThemeElementAvtivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initView, because setting the adapter can trigger getView,
        // which already needs mColorTheme and the cache.
        setContentView(R.layout.dump_tinted_theme_element_activity);
        setTranslucent(this);
        initData();
        initView();
        onApplyTheme();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean handled;
        
        // The superclass gets first chance at the item. Only if it declines does the Up/home
        // button close the activity.
        if (!super.onOptionsItemSelected(item)) {
            final int itemId = item.getItemId();
            if (itemId == android.R.id.home) {
                finish();
                handled = true;
            } else {
                handled = false;
            }
        } else {
            handled = true;
        }
        return handled;
    }

    private void initData() {
        // Default color is opaque red. Its inverse from genAnitColor is 0xFF00FFFF, opaque cyan.
        mColor = 0xFFFF0000;
        mAnitColor = genAnitColor(mColor);
        mColorTheme = new ColorTheme(this, mColor);
        // Files land in a "dump" folder under the external storage root, e.g.
        // <root>/dump/<element>.png.
        mSavePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + DUMP_PATH;
        mDumpCanvas = new Canvas();
        mNotTintedCache = new HashMap<String, Drawable>();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.dump_tinted_element_list);
        mEtColor = (EditText) findViewById(R.id.dump_tinted_input);
        mBtnApply = findViewById(R.id.dump_tinted_apply);

        mAdapter = new GridListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mBtnApply.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mNotTintedCache.clear();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mBtnApply)) {
            onBtnApplyColorClick();
        }
    }

    private void onBtnApplyColorClick() {
        // Parsing comes first, so text that is not hex, is empty or exceeds the int range (e.g.
        // "FFFFFFFF") throws before any field changes. The exception is swallowed, and the current
        // color and list stay as they were.
        if (mEtColor.getText() != null) {
            String input = mEtColor.getText().toString();
            try {
                mColor = Integer.parseInt(input, 16);
                mColor = ThemeUtils.rgbToArgb(mColor);
                mAnitColor = genAnitColor(mColor);
                // The old theme is released before its replacement is built. The cache is cleared
                // next because its entries were tinted with the previous color.
                mColorTheme.release();
                mColorTheme = new ColorTheme(this, mColor);
                mNotTintedCache.clear();
                mListView.setBackgroundColor(mAnitColor);
                // Forces every visible row back through getView, so each drawable is fetched again
                // for the new color.
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                // DO NOTHING
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position maps directly onto TINTED_ELEMENT, the same indexing the adapter uses.
        String element = TINTED_ELEMENT[position];
        Drawable drawable = getElementDrawable(element);
        if (drawable != null) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // The bitmap is sized to the drawable's intrinsic dimensions, so the PNG matches its
            // natural size rather than the size shown in the list.
            Bitmap buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Starts fully transparent, so areas the drawable leaves undrawn stay transparent in
            // the PNG.
            buffer.eraseColor(0x00);
            mDumpCanvas.setBitmap(buffer);
            // The same drawable instance may be on screen in the list. Its bounds are saved and
            // restored around the draw so the visible row keeps its layout.
            Rect oldBound = drawable.getBounds();
            drawable.setBounds(0, 0, width, height);
            drawable.draw(mDumpCanvas);
            drawable.setBounds(oldBound);
            // Detaching the bitmap before it is recycled keeps the shared canvas from pointing at
            // a recycled buffer on the next use.
            mDumpCanvas.setBitmap(null);
            String saveName = mSavePath + File.separator + element + ".png";
            if (BitmapUtils.saveBitmapToFile(buffer, Bitmap.CompressFormat.PNG, saveName)) {
                Toast.makeText(this, "dump to " + saveName, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "dump failed: "+ element, Toast.LENGTH_SHORT).show();
            }
            // The buffer is recycled on both the success and failure paths once saving is done.
            buffer.recycle();
        }
    }

    private Drawable getElementDrawable(String element) {
        // Names in sNotTintedElement go through the tinting cache. Every other name is asked of
        // mColorTheme on each call.
        return sNotTintedElement.contains(element) ? getNotTintedElement(element)
                : mColorTheme.getDrawable(element);
    }

    private Drawable getNotTintedElement(String element) {
        // check cache first
        Drawable drawable = mNotTintedCache.get(element);
        // A null result is not stored, so an element the theme lacks is looked up again on every
        // call.
        if (drawable == null) {
            drawable = mColorTheme.getDrawable(element);
            if (drawable != null) {
                // Tinting uses the current mColor, which is why onBtnApplyColorClick must clear
                // this cache whenever mColor changes.
                drawable = ImageUtils.getTintedDrawable(this, drawable, mColor);
                mNotTintedCache.put(element, drawable);
            }
        }
        return drawable;
    }

    private int genAnitColor(int color) {
        // Inverts all bits and then forces alpha to 0xFF. For example, 0xFF00FF00 becomes
        // 0x00FF00FF, then 0xFF00FF00 | mask gives 0xFFFF00FF.
        return (~color | 0xFF000000);
    }

    /**
     * Backs the ListView with one row per TINTED_ELEMENT entry, reading the outer activity's color
     * state on each bind.
     */
    private class GridListAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;

        public GridListAdapter() {
            mLayoutInflater = LayoutInflater.from(DumpTintedThemeElementAvtivity.this);
        }

        @Override
        public int getCount() {
            return TINTED_ELEMENT.length;
        }

        @Override
        public Object getItem(int position) {
            return TINTED_ELEMENT[position];
        }

        @Override
        public long getItemId(int position) {
            // The stable id is just the array index, which onItemClick also receives as position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The item layout's root must be an ImageView, because the row view is cast to one
                // directly below.
                convertView = mLayoutInflater.inflate(R.layout.dump_tinted_element_list_item, null);
            }
            ImageView iv = (ImageView) convertView;
            String element = TINTED_ELEMENT[position];
            // Rows are resolved through the same method the click handler uses, so the list shows
            // exactly what would be dumped for that row.
            Drawable drawable = getElementDrawable(element);
            if (drawable != null) {
                iv.setImageDrawable(drawable);
            }
            return convertView;
        }

    }
}
