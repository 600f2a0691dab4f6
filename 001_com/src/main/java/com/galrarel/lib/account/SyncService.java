package com.galrarel.lib.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service bound by the sync framework to expose the
 * {@link SyncAdapter} that performs synchronization.
 */
public class SyncService extends Service{
    /**
     * Lock object to prevent race conditions while instantiating
     * {@link #syncAdapter} object.
     */
    private static final Object LOCK = new Object();
    private static SyncAdapter syncAdapter;

    /**
     * {@inheritDoc}
     */
    @Override
    public IBinder onBind(Intent intent) {

        /*
        * Get the object that allows external processes
        * to call onPerformSync().  The object is created
        * in the base class code when the SyncAdapter
        * constructors call super()
        */
        return syncAdapter.getSyncAdapterBinder();
    }

    @Override
    public void onCreate() {
        /*
         * Creates sync adapter
         */
        synchronized (LOCK) {
            // Android calls onCreate before onBind, so syncAdapter is set by the time onBind reads
            // it. The adapter is built with autoInitialize false.
            syncAdapter = new SyncAdapter(SyncService.this, false);
        }
    }
}
