/*
 * Shows an AlertDialog for choosing a colour from a hue wheel, three red, green and blue text
 * fields, or a row of stored swatches. On OK it saves the choice as a "#aarrggbb" string under the
 * given key in the default SharedPreferences. The constructor inflates the layout and wires the
 * listeners once, and each show() call refreshes the swatches and resizes the window. Wheel
 * touches and swatch clicks only write the fields; the field watchers then recolour the preview
 * and reset mPickColor, which is what OK stores. Swatch history is a JSON object in a private file
 * named by the key plus a fixed suffix, and each OK pushes the pick onto its front.
 */
package com.common.keyboard.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ColorPickerDialog  {

	/**
	 * Used for inflating, preferences and file access; setDialogSize casts it to Activity only
	 * after an instanceof check.
	 */
	Context mContext;
	/**
	 * Serves both as the preference key and as the prefix of the history file name, so each key
	 * keeps its own swatch history.
	 */
	String mKey;
	/**
	 * A single drawable that setImageViewColor recolours on every call, so the preview keeps the
	 * same background object.
	 */
	GradientDrawable mGridColors = new GradientDrawable();
	final String FileName = "ColorPickerCommon";

	public ColorPickerDialog(Context context, String key)
	{
		mContext = context;
		mKey = key;
		init();
	}

	ColorPickerView cview; 
	AlertDialog.Builder builder;
	EditText rEditText;
	EditText gEditText;
	EditText bEditText;
	Button ok;
	Button cancel;
	ImageView imageView;
	/**
	 * Written only by setImageViewColor with alpha forced to 255, e.g. 226,79,124 gives
	 * "#ffe24f7c", the string OK saves.
	 */
	String mPickColor;
	/**
	 * Kept after init so show() can re-read the stored swatches into this same view tree.
	 */
	View layout_2;
	public interface OnColorChangedListener {
		void colorChanged();
	}
	/**
	 * Optional callback, run after the preference commit and history save on OK.
	 */
	OnColorChangedListener mListener;
	public void setmListener(OnColorChangedListener listener)
	{
		mListener = listener;
	}

	/**
	 * InitCommonColor recreates the history file if it has gone since construction, and
	 * initCommonColors reloads the swatches so picks saved by earlier OK presses appear; the
	 * window is sized after mDialog.show().
	 */
	public Dialog show()
	{
		InitCommonColor();
		if(layout_2 != null)
		{
			initCommonColors(layout_2);
		}
		mDialog.show();
		setDialogSize();
		return mDialog;
	}

	AlertDialog mDialog;
	/**
	 * Order matters: the history file must exist before InitDialogColorPick fills the swatches,
	 * and setDialogListener needs the views that InitDialogColorPick finds.
	 */
	private void init()
	{
		InitCommonColor();
		InitDialogColorPick();
		setDialogListener();
	}


	/**
	 * Sizes the dialog to 90% of the screen width and 85% of its height, e.g. 1080x1920 pixels
	 * gives 972x1632; for a non-Activity context the window keeps its default size.
	 */
	private void setDialogSize()
	{

		WindowManager.LayoutParams params =  mDialog.getWindow().getAttributes();  
		if(mContext instanceof Activity)
		{
			params.width = (int) (getScreenWidth(mContext)*0.9);  
			params. height  = (int) (getScreenHeight(mContext)*0.85);  
			mDialog.getWindow().setAttributes(params); 
		}
	}


	/**
	 * The default text is set before setDialogListener attaches the preview watchers, so only the
	 * 0–255 watchers see it; the preview is coloured explicitly at the end.
	 */
	private void InitDialogColorPick()
	{

		builder = new AlertDialog.Builder(mContext);
		LayoutInflater inflater = LayoutInflater.from(mContext);
		layout_2 = inflater.inflate(R.layout.colorpickerlayout, null);

		rEditText = (EditText)layout_2.findViewById(R.id.r);
		gEditText = (EditText)layout_2.findViewById(R.id.g);
		bEditText = (EditText)layout_2.findViewById(R.id.b);

		setRegion_0_255(rEditText);
		setRegion_0_255(gEditText);
		setRegion_0_255(bEditText);

		rEditText.setText("226");
		gEditText.setText("79");
		bEditText.setText("124");
		// Placeholder white; setImageViewColor at the end of this method replaces it.
		mPickColor = "#"+Integer.toHexString(Color.argb(255, 255, 255,255));
		ok = (Button)layout_2.findViewById(R.id.ok);
		cancel = (Button)layout_2.findViewById(R.id.cancel);
		cview = (ColorPickerView)layout_2.findViewById(R.id.ColorPickerView);
		imageView = (ImageView)layout_2.findViewById(R.id.imageView);
		initCommonColors(layout_2);
		builder.setView(layout_2);
		ok.setFocusable(true);
		mDialog = builder.create();
		// The preview and mPickColor start as 226,79,124, the colour the fields show.
		setImageViewColor(226, 79, 124);
	}

	/**
	 * Alpha is read but dropped. Each setText fires the field watchers, so the preview and
	 * mPickColor follow once all three fields hold text, e.g. pixel 0xff00ff00 writes "0", "255",
	 * "0".
	 */
	private void setArgbEditText(int pixelColor)
	{
		int alpha = Color.alpha(pixelColor);
		int red = Color.red(pixelColor); 
		int blue = Color.blue(pixelColor);
		int green = Color.green(pixelColor);
		rEditText.setText(red+"");
		gEditText.setText(green+"");
		bEditText.setText(blue+"");
	}

	/**
	 * 设置EditText 显示范围
	 * @param et 
	 */
	private void setRegion_0_255(final EditText et)
	{
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				{
					// Acts only when the change starts at the third character or later; typing the
					// third digit of "300" gives start 2, so the field becomes "255", and the
					// re-entrant call then sees 255 and leaves it.
					if(start > 1)
					{
						int num = Integer.parseInt(s.toString());
						int tmp = 0;
						if(num > 255)
						{
							tmp = 255;
							String s1 = String.valueOf(tmp);
							et.setText(s1);
						}
						else if(num < 0)
						{
							tmp = 0;
							String.valueOf(tmp);
						}
					}	
				}

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Clamps any value above 255 to "255"; text that does not parse leaves markVal at
				// 0, so nothing changes.
				if(s != null && !s.equals(""))
				{
					int markVal = 0;
					try
					{
						markVal = Integer.parseInt(s.toString());
					}
					catch(NumberFormatException e)
					{

					}
					if(markVal > 255)
					{
						et.setText(String.valueOf(255));
					}
				}
			}
		});
	}

	// Sets the ImageView background from the RGB values
	// and resets mPickColor
	private void setImageViewColor(int r,int g,int b)
	{
		int roundRadius = 4; // corner radius
		int strokeWidth = 2; // border width
		int strokeColor = Color.parseColor("#eeeeee");// border color
		int fillColor = Color.argb(255, r, g, b);// fill color
		// Fill, corner radius and border are reapplied each time, and the preview takes them via
		// the same shared drawable.
		mGridColors.setColor(fillColor);
		mGridColors.setCornerRadius(roundRadius);
		mGridColors.setStroke(strokeWidth, strokeColor);
		imageView.setBackgroundDrawable(mGridColors);
		// The only place mPickColor follows the fields; wheel touches reach it indirectly through
		// setArgbEditText and the field watchers.
		mPickColor = "#"+Integer.toHexString(Color.argb(255, r, g, b));
	}

	// Sets the touch and click listeners of the dialog's views
	private void setDialogListener()
	{
		// The touch offset from CENTER_X/CENTER_Y is compared with ring_r, values ColorPickerView
		// sets in onMeasure; e.g. centre (200,200), touch (350,300) gives about 180.3, inside a
		// radius of 200.
		cview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x_z = event.getX() - cview.CENTER_X;  
				float y_z = event.getY() - cview.CENTER_Y;  
				// whether the touch lies inside the color wheel
				boolean inRing=Math.sqrt(x_z*x_z+y_z*y_z) < cview.ring_r; 

				switch (event.getAction()) {  

				case MotionEvent.ACTION_DOWN:  
				{
					if(inRing)
					{


						// The colour is sampled from the drawing cache at the touch point, so the
						// pick is exactly the pixel the wheel painted there.
						cview.buildDrawingCache(); 
						Bitmap bitmap = cview.getDrawingCache();// bitmap of the drawn wheel
						int pixel = bitmap.getPixel((int)event.getX(), 
								(int)event.getY());
						String hexColor = "#"+Integer.toHexString(pixel);
						imageView.setBackgroundColor(pixel);
						setArgbEditText(pixel);


					}
					break;
				}
				// Dragging repeats the same sampling, so the preview and fields follow the finger
				// while it stays inside the ring.
				case MotionEvent.ACTION_MOVE: {  
					if(inRing) {  

						cview.buildDrawingCache(); 
						Bitmap bitmap = cview.getDrawingCache();// bitmap of the drawn wheel
						int pixel = bitmap.getPixel((int)event.getX(), 
								(int)event.getY());
						imageView.setBackgroundColor(pixel);
						setArgbEditText(pixel);
					}  
					break;
				}
				case MotionEvent.ACTION_UP: {  
					break;
				}
				default:
					break;
				}  
				// Returning true for every action, ACTION_DOWN included, keeps the MOVE events of
				// the gesture coming to this listener.
				return true;
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With an empty key nothing goes into preferences, but the history file (named
				// from the same key) is still updated below.
				if(!TextUtils.isEmpty(mKey)){
					SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
					if (pref != null) {
						pref.edit().putString(mKey, mPickColor).commit();
					}
				}
				mDialog.dismiss();
				// Runs after dismiss and before the listener, so by the time the callback fires
				// the new colour is both committed and first in the history.
				SaveCommonColor();
				if(mListener != null)
					mListener.colorChanged();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		rEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Recomputes from all three fields rather than just the edited one, and does
				// nothing while any field is empty, so clearing a field leaves the last preview in
				// place.
				if(!TextUtils.isEmpty(rEditText.getText()) && !TextUtils.isEmpty(gEditText.getText()) && !TextUtils.isEmpty(bEditText.getText()))
				{
					int r = Integer.parseInt(rEditText.getText().toString());
					int g = Integer.parseInt(gEditText.getText().toString());
					int b = Integer.parseInt(bEditText.getText().toString());
					setImageViewColor(r,g,b); 
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		gEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same recomputation as the red watcher, so an edit to any field updates the
				// preview from all three.
				if(!TextUtils.isEmpty(rEditText.getText()) && !TextUtils.isEmpty(gEditText.getText()) && !TextUtils.isEmpty(bEditText.getText()))
				{
					int r = Integer.parseInt(rEditText.getText().toString());
					int g = Integer.parseInt(gEditText.getText().toString());
					int b = Integer.parseInt(bEditText.getText().toString());
					setImageViewColor(r,g,b); 
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		bEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same recomputation again for the blue field.
				if(!TextUtils.isEmpty(rEditText.getText()) && !TextUtils.isEmpty(gEditText.getText()) && !TextUtils.isEmpty(bEditText.getText()))
				{
					int r = Integer.parseInt(rEditText.getText().toString());
					int g = Integer.parseInt(gEditText.getText().toString());
					int b = Integer.parseInt(bEditText.getText().toString());
					setImageViewColor(r,g,b); 
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Looks up the view ids CommonColor1 through CommonColor15 by name and skips any the layout
	 * lacks. Each view's slot number goes into its tag, so one listener shape serves all of them.
	 * A missing or empty stored colour is shown as white.
	 */
	private void initCommonColors(View v) {
		Context ctx = v.getContext();
		ImageView btn = null;
		int roundRadius = 3; // corner radius
		int CommonColorCount = 16;
		for (int i = 1; i<CommonColorCount; i++) {
			int idres = ctx.getResources().getIdentifier("CommonColor" + i,
					"id", ctx.getPackageName());
			if (idres > 0) {
				btn = (ImageView) v.findViewById(idres);
				if (btn != null) {
					btn.setTag(i);
					String colorstr = getCommonColor(i);
					int strokeWidth = 1; // border width
					String strokeColor = "#"+"eeeeee";// border color
					int fillColor = Color.WHITE;
					if(!TextUtils.isEmpty(colorstr))
						fillColor = Color.parseColor(colorstr); // fill color
					GradientDrawable cc = new GradientDrawable();
					cc.setCornerRadius(roundRadius);
					int intColor = Color.parseColor(strokeColor);
					cc.setColor(fillColor);
					cc.setStroke(strokeWidth, intColor);
					btn.setBackgroundDrawable(cc);
					btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The stored colour is read again at click time, so a swatch loads the
							// current file content, not the value it was painted with.
							int colori = (Integer)v.getTag();
							if(!TextUtils.isEmpty(getCommonColor(colori)))	
								setArgbEditText(Color.parseColor(getCommonColor(colori)));
						}
					});

				}
			}
		}
	}

	/**
	 * Paints the swatch views CommonColor1 to CommonColor10 by fixed id and gives each a listener
	 * that loads its stored colour into the fields.
	 */
	private void setCommonImageView(View layout_2)
	{
		ImageView ColorPick1 = (ImageView) layout_2.findViewById(R.id.CommonColor1);
		ImageView ColorPick2 = (ImageView) layout_2.findViewById(R.id.CommonColor2);
		ImageView ColorPick3 = (ImageView) layout_2.findViewById(R.id.CommonColor3);
		ImageView ColorPick4 = (ImageView) layout_2.findViewById(R.id.CommonColor4);
		ImageView ColorPick5 = (ImageView) layout_2.findViewById(R.id.CommonColor5);
		ImageView ColorPick6 = (ImageView) layout_2.findViewById(R.id.CommonColor6);
		ImageView ColorPick7 = (ImageView) layout_2.findViewById(R.id.CommonColor7);
		ImageView ColorPick8 = (ImageView) layout_2.findViewById(R.id.CommonColor8);
		ImageView ColorPick9 = (ImageView) layout_2.findViewById(R.id.CommonColor9);
		ImageView ColorPick10 = (ImageView)layout_2.findViewById(R.id.CommonColor10);

		ColorPick1.setBackgroundColor(Color.parseColor(getCommonColor(1)));
		ColorPick2.setBackgroundColor(Color.parseColor(getCommonColor(2)));
		ColorPick3.setBackgroundColor(Color.parseColor(getCommonColor(3)));
		ColorPick4.setBackgroundColor(Color.parseColor(getCommonColor(4)));
		ColorPick5.setBackgroundColor(Color.parseColor(getCommonColor(5)));
		ColorPick6.setBackgroundColor(Color.parseColor(getCommonColor(6)));
		ColorPick7.setBackgroundColor(Color.parseColor(getCommonColor(7)));
		ColorPick8.setBackgroundColor(Color.parseColor(getCommonColor(8)));
		ColorPick9.setBackgroundColor(Color.parseColor(getCommonColor(9)));
		ColorPick10.setBackgroundColor(Color.parseColor(getCommonColor(10)));

		ColorPick1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setArgbEditText(Color.parseColor(getCommonColor(1)));
			}
		});

		ColorPick2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setArgbEditText(Color.parseColor(getCommonColor(2)));
			}
		});

		ColorPick3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setArgbEditText(Color.parseColor(getCommonColor(3)));
			}
		});

		ColorPick4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setArgbEditText(Color.parseColor(getCommonColor(4)));
			}
		});

		ColorPick5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setArgbEditText(Color.parseColor(getCommonColor(5)));
			}
		});

		ColorPick6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setArgbEditText(Color.parseColor(getCommonColor(6)));
			}
		});

		ColorPick7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setArgbEditText(Color.parseColor(getCommonColor(7)));
			}
		});

		ColorPick8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setArgbEditText(Color.parseColor(getCommonColor(8)));

			}
		});

		ColorPick9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setArgbEditText(Color.parseColor(getCommonColor(9)));
			}
		});

		ColorPick10.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setArgbEditText(Color.parseColor(getCommonColor(10)));
			}
		});
	}

	/***
	 * Default Color
	 */
	private void InitCommonColor()
	{
		// Writes only when the file is missing, so an existing history is never reset. The fresh
		// file has sixteen white entries keyed Common1 to Common16.
		if(!fileIsExists())
		{
			JSONObject object = new JSONObject();
			try {
				object.put("Common1",    "#ffffffff");
				object.put("Common2",    "#ffffffff");
				object.put("Common3",    "#ffffffff");
				object.put("Common4",    "#ffffffff");
				object.put("Common5",    "#ffffffff");
				object.put("Common6",    "#ffffffff");
				object.put("Common7",    "#ffffffff");
				object.put("Common8",    "#ffffffff");
				object.put("Common9",    "#ffffffff");
				object.put("Common10",   "#ffffffff");
				object.put("Common11",   "#ffffffff");
				object.put("Common12",   "#ffffffff");
				object.put("Common13",   "#ffffffff");
				object.put("Common14",   "#ffffffff");
				object.put("Common15",   "#ffffffff");
				object.put("Common16",   "#ffffffff");
			} catch (JSONException e) {
				e.printStackTrace();
			}


			try {

				// MODE_PRIVATE replaces any file of this name in the app's files directory, the
				// same place fileIsExists checks.
				OutputStream os = mContext.openFileOutput(mKey + FileName, Context.MODE_PRIVATE);
				os.write(object.toString().getBytes());
				os.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Re-reads and re-parses the whole file on every call; returns null when the entry is absent
	 * or the JSON cannot be parsed, since the JSONException is swallowed.
	 */
	private String getCommonColor(int CommonNumber)
	{
		String CommonColor = null;
		JSONTokener jsonTokener;
		try {
			jsonTokener = new JSONTokener(ReadData());
			if (jsonTokener != null) { 
				JSONObject jsonObject = (JSONObject) jsonTokener. nextValue(); 
				CommonColor = jsonObject.getString("Common" + CommonNumber); 
			}
		} catch (JSONException e) {

		}
		return CommonColor;
	}

	/**
	 * Reads the whole history file into a string in 1024-byte chunks; returns null when the file
	 * is missing or any exception occurs on the way.
	 */
	private String ReadData()
	{
		String RetStr = null;
		try
		{
			boolean f = fileIsExists();
			if(f)
			{
				FileInputStream fis = mContext.openFileInput(mKey + FileName); 
				byte[] buff = new byte[1024]; 
				StringBuilder sd = new StringBuilder(""); 
				int hasRead = 0; 
				while ((hasRead = fis.read(buff)) > 0) { 
					sd.append(new String(buff, 0, hasRead)); 
				} 
				fis.close();
				return sd.toString();
			}
		}
		catch(Exception e)
		{

		}
		return RetStr;
	}

	private void SaveCommonColor()
	{
		// Does nothing when the history file is missing.
		if(fileIsExists())
		{
			// Shifts the history down one slot: old 1 goes to 2, and so on to old 15 going to 16,
			// while old 16 is dropped and the new pick takes slot 1. E.g. A,B,C with pick X
			// becomes X,A,B. All reads happen before the file is rewritten.
			JSONObject object = new JSONObject();
			try {
				object.put("Common16",   getCommonColor(15));
				object.put("Common15",   getCommonColor(14));
				object.put("Common14",   getCommonColor(13));
				object.put("Common13",   getCommonColor(12));
				object.put("Common12",   getCommonColor(11));
				object.put("Common11",   getCommonColor(10));
				object.put("Common10",   getCommonColor(9));
				object.put("Common9",    getCommonColor(8));
				object.put("Common8",    getCommonColor(7));
				object.put("Common7",    getCommonColor(6));
				object.put("Common6",    getCommonColor(5));
				object.put("Common5",    getCommonColor(4));
				object.put("Common4",    getCommonColor(3));
				object.put("Common3",    getCommonColor(2));
				object.put("Common2",    getCommonColor(1));
				object.put("Common1",    mPickColor);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {

				OutputStream os = mContext.openFileOutput(mKey + FileName, Context.MODE_PRIVATE);
				os.write(object.toString().getBytes());
				os.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	public  boolean  fileIsExists(){
		// Builds the same path that openFileOutput and openFileInput use for mKey + FileName.
		File f=new File(mContext.getFilesDir() + "/" + mKey + FileName);
		if(!f.exists())
		{ 
			return false; 
		}
		return true;
	}

	/**
	 * The cast requires an Activity; setDialogSize only calls this after checking. Widths are in
	 * pixels from the application's display metrics.
	 */
	public static  int getScreenWidth(Context context)  
	{  
		DisplayMetrics dm = ((Activity) context).getApplicationContext().getResources().getDisplayMetrics(); 
		return dm.widthPixels;
	}  

	// Returns the screen height
	public static  int getScreenHeight(Context context)  
	{  
		DisplayMetrics dm = ((Activity) context).getApplicationContext().getResources().getDisplayMetrics();  
		return dm.heightPixels;  
	}


	/**
	 * Returns false when no dialog has been created.
	 */
	public boolean isShow() 
	{
		return mDialog != null ? mDialog.isShowing(): false;
	}


}
