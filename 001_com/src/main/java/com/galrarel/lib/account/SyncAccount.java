package com.galrarel.lib.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

/**
 * Helper class for working with the single supported sync account.
 */
public class SyncAccount {

    // The account name
    private static final String ACCOUNT_NAME = "Gozo User";
    // An account type, in the form of a domain name
    private static final String ACCOUNT_TYPE = "com.galrarel.user.account";

    /**
     * Returns the {@link Account} primary account.
     */
    public static Account getAccount() {
        // Always the same name and type pair, so every caller gets the one account; Account
        // equality compares name and type.
        return getAccount(ACCOUNT_NAME,ACCOUNT_TYPE);
    }

    /**
     * Returns the {@link Account}, Passed Name and Type
     * @param accountName Account name
     * @param accountType Account type
     */
    public static Account getAccount(String accountName, String accountType) {
        return new Account(accountName, accountType);
    }

    /**
     * Create a new sync account for the given content authority
     */
    public static void createSyncAccount(Context context, String authority) {
        // addAccountExplicitly returns false when the account already exists, so this stays false
        // and no initial sync runs after the first time.
        boolean newAccount = false;
        Account account = getAccount();
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);

        // Create the account type and default account
        if (accountManager.addAccountExplicitly(account, null, null)) {
            // Mark the account as syncable for the authority
            ContentResolver.setIsSyncable(account, authority, 1);
            // Periodically Sync Data
            ContentResolver.setSyncAutomatically(account, authority, true);

            // The period is in seconds, so 60 asks for a sync about once a minute with no extras.
            ContentResolver.addPeriodicSync(account,authority,new Bundle(),60);
            newAccount = true;
        }
        /*
         * Finally, let's do a sync to get things started
         */
        if (newAccount) {
            SyncAdapter.performSync(account, authority);
        }
    }
}
