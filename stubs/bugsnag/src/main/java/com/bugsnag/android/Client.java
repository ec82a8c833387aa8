// Stand-in for Bugsnag (com.bugsnag:bugsnag-android): keeps the user the reports are about and the before-notify
// callbacks; notify() runs the callbacks and writes the report to the log.
package com.bugsnag.android;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Client {
    private final List<BeforeNotify> beforeNotifyTasks = new CopyOnWriteArrayList<>();
    private volatile String userId;
    private volatile String userEmail;
    private volatile String userName;

    public void setUserId(String id) {
        userId = id;
    }

    public void setUserEmail(String email) {
        userEmail = email;
    }

    public void setUserName(String name) {
        userName = name;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserName() {
        return userName;
    }

    public void beforeNotify(BeforeNotify beforeNotify) {
        beforeNotifyTasks.add(beforeNotify);
    }

    /** Returns whether the report was kept (no callback returned false). */
    public boolean notify(Throwable exception) {
        Error error = new Error(exception);
        for (BeforeNotify task : beforeNotifyTasks) {
            if (!task.run(error)) {
                return false;
            }
        }
        Log.e("Bugsnag", "report for user " + userId + " (" + userEmail + ", " + userName + ")", exception);
        return true;
    }
}
