package com.galrarel.lib.account;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.RemoteException;

import com.galrarel.lib.components.GLogger;

import java.io.IOException;

import org.json.JSONException;

/**
 * Define a sync adapter for Remote Data.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

    private final ContentResolver resolver;

    /**
     * Set up the sync adapter
     */
    public SyncAdapter(Context context, boolean autoInitialize) {
        // Parallel syncs are off for this constructor.
        this(context, autoInitialize, false);
    }

    /**
     * Set up the sync adapter, optionally allowing parallel syncs
     */
    public SyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        /*
         * Get an instance of the content resolver
         * from the incoming Context
         */
        resolver = context.getContentResolver();
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        GLogger.info("Starting synchronization...");
        try {
            // Failures are logged and counted in syncResult.stats instead of being thrown, so the
            // sync framework sees the outcome through those counters.
            syncData(syncResult);
        } catch (final IOException ex) {
            GLogger.error(ex, "Error synchronizing!");
            syncResult.stats.numIoExceptions++;
        } catch (final JSONException ex) {
            GLogger.error(ex, "Error synchronizing!");
            syncResult.stats.numParseExceptions++;
        } catch (final RemoteException | OperationApplicationException ex) {
            GLogger.error(ex, "Error synchronizing!");
            syncResult.stats.numAuthExceptions++;
        }
        GLogger.info("Finished synchronization!");
    }

    /**
     * Overloaded function of performSync
     * @param authority Authority to sync
     */
    public static void performSync(String authority){
        // Uses the single fixed account from SyncAccount.
        performSync(SyncAccount.getAccount(), authority);
    }

    /**
     * Manually trigger a sync to Server
     *
     * @param account The account associates with current app
     * @param authority The authority to be synced
     */
    public static void performSync(Account account,String authority) {
        Bundle bundle = new Bundle();
        // A manual request ignores the auto-sync setting and backoff, and an expedited one is
        // scheduled ahead of queued syncs.
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        // Only queues the request; onPerformSync runs later on the adapter's own thread.
        ContentResolver.requestSync(account, authority, bundle);
    }


    /**
     * Synchronizes the data; currently does nothing.
     *
     * @param syncResult used to record synchronization stats.
     */
    private void syncData(SyncResult syncResult)
            throws IOException, JSONException, RemoteException,
            OperationApplicationException {
    }
}
