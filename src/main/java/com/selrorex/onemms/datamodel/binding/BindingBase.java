package com.selrorex.onemms.datamodel.binding;

/**
 * A UI owner's handle on the data it has bound.
 */
public abstract class BindingBase<T extends BindableData> {

    /** An empty binding for the owner; its id names the owner. */
    public static <T extends BindableData> Binding<T> createBinding(final Object owner) {
        // The binding starts empty. bind attaches the data, and getData fails until then.
        return new Binding<T>(owner);
    }

    public abstract T getData();

    public abstract boolean isBound();

    /** Fails unless data is the data bound here. */
    public abstract void ensureBound(T data);
}
