/*
 * A ListView that keeps the ColorItem list it was last given and shows it through a
 * ColorListAdapter that it creates on first use.
 */
package com.common.bubble.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import java.util.ArrayList;

import unnamed.ColorItem;

/**
 * color list view
 */
public class ColorListView extends ListView {

	public Context context = null;
	private ColorListAdapter adapter;
	// show item
	public ArrayList<ColorItem> items = null;
	
	public ColorListView(Context context) {
		super(context);
		setContext(context);
	}
	public ColorListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
	}
	
	public ColorListView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		setContext(context);
	}
	
	private void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * The first call creates the adapter and sets the listener; later calls only replace the items
	 * and selection and refresh, so a listener passed later is not applied.
	 */
	public void setData(ArrayList<ColorItem> items, int selectIndex, ColorListAdapter.ColorSelectListener listener, boolean isCustomBubble) {
		this.items = items;
		if (adapter == null) {
			adapter = new ColorListAdapter(context);
			adapter.setColorSelectListener(listener);
			adapter.setItems(items, selectIndex, isCustomBubble);
			setAdapter(adapter);
		} else {
			adapter.setItems(items, selectIndex, isCustomBubble);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (items != null) {
		}
	}
	
	public void clearItems() {
		// Empties the list last passed to setData in place, without notifying the adapter.
		if (items != null) items.clear();
	}
	
}
