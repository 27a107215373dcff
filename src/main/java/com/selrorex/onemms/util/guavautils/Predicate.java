package com.selrorex.onemms.util.guavautils;

/**
 * A test on a single value; implementations decide acceptance in apply.
 */
public interface Predicate<T> {
    /**
     * @param input
     * @return true if the input is acceptable by the predicate
     */
    boolean apply(T input);

    /**
     * @param object the reference object with which to compare.
     * @return true if this object is the same as the object argument; false otherwise.
     */
    boolean equals(Object object);
}
