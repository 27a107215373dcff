/*
 * Installs LeakCanary memory-leak detection on the given Application.
 */
package com.dravitor;

import android.app.Application;

import com.squareup.leakcanary.LeakCanary;

public class CustomLeakCanary {
	public static void init(Application app) {
		LeakCanary.install(app);
	}
}
