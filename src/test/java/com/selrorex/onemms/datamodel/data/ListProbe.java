package com.selrorex.onemms.datamodel.data;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;

import com.selrorex.onemms.datamodel.DataModel;
import com.selrorex.onemms.datamodel.binding.Binding;
import com.selrorex.onemms.datamodel.binding.BindingBase;

import org.robolectric.Robolectric;

/** Binds a ConversationListData as the list fragment does and keeps the last cursor it hands on. */
public class ListProbe implements ConversationListData.ConversationListDataListener {
    private Cursor mCursor;

    /**
     * The loader manager needs a started activity. The data is bound first, then init starts its
     * loader.
     */
    public ListProbe(final boolean archived) {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Binding<ConversationListData> binding = BindingBase.createBinding(this);
        binding.bind(DataModel.get().createConversationListData(activity, this, archived));
        binding.getData().init(activity.getLoaderManager(), binding);
    }

    /** Waits (the loader runs in the background) until the list has this many rows. */
    public Cursor awaitRows(final int rows) throws InterruptedException {
        // Polls up to 500 rounds of 10 ms, about five seconds. After that it returns whatever it
        // has, which may be null or have another count, and the caller's assertions catch that. A
        // closed cursor has already been replaced and does not count.
        for (int i = 0; i < 500 && (mCursor == null || mCursor.isClosed() || mCursor.getCount() != rows); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep lets the background loader finish; idle() then delivers its result on the
            // main looper.
            Thread.sleep(10);
        }
        return mCursor;
    }

    @Override
    public void onConversationListCursorUpdated(final ConversationListData data, final Cursor cursor) {
        mCursor = cursor;
    }

    @Override
    public void setBlockedParticipantsAvailable(final boolean blockedAvailable) {
    }
}
