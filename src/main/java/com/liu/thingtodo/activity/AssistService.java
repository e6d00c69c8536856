package com.liu.thingtodo.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound by TomatoService and GoodbyePhoneService so that both can go to the foreground under one
 * notification id; its binder hands the service itself back.
 */
public class AssistService extends Service {

    public class AssistBinder extends Binder {
        public AssistService getService() {
            return AssistService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new AssistBinder();
    }
}
