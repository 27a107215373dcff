package com.selrorex.onemms.datamodel.binding;

import android.text.TextUtils;

/**
 * Data that one UI owner binds while it shows it; callbacks go out only while bound.
 */
public abstract class BindableData {
    private String mBindingId;

    /**
     * Binds to one owner at a time. The id given here is the key that unbind and isBound(String)
     * check later.
     */
    public void bind(final String bindingId) {
        // Binding twice, or with no id, is a programming error.
        if (mBindingId != null || bindingId == null) {
            throw new IllegalStateException();
        }
        mBindingId = bindingId;
    }

    /**
     * Only the id that bound may unbind. Listeners are dropped while still bound, and the id is
     * cleared after.
     */
    public void unbind(final String bindingId) {
        if (!TextUtils.equals(mBindingId, bindingId)) {
            throw new IllegalStateException();
        }
        unregisterListeners();
        mBindingId = null;
    }

    public boolean isBound() {
        return mBindingId != null;
    }

    /**
     * A null id never matches, even when nothing is bound.
     */
    public boolean isBound(final String bindingId) {
        return bindingId != null && bindingId.equals(mBindingId);
    }

    /** Drops the listeners and loaders, so nothing reaches the owner after unbind. */
    protected abstract void unregisterListeners();
}
