/*
 * Plays a bundled ringtone once each time the service is started. The player is created in
 * onCreate, started in onStartCommand, and stopped and released when the service is destroyed.
 * START_NOT_STICKY keeps the system from restarting the service after a kill.
 */
package com.cydetia.driver.utils;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.cydetia.driver.R;

public class SoundService extends Service {
    MediaPlayer player;

    public SoundService() {
    }

    @Override
    public void onCreate() {
        player = MediaPlayer.create(this, R.raw.gozo_ringtone);
        player.setLooping(false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        player.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        player.stop();
        player.release();
        stopSelf();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
