/*
 * Stand-in for a service of the game plugin welink_game (see HotFixApp), started and bound by the
 * host through its proxy services: it counts the starts it is given and answers binds with a
 * binder that reports that count.
 */
package com.eldanex.hotfix_sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class HotFixService extends Service {
    public int startCount;
    public Intent lastIntent;

    public class LocalBinder extends Binder {
        public HotFixService getService() {
            return HotFixService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startCount++;
        lastIntent = intent;
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        lastIntent = intent;
        return new LocalBinder();
    }
}
