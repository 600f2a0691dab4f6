/*
 * Plays the bundled ringtone once per start: the player is created in onCreate, started in
 * onStartCommand, and stopped and released in onDestroy.
 */
package com.cydetia.driver.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.cydetia.driver.R;

public class SoundService extends Service {
    MediaPlayer player;
    @Override
    public void onCreate() {
        player = MediaPlayer.create(SoundService.this, R.raw.gozo_ringtone);
        player.setLooping(false); // Play once
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        player.start();
        // START_NOT_STICKY means the system does not recreate the service to replay the sound if
        // it kills the process.
        return START_NOT_STICKY;
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onDestroy() {
        player.stop();
        player.release();
        this.stopSelf();
        super.onDestroy();
    }
}
