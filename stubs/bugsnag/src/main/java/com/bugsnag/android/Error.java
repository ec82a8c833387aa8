// Stand-in for Bugsnag (com.bugsnag:bugsnag-android): the real SDK refuses to start without the project's API key
// in the manifest and sends reports to its servers; here a report is a Throwable handed to the callbacks and logged.
package com.bugsnag.android;

public class Error {
    private final Throwable exception;

    Error(Throwable exception) {
        this.exception = exception;
    }

    public Throwable getException() {
        return exception;
    }
}
