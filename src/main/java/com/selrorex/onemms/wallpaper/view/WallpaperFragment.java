/*
 * Shows a grid of wallpaper choices, lets the user pick one, and turns a gallery image into a new
 * local wallpaper. A presenter loads remote entries and reports progress through the load
 * callbacks. Those callbacks post messages to a main-thread handler, which switches the refresh
 * state of the wallpaper view. Tapping an ordinary item stores its package and preview in shared
 * preferences. Tapping the last item opens the gallery and then a crop screen, and saveImage
 * stores the result under a numbered name in the data cache; mWallPosi, raised from the saved
 * files in onCreateView, keeps those names unique.
 */
package com.selrorex.onemms.wallpaper.view;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selrorex.onemms.BugleApplication;
import com.selrorex.onemms.code.R;
import com.selrorex.onemms.util.FileUtil;
import com.selrorex.onemms.wallpaper.data.WallpaperInfo;
import com.selrorex.onemms.wallpaper.presenter.WallPresenter;
import com.lantavel.common.remotemodule.core.network.ImageLoaderWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;

public class WallpaperFragment extends Fragment implements WallpaperView.onDataRefreshListener,WallGridView.ItemClickListener,WallPresenter.LoadDataListener{
    /**
     * Files in the data cache whose names contain this text are listed as local wallpapers; each
     * saved image is named this text plus the counter plus ".png".
     */
    private final static String IMAGENAME = ".wall_image";
    private static final String TEMPIMAGENAME = "temp_wall_image.png";
    /**
     * Request codes that onActivityResult uses to tell the gallery pick from the crop result.
     */
    private static final int OPEN_ALBUM = 11;
    private static final int CROP_IMAGE = 12;
    /**
     * Message codes for mUIHandler; initHandler decides which view state each one selects.
     */
    private static final int UI_NORMAL = 0;
    private static final int UI_LOADING = 1;
    private static final int UI_NO_DATA = 2;
    /**
     * Preference keys: PACKAGE and SMALLPREVIEW hold the current selection, and LOCAL_CROP_IMAGE
     * holds the path of the last saved local image.
     */
    public final static String SMALLPREVIEW = "smallview";
    public final static String WALLPAPERSHARE = ".wallpaper";
    public  final static String PACKAGE = "package";
    public final static String LOCAL_CROP_IMAGE = "local_crop_image";
    //判断是否保存过本地壁纸
    public  final static String SAVE_WALL_COLOR = "save_wall_color";
    /**
     * Highest number used in a saved file name; getLocalWallList raises it and initImageFileAndUri
     * advances it.
     */
    private int mWallPosi;
    private WallpaperView mWallView;
    private WallGridView mGridView;
    private Handler mUIHandler;
    private SharedPreferences mPre;
    private WallPresenter mWallPresenter;
    private WallpaperPickerListener mListener;
    /**
     * Copy of the tapped last item; addWall fills in its title, package and preview after a save.
     */
    private WallpaperInfo mAddWall;
    /**
     * Current selection, used to ignore taps on the package that is already selected.
     */
    private WallpaperInfo mSelectWall;
    private Uri mSelectImageUri;
    /**
     * Crop output on external storage, deleted after each successful crop save.
     */
    private File mTempFile;
    private Uri mTempUri;
    /**
     * Destination of the current save, set anew for each save by initImageFileAndUri.
     */
    private File mImageFile;
    private Uri mImageUri;

    /**
     * The handler runs on the main looper, so view changes happen on the main thread whichever
     * thread calls the load callbacks.
     */
    private void initHandler(){
        mUIHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                boolean result = true;
                // Message code and view state differ: UI_NORMAL (sent on error) shows the no-data
                // state, and UI_NO_DATA (sent on success) shows the normal state. UI_LOADING
                // starts the loading indicator with mode true.
                switch (msg.what) {
                    case UI_NORMAL:
                        switchThemeUI(UI_NO_DATA, false);
                        break;
                    case UI_LOADING:
                        switchThemeUI(UI_LOADING, true);
                        break;
                    case UI_NO_DATA:
                        switchThemeUI(UI_NORMAL, false);
                        break;
                    default:
                        // Unknown codes are reported as not handled.
                        result = false;
                        break;
                }
                return result;
            }
        });
    }

    @Override
    public void loadDataSuccess(boolean isFromCache) {
        if (mUIHandler != null) {
            // Calls arriving before initHandler has run are dropped. Removing any pending copy
            // first keeps at most one of each message in the queue, which the two callbacks below
            // also do.
            mUIHandler.removeMessages(UI_NO_DATA);
            mUIHandler.sendEmptyMessage(UI_NO_DATA);
        }
    }

    @Override
    public void loadingData() {
        if (mUIHandler != null) {
            mUIHandler.removeMessages(UI_LOADING);
            mUIHandler.sendEmptyMessage(UI_LOADING);
        }
    }

    @Override
    public void loadDataError() {
        if (mUIHandler != null) {
            mUIHandler.removeMessages(UI_NORMAL);
            mUIHandler.sendEmptyMessage(UI_NORMAL);
        }
    }

    /**
     * A page from the presenter replaces the grid contents, while addData below appends to them.
     */
    @Override
    public void setData(ArrayList<WallpaperInfo> themeDatas) {
        setWallpaperInfos(themeDatas);
    }

    @Override
    public void addData(ArrayList<WallpaperInfo> themeDatas) {
        addWallpaperInfos(themeDatas);
    }

    /**
     * A pull on the refresh layout asks the presenter for its next page rather than a full reload.
     */
    @Override
    public void dataRefresh() {
        nextLoadData();
    }

    /**
     * Toast failures, such as having no attached activity, are printed and ignored.
     */
    private void showTip(int msgId){
        try {
            Toast.makeText(getActivity().getApplicationContext(),msgId,Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(WallpaperInfo data,boolean isLastPos) {
        // The last grid position is the add-image slot. The tapped entry is copied into mAddWall
        // and the gallery is opened, and the flow continues in onActivityResult.
        if(isLastPos){
            mAddWall = new WallpaperInfo().copyFrom(data);
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, OPEN_ALBUM);
        }else{
            // A tap on the package already selected does nothing, so neither the preferences nor
            // the listener see repeats.
            if(mSelectWall == null || !mSelectWall.getmPackage().equals(data.getmPackage())){
                mSelectWall = new WallpaperInfo().copyFrom(data);
                // Each edit is committed synchronously, so the selection is written before the
                // listener runs.
                mPre.edit().putString(PACKAGE,data.getmPackage()).commit();
                mPre.edit().putString(SMALLPREVIEW,data.getmSmallpreview()).commit();
                mGridView.setCurrentWall();
                mGridView.updateView();
                if(mListener != null){
                    mListener.clickItem(data);
                }
            }
        }
    }
    public void setmListener(WallpaperPickerListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences come from the application object, so every instance of this fragment shares
        // them.
        mPre = BugleApplication.getAppContext().getmWallPre();
        mWallPresenter = new WallPresenter(getActivity());
        mWallPresenter.setmLoadDataListener(this);
        // The load callbacks skip their work while mUIHandler is null, so the handler has to exist
        // before loading starts.
        initHandler();
        initTempFileAndUri();
        //package为default但小图不是默认壁纸时,改为default1
        if(TextUtils.equals(mPre.getString(PACKAGE,""),"default") &&
                !TextUtils.equals(mPre.getString(WallpaperFragment.SMALLPREVIEW,""),
                    "android.resource://"+getActivity().getPackageName()+"/"+R.drawable.default_bg_01)){
            // For example, package "default" with a saved image path as its preview is stored as
            // "default1".
            mPre.edit().putString(PACKAGE,"default1").commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        mWallView = (WallpaperView) view.findViewById(R.id.wall_view);
        mWallView.setmRefreshListener(this);
        mGridView = (WallGridView) view.findViewById(R.id.wall_gridview);
        // The built-in default entry is added first, ahead of the local saved images.
        mGridView.addWallInfo(getDefault());
        mGridView.setItemClickListener(this);
        // This must run after onCreate, because getLocalWallList sets mWallPosi to the highest
        // saved file number, and the next save name is based on that counter.
        addWallpaperInfos(getLocalWallList());
        // Placeholder drawables the grid shows while previews load or after they fail.
        Drawable loadingDraw = getActivity().getResources().getDrawable(R.drawable.sms_theme_ic_loading);
        Drawable errorDraw = getActivity().getResources().getDrawable(R.drawable.sms_theme_ic_load_error);
        mGridView.setLoadingRes(loadingDraw,errorDraw);
        return view;
    }

    /**
     * These presenter setters and load calls do nothing before onCreate and after onDestroy, while
     * mWallPresenter is null.
     */
    public void setWallId(String wallId){
        if(mWallPresenter != null){
            mWallPresenter.setmWallId(wallId);
        }
    }
    public void setPageItemNum(int itemNum){
        if(mWallPresenter != null){
            mWallPresenter.setmPageItemNum(itemNum);
        }
    }

    public void startLoadData(){
        if(mWallPresenter != null){
            mWallPresenter.startLoadData();
        }
    }
    private void nextLoadData(){
        if(mWallPresenter != null){
            mWallPresenter.nextLoadData();
        }
    }

    /**
     * Relies on mWallView from onCreateView; handler messages reach the view only through here.
     */
    private void switchThemeUI(int state, boolean mode){
        mWallView.switchThemeUI(state,mode);
    }

    private void setWallpaperInfos(ArrayList<WallpaperInfo> list){
        mGridView.setWallInfo(list);
    }
    private void addWallpaperInfos(ArrayList<WallpaperInfo> list){
        mGridView.addWallInfos(list);
    }

    public void setDefaultSetting(){
        mGridView.setDefaultWallInfos();
    }
    private void initTempFileAndUri(){
        // The crop output goes to the external storage root, not the data cache, and is removed
        // once it has been saved.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        String name = path + File.separator + WallpaperFragment.TEMPIMAGENAME;
        mTempFile = new File(name);
        mTempUri = Uri.fromFile(mTempFile);
    }

    /**
     * Preview URI points to the bundled default image; onCreate compares stored previews against
     * this same URI.
     */
    private WallpaperInfo getDefault(){
        WallpaperInfo data = new WallpaperInfo();
        data.setmTitle("custom");
        data.setmPackage("default");
        data.setmSmallpreview(
                "android.resource://" + getActivity().getPackageName() + "/" + R.drawable.default_bg_01);
        return data;
    }
    private ArrayList<WallpaperInfo> getLocalWallList(){
        ArrayList<WallpaperInfo> list = new ArrayList<>();
        File temp = new File(BugleApplication.DATA_CACHE_PATH);
        if(temp.exists()){
            FilenameFilter wallFilter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.contains(IMAGENAME);
                }
            };
            File[] array = temp.listFiles(wallFilter);
            if(array == null){
                return list;
            }
            // The files are sorted by name and walked from the end. Each entry takes the number
            // of its file ".wall_image<N>.png" (title "customN", package "defaultN", as addWall
            // stored it), and mWallPosi ends at the highest N, so the next save gets a new name.
            Arrays.sort(array);
            for(int i = (array.length -1) ;i>=0;i--){
                // Every non-digit is stripped, so ".wall_image12.png" gives 12. The sort compares
                // names as text, so ".wall_image10.png" comes before ".wall_image2.png", and the
                // list follows that text order reversed.
                int n = Integer.parseInt(array[i].getName().replaceAll("\\D", ""));
                mWallPosi = Math.max(mWallPosi, n);
                WallpaperInfo data = new WallpaperInfo();
                data.setmTitle("custom"+String.valueOf(n));
                data.setmPackage("default"+String.valueOf(n));
                data.setmSmallpreview(
                        BugleApplication.DATA_CACHE_PATH+File.separator+array[i].getName());
                list.add(data);
            }
        }
        return list;
    }


    /**
     * Aspect ratio and output size both equal the screen size, so a 1080x1920 screen gets a crop
     * of that shape and size. With return-data false, the crop app writes the image to mTempUri
     * instead of returning it in the intent, and the CROP_IMAGE result then reads mTempFile.
     */
    private void cropPhoto(Uri uri) {
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("output", mTempUri);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", metrics.widthPixels);
        intent.putExtra("aspectY", metrics.heightPixels);
        intent.putExtra("outputX", metrics.widthPixels);
        intent.putExtra("outputY", metrics.heightPixels);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true); // face detection
        intent.putExtra("return-data", false);
        startActivityForResult(intent, CROP_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case OPEN_ALBUM:
                // Only this result's URI (none when cancelled) is kept; a result that is not OK but
                // still carries one saves the picked image without cropping.
                mSelectImageUri = data != null ? data.getData() : null;
                // On success the picked image goes to cropping, and saving waits for the crop
                // result.
                if(resultCode == getActivity().RESULT_OK){
                    try {
                        if (data != null && data.getData() != null) {
                            cropPhoto(data.getData());// crop image
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    if(mSelectImageUri != null){
                        String path = getRealPathFromURI(mSelectImageUri);
                        if(!TextUtils.isEmpty(path)){
                            File file = new File(path);
                            saveImage(file);
                        }
                    }
                }
                break;

            case CROP_IMAGE:
                // Data must be non-null even though the image comes from mTempFile. The temp file
                // is deleted after saveImage whether or not the save worked.
                if(resultCode == getActivity().RESULT_OK) {
                    if (data != null) {
                        saveImage(mTempFile);
                        mTempFile.delete();
                    }
                }
                break;
            default:break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    private void initImageFileAndUri(){
        // Each call advances the counter, so each save gets a new file name, for example
        // ".wall_image4.png" after ".wall_image3.png". This happens even when the save later
        // fails.
        mWallPosi = mWallPosi +1;
        String path = BugleApplication.DATA_CACHE_PATH+
                File.separator+WallpaperFragment.IMAGENAME+mWallPosi+".png";
        mImageFile = new File(path);
        mImageUri = Uri.fromFile(mImageFile);
    }

    /**
     * Copies the source into a fresh numbered file and decodes that copy at half width and height
     * (inSampleSize 2, so 1080x1920 becomes 540x960). It then writes the result back over itself
     * as JPEG at quality 95, although the name ends in ".png". If decoding yields null, the
     * full-size copy is kept. The entry is added only if the file exists, and on any exception the
     * error is printed and nothing is added.
     */
    private void saveImage(File file) {
        initImageFileAndUri();
        Bitmap myBitmap = null;
        try{
            if(file.exists()){
                if(FileUtil.copyFile(file,mImageFile)){
                    BitmapFactory.Options option=new BitmapFactory.Options();
                    option.inSampleSize=2;
                    myBitmap = BitmapFactory.decodeFile(mImageFile.getPath(),option);
                    if (myBitmap != null) {
                        FileOutputStream fileInputStream = new FileOutputStream(mImageFile);
                        myBitmap.compress(Bitmap.CompressFormat.JPEG, 95, fileInputStream);
                        fileInputStream.flush();
                        fileInputStream.close();
                    }
                    if(mImageFile.exists()){
                        addWall(mImageUri.getPath());
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            // The decoded bitmap is recycled in every case, also after an exception.
            if(myBitmap != null){myBitmap.recycle();}
        }

    }
    /**
     * Needs mAddWall from an earlier last-item tap. The counter is appended to both title and
     * package, so package "default" with mWallPosi 4 becomes "default4". The new entry becomes the
     * selection in preferences, and SAVE_WALL_COLOR records that a local wallpaper was saved. The
     * listener is called even when the path is empty.
     */
    private void addWall(String path){
        if(!TextUtils.isEmpty(path)){
            mAddWall.setmTitle("custom"+mWallPosi);
            mAddWall.setmPackage(mAddWall.getmPackage()+mWallPosi);
            mAddWall.setmSmallpreview(path);
            mPre.edit().putString(PACKAGE,mAddWall.getmPackage()).commit();
            mPre.edit().putString(SMALLPREVIEW,mAddWall.getmSmallpreview()).commit();
            mPre.edit().putString(LOCAL_CROP_IMAGE,mAddWall.getmSmallpreview()).commit();
            mPre.edit().putBoolean(SAVE_WALL_COLOR,true).commit();
            mGridView.addWallPreview(mAddWall);
            mGridView.updateView();
        }
        if(mListener != null){
            mListener.clickItem(mAddWall);
        }
    }
    /**
     * Reads the file path for a content URI from the media DATA column of the first row. Any
     * failure returns null, which the caller treats as nothing to save, and the cursor is closed
     * in every case.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(cursor != null){cursor.close();}
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Image loading is resumed here and paused in onPause, so it runs only while the fragment
        // is resumed.
        ImageLoaderWrapper.resumeImageLoader();
    }

    @Override
    public void onPause() {
        super.onPause();
        ImageLoaderWrapper.pauseImageLoader();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are cleared before each destroy call, so the presenter and views no longer
        // hold this fragment. With mWallPresenter null, the public load and setter methods do
        // nothing.
        if(mWallPresenter != null){
            mWallPresenter.setmLoadDataListener(null);
            mWallPresenter.destory();
        }
        mWallPresenter = null;
        if(mWallView != null){
            mWallView.setmRefreshListener(null);
            mWallView.destory();
        }
        if(mGridView != null){
            mGridView.setItemClickListener(null);
            mGridView.destroy();
        }
    }

    /**
     * Receives the entry that became the selection, either from an ordinary tap or after a saved
     * image was added.
     */
    public interface WallpaperPickerListener{
        public void clickItem(WallpaperInfo data);
    }
}
