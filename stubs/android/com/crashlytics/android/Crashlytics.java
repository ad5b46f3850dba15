/*
 * Stand-in for Crashlytics (a crash-reporting service, not rebuilt here): reports nothing. The
 * app never starts it.
 */
package com.crashlytics.android;

public class Crashlytics {
}
