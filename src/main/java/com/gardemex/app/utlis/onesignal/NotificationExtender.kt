package com.gardemex.app.utlis.onesignal

import d.q.b0

class NotificationExtender : b0()
