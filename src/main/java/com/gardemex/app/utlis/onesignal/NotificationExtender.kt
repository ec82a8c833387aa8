/*
 * Declares a subclass of OneSignal's NotificationExtenderService that adds no behaviour.
 */
package com.gardemex.app.utlis.onesignal

import com.onesignal.NotificationExtenderService

class NotificationExtender : NotificationExtenderService()
