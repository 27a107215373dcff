package com.lantavel.common.remotemodule.core.utils;

/**
 * Marks a view that the module's lists hand a typeface choice to.
 */
public interface TypefaceListener {
}
