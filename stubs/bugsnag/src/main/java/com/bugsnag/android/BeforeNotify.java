// Stand-in for Bugsnag (com.bugsnag:bugsnag-android): a callback run before each report; false drops the report.
package com.bugsnag.android;

public interface BeforeNotify {
    boolean run(Error error);
}
