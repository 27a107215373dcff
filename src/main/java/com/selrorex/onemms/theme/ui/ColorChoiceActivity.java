/*
 * Shows a list of colour swatches and hands the tapped one back to the caller. onCreate reads the
 * "color" and "title" extras, puts a non-empty title on the action bar, and gives the list view
 * the colour array resource, one array entry per swatch, the incoming colour to mark and itself as
 * the click listener. A swatch click puts that swatch's first colour under COLOR_KEY in the result
 * intent and finishes, and finish adds a custom exit animation.
 */
package com.selrorex.onemms.theme.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.ui.BugleActionBarActivity;

/**
 * 颜色选择界面
 */
public class ColorChoiceActivity extends BugleActionBarActivity implements ColorListViewAdapter.ColorListItemClickListener {

    private ColorListView mListView = null;

    public static final String COLOR_KEY = "color";
    public static final String TITLE = "title";

    @Override
    protected String getTag() {
        return ColorChoiceActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_choice_activity);
        setTranslucent(this);
        // Stays 0 if reading the extras throws; a missing "color" extra gives -1 instead.
        int intentColor = 0;
        String title = null;
        try {
        	intentColor = getIntent().getIntExtra("color", -1);
        	title = getIntent().getStringExtra("title");
        } catch (Exception e) {

        }
        if(!TextUtils.isEmpty(title)){
        	getSupportActionBar().setTitle(title);
        }

		mListView = (ColorListView) findViewById(R.id.list_view);
		
		// itemNum 1 makes each swatch read a single array entry, and intentColor is compared with
		// each swatch's first colour to decide which check mark to show.
		mListView.setColorData(R.array.theme_color_list, 1, intentColor, this);
		
		onApplyTheme();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = super.onOptionsItemSelected(item);
        if (!handled) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    // Goes through the overridden finish below, so the exit animation also applies
                    // here.
                    finish();
                    handled = true;
                    break;
            }
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
	@Override
	public void onColorItemClick(int[] colors) {
		Intent i = new Intent();
		// Only the first colour of the swatch's array is returned.
		i.putExtra(COLOR_KEY, colors[0]);
		setResult(RESULT_CANCELED, i);
		finish();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so that it sets the transition for this activity's exit.
		overridePendingTransition(R.anim.color_activity_anim_tow1, R.anim.color_activity_anim_tow2);
	}
}
