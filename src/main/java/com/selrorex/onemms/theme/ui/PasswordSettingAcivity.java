/*
 * Runs a four-digit PIN screen: a 3×4 keypad grid fills four PasswordShowView boxes, tracked by
 * the shared cursor mPos, and the intent extras pick one of three flows. In setting mode the Sure
 * button takes a first entry, then a matching second entry, and stores it in SharedPreferences. In
 * verify mode the fourth digit is checked against the stored value and, on a match, opens the
 * private conversation list. In change mode the old PIN is checked first, and on a match the
 * screen switches to the setting flow. A mismatch starts a jitter animation on the box row, and
 * its end listener clears the entry.
 */
package com.selrorex.onemms.theme.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrorex.onemms.code.R;
import com.selrorex.onemms.ui.BugleActionBarActivity;
import com.selrorex.onemms.ui.conversationlist.PrivatedConversationListActivity;
import com.selrorex.onemms.util.ObjectAnimatorUtil;

public class PasswordSettingAcivity extends BugleActionBarActivity{
    private TextView mEnter,mSure;
    private PasswordShowView mShowPassword1,mShowPassword2,mShowPassword3,mShowPassword4;
    private GridView mNumberGv;
    private NumberAapter mAapter;
    private int[] mNumbers;

    /**
     * Count of digits entered so far, from 0 to 4; it also selects which box the next key press or
     * delete touches.
     */
    private int mPos = 0;

    private ImageView mDelete,mSoundCheckIv;
    private LinearLayout mShowPasswordLayout;
    private ObjectAnimator mAroundJitterAnimator,mDefaultAnimator;
    private DisplayMetrics mMetrics;
    private boolean mIsSetPass,mIsExitPass;

    private SoundPool mSoundPool;
    private int mKeySoundId;

    /**
     * mClickSureFre records whether the first PIN has been captured (0 or 1); mVerifyPassFre
     * counts failed verify attempts.
     */
    private int mClickSureFre = 0,mVerifyPassFre = 0;
    private String mPassStr;

    private final String PASSWORD_FILE = "private_box_password_file";
    private final String SAVE_PASSWORD = "save_password";
    private SharedPreferences mPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Input comes only from the keypad grid, so the soft keyboard is kept hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_password_setting);

        ActionBar actionbar = getSupportActionBar();
        if(actionbar != null) {//隐藏actionbar
            actionbar.hide();
        }

        mPrefs = getSharedPreferences(PASSWORD_FILE, MODE_PRIVATE);

        // One stream on the notification channel; the key click is played from this pool when the
        // sound toggle is on.
        mSoundPool  = new SoundPool(1, AudioManager.STREAM_NOTIFICATION,0);
        mKeySoundId = mSoundPool.load(this, R.raw.sound_iphone, 1);
        // "mIsSetPass" defaults to true and "isExitPass" to false, so an intent with neither extra
        // gives the setting flow; initView reads both flags, so they must be set before it runs.
        mIsSetPass = getIntent().getBooleanExtra("mIsSetPass",true);
        mIsExitPass = getIntent().getBooleanExtra("isExitPass",false);
        initView();
        initAnimator();
        setSureListener();
        setDeleteListener();
        setGridViewItemListener();
        setSoundCheckChangedListener();
        // Twelve cells for a three-wide grid; the -1 entries are blank placeholders that the
        // adapter hides and the click listener ignores, which puts 0 in the middle of the bottom
        // row.
        mNumbers = new int[]{1,2,3,4,5,6,7,8,9,-1,0,-1};
        mAapter = new NumberAapter(this,mNumbers);
        mNumberGv.setAdapter(mAapter);

    }



    private void initView(){
        mEnter = (TextView) findViewById(R.id.enter_tv);
        mSure = (TextView) findViewById(R.id.sure_tv);
        mSoundCheckIv = (ImageView) findViewById(R.id.sound_check);
        mSoundCheckIv.setSelected(false);
        mDelete = (ImageView) findViewById(R.id.delete_iv);

        mShowPasswordLayout = (LinearLayout) findViewById(R.id.show_pass_ll);
        mShowPassword1 = (PasswordShowView) findViewById(R.id.show_pass_1);
        mShowPassword2 = (PasswordShowView) findViewById(R.id.show_pass_2);
        mShowPassword3 = (PasswordShowView) findViewById(R.id.show_pass_3);
        mShowPassword4 = (PasswordShowView) findViewById(R.id.show_pass_4);

        mNumberGv = (GridView) findViewById(R.id.numbers_gv);
        // With isExitPass the PIN is checked automatically on the fourth digit, so Sure stays
        // hidden; mIsSetPass then decides between the change prompt (old PIN) and the verify
        // prompt.
        if(mIsExitPass){
            mSure.setVisibility(View.GONE);
            if(mIsSetPass){
                mEnter.setText(getResources().getString(R.string.enter_old_pass));
            }else{
                mEnter.setText(getResources().getString(R.string.please_enter_password));
            }
        }else {
            mSure.setVisibility(View.VISIBLE);
            mEnter.setText(getResources().getString(R.string.please_set_password));
        }

        //自适应
        mMetrics = getResources().getDisplayMetrics();
        // All sizes scale with screen width; for 1080 px, boxes are 7*1080/54 = 140 px, spacing is
        // 2*1080/27 = 80 px, and the margin is 20 px.
        int avg = mMetrics.widthPixels;
        int oneLenth = 7* avg/54;
        mShowPassword1.getLayoutParams().width = oneLenth;
        mShowPassword1.getLayoutParams().height = oneLenth;

        mShowPassword2.getLayoutParams().width = oneLenth;
        mShowPassword2.getLayoutParams().height = oneLenth;

        mShowPassword3.getLayoutParams().width = oneLenth;
        mShowPassword3.getLayoutParams().height = oneLenth;

        mShowPassword4.getLayoutParams().width = oneLenth;
        mShowPassword4.getLayoutParams().height = oneLenth;

        mDelete.getLayoutParams().width = oneLenth;
        mDelete.getLayoutParams().height = oneLenth;

        mSure.getLayoutParams().width = oneLenth;

        int fenge = 2*avg/27;
        mNumberGv.setHorizontalSpacing(fenge);
        mNumberGv.setVerticalSpacing(fenge);
        // Integer division runs left to right, so this is (5*avg/27)*3, which matches the cell
        // size the adapter sets; for 1080 px that is 200*3 + 160 = 760 wide and 200*4 + 240 = 1040
        // tall.
        mNumberGv.getLayoutParams().width = 5*avg/27*3 + 2*fenge;
        mNumberGv.getLayoutParams().height = 5*avg/27*4 + 3*fenge;

        int margin = avg/54;
        // Margins on box 2 (both sides) and box 3 (right only) leave an equal gap between each
        // pair of neighbouring boxes. The casts require each parent to be a LinearLayout.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mShowPassword2.getLayoutParams();
        p.setMargins(margin,0,margin,0);
        mShowPassword2.setLayoutParams(p);


        LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) mShowPassword3.getLayoutParams();
        p1.setMargins(0,0,margin,0);
        mShowPassword3.setLayoutParams(p1);

        LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) mNumberGv.getLayoutParams();
        p2.setMargins(0,fenge,0,0);
        mNumberGv.setLayoutParams(p2);

        LinearLayout.LayoutParams p3 = (LinearLayout.LayoutParams) mEnter.getLayoutParams();
        p3.setMargins(0,0,0,fenge);
        mEnter.setLayoutParams(p3);
    }

    private void initAnimator(){
        // Failure animation on the box row, built with argument 10 and played after a wrong PIN in
        // verify or change mode.
        mAroundJitterAnimator=ObjectAnimatorUtil.aroundJitterAnimator(mShowPasswordLayout,10);
        mAroundJitterAnimator.setDuration(400);
        mAroundJitterAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // mPos stays at 4 until this runs, so key presses during the 400 ms animation fall
                // into the default branch and change nothing.
                clearPasswordSet();
                if(!mIsSetPass){
                    Toast.makeText(PasswordSettingAcivity.this, R.string.enter_pass_fail,Toast.LENGTH_SHORT).show();

                    // mVerifyPassFre is incremented before the animation starts, so the screen
                    // closes when the third failed verify attempt finishes animating.
                    if(3 == mVerifyPassFre){
                        PasswordSettingAcivity.this.finish();
                    }
                }else{
                    Toast.makeText(PasswordSettingAcivity.this, R.string.enter_pass_fail, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Built with argument 0 and started after the old PIN matches in change mode; its end
        // listener clears the boxes and asks for the new PIN.
        mDefaultAnimator=ObjectAnimatorUtil.aroundJitterAnimator(mShowPasswordLayout,0);
        mDefaultAnimator.setDuration(400);
        mDefaultAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                clearPasswordSet();
                mEnter.setText(getResources().getString(R.string.please_change_password));
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void setSureListener(){
        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sure does nothing until all four boxes are filled.
                if(4 == mPos){
                    if(mClickSureFre == 0){
                        // First press stores the entered PIN and clears the boxes for re-entry;
                        // later presses compare against that stored first entry.
                        mClickSureFre = 1;
                        mPassStr = mShowPassword1.getmText()+mShowPassword2.getmText()+mShowPassword3.getmText()+mShowPassword4.getmText();
                        mEnter.setText(getResources().getString(R.string.re_enter_password));
                        clearPasswordSet();
                    }else if(1 == mClickSureFre){

                        String input = mShowPassword1.getmText()+mShowPassword2.getmText()+mShowPassword3.getmText()+mShowPassword4.getmText();
                        if(TextUtils.equals(mPassStr,input)){
                            // commit() writes synchronously before finish(). On a mismatch
                            // mClickSureFre stays 1, so the next entry is compared with the same
                            // first PIN rather than starting over.
                            mPrefs.edit().putString(SAVE_PASSWORD,mPassStr).commit();
                            Toast.makeText(PasswordSettingAcivity.this,R.string.set_pass_succ,Toast.LENGTH_SHORT).show();
                            finish();
                        }else{
                            Toast.makeText(PasswordSettingAcivity.this,R.string.set_pass_fail,Toast.LENGTH_SHORT).show();
                            clearPasswordSet();
                        }
                    }
                }
            }
        });
    }

    private void setDeleteListener(){
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the box at the cursor and moves it back one; with mPos at 0 the default
                // branch keeps it at 0.
                switch (mPos){
                    case 1:
                        mPos--;
                        mShowPassword1.setmText("");
                        break;
                    case 2:
                        mPos--;
                        mShowPassword2.setmText("");
                        break;
                    case 3:
                        mPos--;
                        mShowPassword3.setmText("");
                        break;
                    case 4:
                        mPos--;
                        mShowPassword4.setmText("");
                        break;
                    default:
                        mPos = 0;

                }

            }
        });
    }

    private void setGridViewItemListener(){
        mNumberGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Placeholder cells (-1) are ignored without moving the cursor or playing the
                // sound.
                if(mNumbers[position] < 0){
                    return;
                }
                // The cursor advances before the switch, so the first digit goes into box 1 when
                // mPos becomes 1.
                mPos++;
                switch (mPos){
                    case 1:
                        mShowPassword1.setmText(String.valueOf(mNumbers[position]));
                        break;
                    case 2:
                        mShowPassword2.setmText(String.valueOf(mNumbers[position]));
                        break;
                    case 3:
                        mShowPassword3.setmText(String.valueOf(mNumbers[position]));
                        break;
                    case 4:
                        mShowPassword4.setmText(String.valueOf(mNumbers[position]));
                        // The fourth digit triggers the automatic check; a missing stored PIN
                        // reads as "", which no four-digit entry equals.
                        if(mIsExitPass){
                            String input = mShowPassword1.getmText()+mShowPassword2.getmText()+mShowPassword3.getmText()+mShowPassword4.getmText();
                            if(!mIsSetPass){
                                if(TextUtils.equals(input,mPrefs.getString(SAVE_PASSWORD,""))){
                                    Intent intent = new Intent(PasswordSettingAcivity.this, PrivatedConversationListActivity.class);
                                    intent.putExtra("isNullPass",false);
                                    startActivity(intent);
                                    PasswordSettingAcivity.this.finish();
                                }else{
                                    mVerifyPassFre++;
                                    mAroundJitterAnimator.start();
                                }
                            }else{
                                if(TextUtils.equals(input, mPrefs.getString(SAVE_PASSWORD, ""))){
                                    // Clearing mIsExitPass stops the automatic check, so the new
                                    // PIN is entered through the Sure-button flow; a failed old
                                    // PIN here shows a toast but never closes the screen.
                                    mIsExitPass = false;
                                    mSure.setVisibility(View.VISIBLE);
                                    mDefaultAnimator.start();
                                }else{
                                    mSure.setVisibility(View.GONE);
                                    mAroundJitterAnimator.start();
                                }
                            }
                        }
                        break;
                    default:
                        // Presses after the fourth digit keep the cursor at 4 and change no box,
                        // although the click sound still plays.
                        mPos = 4;
                }

                // The toggle starts off on each launch (initView) and is not saved. Volume is 0.15
                // on both channels, with no loop and a playback rate of 2.0.
                if(mSoundCheckIv.isSelected()){
                    mSoundPool.play(mKeySoundId, 0.15f, 0.15f, 1, 0, 2.0f);
                }
            }
        });
    }

    private void setSoundCheckChangedListener(){
        mSoundCheckIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSoundCheckIv.isSelected()){
                    mSoundCheckIv.setSelected(false);
                }else{
                    mSoundCheckIv.setSelected(true);
                }
            }
        });
    }

    /**
     * Resets the cursor and empties all four boxes; emptying a box also hides its dot.
     */
    private void clearPasswordSet(){
        mPos = 0;
        mShowPassword1.setmText("");
        mShowPassword2.setmText("");
        mShowPassword3.setmText("");
        mShowPassword4.setmText("");
    }

    /**
     * Keypad adapter over mNumbers: item id is the position, and each cell is sized to the same
     * 5*width/27 used for the grid size in initView.
     */
    private class NumberAapter extends BaseAdapter {
        private Context mContext;
        private int[] mData;
        public NumberAapter(Context context,int[] data) {
            this.mContext = context;
            this.mData = data;
        }
        @Override
        public int getCount() {
            return mData.length;
        }

        @Override
        public Object getItem(int position) {
            return mData[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if(convertView == null){
                viewHolder=new ViewHolder();
                convertView= LayoutInflater.from(mContext).inflate(R.layout.password_number_item,parent,false);
                viewHolder.tv= (TextView) convertView.findViewById(R.id.password_number);
                convertView.setTag(viewHolder);
            }else{
                viewHolder= (ViewHolder) convertView.getTag();
            }

            viewHolder.tv.getLayoutParams().width = 5*mMetrics.widthPixels/27;
            viewHolder.tv.getLayoutParams().height = 5*mMetrics.widthPixels/27;

            if(mData[position] >= 0){
                viewHolder.tv.setVisibility(View.VISIBLE);
                viewHolder.tv.setText(String.valueOf(mData[position]));
            }else{
                // The cell stays in the grid and only its label is hidden, which keeps the 0 key
                // in the middle column.
                viewHolder.tv.setVisibility(View.GONE);
            }

            return convertView;
        }
        private class ViewHolder {
            TextView tv;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mNumbers = null;
        mAapter = null;
        mShowPassword1 = null;
        mShowPassword2 = null;
        mShowPassword3 = null;
        mShowPassword4 = null;

        // Listeners are removed before cancel() because cancelling a running animator fires
        // onAnimationEnd, which would call clearPasswordSet on the box views that were just set to
        // null.
        if(mAroundJitterAnimator !=null){
            mAroundJitterAnimator.removeAllListeners();
            mAroundJitterAnimator.cancel();
        }
        mAroundJitterAnimator = null;
        if(mDefaultAnimator !=null){
            mDefaultAnimator.removeAllListeners();
            mDefaultAnimator.cancel();
        }
        mDefaultAnimator = null;

        // Releases the pool's loaded sound and native resources; the pool cannot be used after
        // this.
        mSoundPool.release();
        mSoundPool = null;

    }
}
