/*
 * Gives a UI owner a unique id and ties one BindableData to it: bind stores the data and then
 * binds it under that id, unbind clears the field before releasing the data, and getData asserts
 * the binding still holds.
 */
package com.selrorex.onemms.datamodel.binding;

import com.selrorex.onemms.util.Assert;

import java.util.concurrent.atomic.AtomicLong;

public class Binding<T extends BindableData> extends BindingBase<T> {
    private static final AtomicLong sBindingIdx = new AtomicLong(System.currentTimeMillis() * 1000);

    private final String mBindingId;
    private T mData;

    Binding(final Object owner) {
        // The id is the owner's simple class name, a dash and a shared counter seeded from the
        // clock, so an owner of class Foo gets Foo-N; getAndIncrement keeps ids distinct across
        // threads.
        mBindingId = owner.getClass().getSimpleName() + "-" + sBindingIdx.getAndIncrement();
    }

    public void bind(final T data) {
        Assert.isNull(mData);
        mData = data;
        data.bind(mBindingId);
    }

    public void unbind() {
        final T data = mData;
        mData = null;
        if (data != null) {
            data.unbind(mBindingId);
        }
    }

    @Override
    public T getData() {
        ensureBound();
        return mData;
    }

    @Override
    public boolean isBound() {
        return mData != null && mData.isBound(mBindingId);
    }

    public void ensureBound() {
        Assert.isTrue(isBound());
    }

    @Override
    public void ensureBound(final T data) {
        Assert.isTrue(isBound() && mData == data);
    }
}
