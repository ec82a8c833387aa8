// Stand-in for the Facebook SDK core (com.facebook.android:facebook-core): the real logger sends app events to
// Facebook and needs an initialized SDK with an app id; this one keeps the events, the user id and the user
// properties in memory (readable through loggedEvents()/userId()/userProperties()) and writes each to the log.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {

    /** One logged event: its name, value (null when none) and parameters. */
    public static final class Event {
        public final String name;
        public final Double value;
        public final Bundle parameters;

        Event(String name, Double value, Bundle parameters) {
            this.name = name;
            this.value = value;
            this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
        }
    }

    private static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<Event>());
    private static volatile String userId;
    private static final Bundle USER_PROPERTIES = new Bundle();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(new Event(eventName, null, parameters));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        record(new Event(eventName, valueToSum, parameters));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Bundle withCurrency = parameters == null ? new Bundle() : new Bundle(parameters);
        withCurrency.putString("fb_currency", currency.getCurrencyCode());
        record(new Event("fb_mobile_purchase", purchaseAmount.doubleValue(), withCurrency));
    }

    public static void setUserID(String id) {
        userId = id;
    }

    public static void updateUserProperties(Bundle properties, GraphRequest.Callback callback) {
        Bundle stored;
        synchronized (USER_PROPERTIES) {
            USER_PROPERTIES.putAll(properties);
            stored = new Bundle(USER_PROPERTIES);
        }
        if (callback != null) {
            callback.onCompleted(new GraphResponse(stored));
        }
    }

    public static List<Event> loggedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    public static String userId() {
        return userId;
    }

    public static Bundle userProperties() {
        synchronized (USER_PROPERTIES) {
            return new Bundle(USER_PROPERTIES);
        }
    }

    private static void record(Event event) {
        EVENTS.add(event);
        Log.d("AppEventsLogger", event.name + (event.value == null ? "" : " " + event.value) + " " + event.parameters);
    }
}
