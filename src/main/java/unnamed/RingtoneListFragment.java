package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * A page of ringtones from the platform's RingtoneManager: the message tones (notification
 * sounds) when set to the app's ringtones, else the phone's ringtones. The stored ringtone
 * (RingtonePrefs) is the one checked; a tap goes to the listener, which decides whether it
 * becomes the choice (updateSelection).
 */
public class RingtoneListFragment extends Fragment implements AdapterView.OnItemClickListener {

    public interface RingtoneSelectListener {
        void onRingtoneSelected(RingtoneItem item);
    }

    private RingtoneSelectListener mListener;
    /**
     * True lists notification sounds and false lists phone ringtones. It must be set before the
     * view is created.
     */
    private boolean mAppRingtones;
    private final ArrayList<RingtoneItem> mItems = new ArrayList<RingtoneItem>();
    private ListView mListView;

    public void setListener(RingtoneSelectListener listener) {
        mListener = listener;
    }

    public void setAppRingtones(boolean appRingtones) {
        mAppRingtones = appRingtones;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mItems and the adapter's names share one order, so list position i is mItems.get(i).
        loadRingtones(inflater.getContext());
        ArrayList<String> names = new ArrayList<String>();
        for (RingtoneItem item : mItems) {
            names.add(item.mName);
        }
        mListView = new ListView(inflater.getContext());
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(new ArrayAdapter<String>(inflater.getContext(),
                android.R.layout.simple_list_item_single_choice, names));
        mListView.setOnItemClickListener(this);
        // The stored URI is checked again on every new view.
        showSelection();
        return mListView;
    }

    private void loadRingtones(Context context) {
        mItems.clear();
        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(mAppRingtones ? RingtoneManager.TYPE_NOTIFICATION : RingtoneManager.TYPE_RINGTONE);
        Cursor cursor = manager.getCursor();
        // With no cursor, the list stays empty.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // getRingtoneUri takes the cursor's current row, which moveToNext has just advanced.
            mItems.add(new RingtoneItem(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX),
                    manager.getRingtoneUri(cursor.getPosition()).toString()));
        }
        cursor.close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mListener != null) {
            mListener.onRingtoneSelected(mItems.get(position));
        }
        // a tap the listener did not take leaves the stored choice checked
        showSelection();
    }

    /** Makes the item the chosen ringtone; a list that does not hold it shows none checked. */
    public void updateSelection(RingtoneItem item) {
        // Without an attached activity, nothing is saved.
        if (getActivity() != null) {
            RingtonePrefs.save(getActivity(), item.mName, item.mUriStr);
            showSelection();
        }
    }

    private void showSelection() {
        if (mListView == null) {
            return;
        }
        // Compared as strings, so the stored URI must match an item's text exactly.
        String chosen = RingtonePrefs.getRingtoneUri(mListView.getContext()).toString();
        // Clearing first leaves nothing checked when the stored choice is not in this list, such
        // as a phone ringtone on the message-tone page.
        mListView.clearChoices();
        for (int i = 0; i < mItems.size(); i++) {
            if (TextUtils.equals(chosen, mItems.get(i).mUriStr)) {
                mListView.setItemChecked(i, true);
            }
        }
        mListView.requestLayout();
    }
}
