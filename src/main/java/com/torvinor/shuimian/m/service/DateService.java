package com.torvinor.shuimian.m.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started-only service: onBind always throws UnsupportedOperationException, so any bind attempt
 * fails.
 */
public class DateService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
