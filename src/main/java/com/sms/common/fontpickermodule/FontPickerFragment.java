/*
 * Builds the font entries once the activity exists, shows them in a grid through an inner adapter,
 * and reports a tapped entry's "pkg:path" to the listener. The first entry is always the system
 * default. The rest come from top-level .ttf and .otf assets of this app and of every installed
 * non-system package, and the listener can veto each one. The current font can be set from outside
 * at any time and decides which cell gets the selected outline and tick.
 */
package com.sms.common.fontpickermodule;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Grid of the fonts to choose from: the system font, then the font files at the root of the assets
 * of this app and of the installed (non-system) packages. A font is named by FontUtils' "pkg:path".
 */
public class FontPickerFragment extends Fragment implements AdapterView.OnItemClickListener {

    public interface FontPickerListener {
        void fontItemClick(String path);

        /** fontName is the file name, extension included. */
        boolean isIgnoreFont(String pkg, String fontName);
    }

    /**
     * For isIgnoreFont to filter anything, this must be set before onActivityCreated. If it is set
     * later, it only receives clicks.
     */
    private FontPickerListener mListener;
    private String mCurrentFont;
    private final ArrayList<FontInfo> mFonts = new ArrayList<FontInfo>();
    private final FontAdapter mAdapter = new FontAdapter();

    public void setFontPickerListener(FontPickerListener listener) {
        mListener = listener;
    }

    /** The chosen font ("pkg:path"); null or empty is the system font. */
    public void setCurrentFont(String formatPath) {
        mCurrentFont = formatPath;
        // Redraws the cells so the outline and tick move to the new font. The adapter is a field,
        // so this also works before the grid exists.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.font_picker_fragment, container, false);
        GridView grid = (GridView) view.findViewById(R.id.font_picker_gridview);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // the host sets its listener in onCreate, before this
        loadFonts(getActivity());
        mAdapter.notifyDataSetChanged();
    }

    private void loadFonts(Context context) {
        mFonts.clear();
        // The system entry uses this app's package with FontUtils.DEFAULT_FONT. isCurrent treats
        // it as selected when no font is set.
        FontInfo system = new FontInfo(context.getPackageName(), FontUtils.DEFAULT_FONT);
        system.mTypeface = FontUtils.getFont(context, system.getFormatPath());
        mFonts.add(system);

        PackageManager pm = context.getPackageManager();
        ArrayList<String> pkgs = new ArrayList<String>();
        // This app goes first, so its own fonts come right after the system entry. The contains
        // check keeps it, or any repeated package, from being listed twice.
        pkgs.add(context.getPackageName());
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // FLAG_SYSTEM drops preinstalled packages. Passing 0 asks for no extra metadata.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !pkgs.contains(info.packageName)) {
                pkgs.add(info.packageName);
            }
        }
        for (String pkg : pkgs) {
            String[] files;
            try {
                // list("") gives only the names directly under the assets root. A package whose
                // resources cannot be loaded is skipped whole.
                files = pm.getResourcesForApplication(pkg).getAssets().list("");
            } catch (Exception e) {
                continue;
            }
            for (String file : files) {
                String lower = file.toLowerCase(Locale.US);
                // The extension check ignores case, so "Roboto.TTF" passes and "readme.txt" does
                // not. Locale.US avoids locale-specific lower-casing, and the slash test rejects
                // nested names.
                if (file.contains("/") || !(lower.endsWith(".ttf") || lower.endsWith(".otf"))) {
                    continue;
                }
                FontInfo font = new FontInfo(pkg, file);
                // The listener gets the name from getFontName and can hide that font from the
                // grid.
                if (mListener != null && mListener.isIgnoreFont(pkg, font.getFontName())) {
                    continue;
                }
                // Each typeface is loaded here once, so getView does no file work while the grid
                // scrolls.
                font.mTypeface = FontUtils.getFont(context, font.getFormatPath());
                mFonts.add(font);
            }
        }
    }

    private boolean isCurrent(FontInfo font) {
        // With no font set, only the default entry counts as current. Otherwise the "pkg:path"
        // strings must match exactly.
        return TextUtils.isEmpty(mCurrentFont) ? font.isDefaultFont()
                : TextUtils.equals(mCurrentFont, font.getFormatPath());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null) {
            // The grid position indexes mFonts directly, since the adapter shows the list in
            // order.
            mListener.fontItemClick(mFonts.get(position).getFormatPath());
        }
    }

    private class FontAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mFonts.size();
        }

        @Override
        public Object getItem(int position) {
            return mFonts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; entries have no stable ids of their own.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled cell is rebound in full, background and tick included, so nothing from
            // the font it showed before carries over.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.font_picker_griditem, parent, false);
            }
            FontInfo font = mFonts.get(position);
            boolean current = isCurrent(font);
            view.setBackgroundResource(current ? R.drawable.font_picker_outline_selected
                    : R.drawable.font_picker_outline_unselected);
            ((TextView) view.findViewById(R.id.font_preview)).setTypeface(font.getTypeface());
            TextView name = (TextView) view.findViewById(R.id.font_picker_font_name_preview);
            name.setTypeface(font.getTypeface());
            name.setText(font.getFontName());
            // INVISIBLE rather than GONE keeps every cell laid out the same whether or not it is
            // selected.
            view.findViewById(R.id.font_preview_icon_select).setVisibility(current ? View.VISIBLE : View.INVISIBLE);
            return view;
        }
    }
}
