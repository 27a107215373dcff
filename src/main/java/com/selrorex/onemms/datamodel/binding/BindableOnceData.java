/*
 * Restricts a bindable object to a single bind: a second call to bind throws
 * IllegalStateException, because the flag set here is never cleared.
 */
package com.selrorex.onemms.datamodel.binding;

public abstract class BindableOnceData extends BindableData{
    private boolean boundOnce = false;

    @Override
    public void bind(final String bindingId) {
        if (boundOnce) {
            throw new IllegalStateException();
        }
        super.bind(bindingId);
        boundOnce = true;
    }

    @Override
    public boolean isBound() {
        return super.isBound();
    }
}
