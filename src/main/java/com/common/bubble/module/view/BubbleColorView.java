/*
 * Parses bubble shapes from a resource array into a grid, marks the one whose id matches the
 * theme's current bubble, and reports taps to a listener without changing anything itself. The
 * listener decides; selecting happens through a call back into selectBubble, which writes the
 * shape's drawables and colours into the theme through ThemeManager and then re-marks the grid.
 * mShapes is handed to the grid adapter, so a tap's position indexes it directly. Load callbacks
 * fire inside onCreateView, so the listener must be set before the view is created to receive
 * them.
 */
package com.common.bubble.module.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.theme.data.ThemeManager;
import com.selrorex.onemms.theme.data.ThemeUtils;
import com.selrorex.onemms.theme.ui.CustomBubbleListViewAdapter;
import com.selrorex.onemms.theme.ui.CustomBubbleShapeInfo;

import java.util.ArrayList;

import unnamed.BubbleConfig;

/**
 * The "Bubbles" page of CustomSettingsActivity: a grid of the app's bubble shapes. A tap asks the
 * listener; selectBubble makes the shape the theme's bubble, as the bubble settings screen does.
 */
public class BubbleColorView extends Fragment implements AdapterView.OnItemClickListener {

    public interface BubbleColorListener {
        void onBubbleSelected(BubbleConfig config);

        void onBubbleDeselected(BubbleConfig config);

        void onBubbleReset();

        void onColorsChanged(int[] colors);

        void onLoadStarted();

        void onLoadFinished();

        void onLoadFailed();
    }

    /** Written in this order; the colour keys are cleaned so the shape shows in its own colours. */
    private static final String[] BUBBLE_ELEMENTS = {
            "onemmstheme_conv_in_bubble", "onemmstheme_conv_in_bubble_no_arrow", "onemmstheme_conv_in_text_color",
            "onemmstheme_conv_out_bubble", "onemmstheme_conv_out_bubble_no_arrow", "onemmstheme_conv_out_text_color",
            "onemmstheme_conv_avatar_align_bottom"
    };
    private static final String[] CLEAN_ELEMENTS = {
            "onemmstheme_conv_in_bubble_color", "onemmstheme_conv_out_bubble_color"
    };

    private BubbleColorListener mListener;
    private final ArrayList<CustomBubbleShapeInfo> mShapes = new ArrayList<CustomBubbleShapeInfo>();
    private CustomBubbleListViewAdapter mAdapter;

    public void setListener(BubbleColorListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(R.layout.custom_bubble_viewpager_shape, container, false);
        GridView grid = (GridView) page.findViewById(R.id.bubble_custom_shape_list);
        mAdapter = new CustomBubbleListViewAdapter(inflater.getContext());
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(this);
        // onLoadStarted comes before parsing; after it exactly one of onLoadFailed (no shapes
        // parsed) or onLoadFinished follows.
        if (mListener != null) {
            mListener.onLoadStarted();
        }
        mShapes.clear();
        mShapes.addAll(CustomBubbleShapeInfo.parseDatas(inflater.getContext(), R.array.bubble_custom_shape_list));
        // Used flags are set before the adapter gets the list, so the first draw already shows the
        // current shape.
        showUsed();
        mAdapter.setBubbleDrawableData(mShapes);
        if (mListener != null) {
            if (mShapes.isEmpty()) {
                mListener.onLoadFailed();
            } else {
                mListener.onLoadFinished();
            }
        }
        return page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tap only reports: a shape already marked used is offered for deselection, any other
        // for selection; with no listener the tap does nothing.
        BubbleConfig config = new BubbleConfig(mShapes.get(position));
        if (mListener != null) {
            if (config.mShape.mIsUsed) {
                mListener.onBubbleDeselected(config);
            } else {
                mListener.onBubbleSelected(config);
            }
        }
    }

    public void selectBubble(BubbleConfig config) {
        CustomBubbleShapeInfo shape = config.mShape;
        // Needs the fragment attached (getActivity) and its view created, since mAdapter is only
        // set in onCreateView.
        String pkg = getActivity().getPackageName();
        ThemeManager theme = ThemeManager.get();
        // Values line up index by index with BUBBLE_ELEMENTS: in bubble, in no-arrow, in text
        // colour, out bubble, out no-arrow, out text colour, avatar flag.
        String[] values = {
                theme.assemableCustomDrawable(pkg, shape.mInBubbleShape),
                theme.assemableCustomDrawable(pkg, shape.mInBubbleNoArrowShape),
                ThemeUtils.colorIntToStr(shape.mInBubbleTextColor),
                theme.assemableCustomDrawable(pkg, shape.mOutBubbleShape),
                theme.assemableCustomDrawable(pkg, shape.mOutBubbleNoArrowShape),
                ThemeUtils.colorIntToStr(shape.mOutBubbleTextColor),
                ThemeUtils.colorIntToStr(shape.mAvatarAlignBottom)
        };
        // Caches are dropped and the colour keys cleaned before the new values go in; then the
        // used flags are recomputed from the theme and the grid redrawn.
        theme.clearDrawableAndColorCache();
        theme.cleanCustomElements(CLEAN_ELEMENTS);
        theme.applyCustomElements(BUBBLE_ELEMENTS, values);
        showUsed();
        mAdapter.notifyDataSetChanged();
    }

    private void showUsed() {
        String used = ThemeManager.get().getCustomDrawableName(CustomBubbleShapeInfo.getIdElement());
        for (CustomBubbleShapeInfo shape : mShapes) {
            // TextUtils.equals accepts nulls, so a missing stored name does not throw, and a null
            // id matches a null name.
            shape.mIsUsed = TextUtils.equals(used, shape.getId());
        }
    }

    public void release() {
        mShapes.clear();
    }
}
