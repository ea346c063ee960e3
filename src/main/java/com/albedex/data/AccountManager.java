/*
 * Static store of the saved account list and the current account. initAccountManager must run
 * first because it creates the configuration that every setter writes to. The list is kept
 * encrypted both in BillingConfiguration and in AccountFile, and init makes the two copies agree.
 * Each mutating method builds or changes a list, assigns it to accountList and saves it through
 * saveAll. New or updated accounts are placed first, so list order runs from most recent to least
 * recent.
 */
package com.albedex.data;

import android.content.Context;
import android.text.TextUtils;

import com.albedex.utils.BillingConfiguration;

/**
 * Account manager.
 * 
 */
public class AccountManager {

    /** Save account list max */
    private static final int SAVE_MAX = Integer.MAX_VALUE;

    /** Current account */
    private static Account currentAccount;

    /** Account list */
    private static AccountList accountList;

    /** Configuration */
    private static BillingConfiguration configuration;

    /**
     * Init account manager
     * 
     * @param context
     */
    public static void initAccountManager(Context context) {
        configuration = new BillingConfiguration(context);

        AccountFile accountFile = new AccountFile();

        // All account list
        String jsonString = configuration.getAccount();
        // The configuration copy wins: if it is empty the file copy is used and written back,
        // otherwise the file is overwritten with it, so both stores end equal.
        if (TextUtils.isEmpty(jsonString)) {
            jsonString = accountFile.getAccount();

            if (!TextUtils.isEmpty(jsonString)) {
                configuration.setAccount(jsonString);
            }

        } else {
            accountFile.setAccount(jsonString);
        }

        // init all
        accountList = new AccountList();

        // decrypt

        try {
            // A decrypt or parse failure is swallowed and leaves the empty list created above.
            if (!TextUtils.isEmpty(jsonString)) {
                accountList = new AccountList(AccountAes.decrypt(jsonString));
            }
        } catch (Exception e) {
        }

        // Current account
        try {
            // The current account is read on its own, so a failure here leaves currentAccount as
            // it was (null on a first init) without touching the list.
            jsonString = configuration.getCurrentAccount();

            if (!TextUtils.isEmpty(jsonString)) {
                currentAccount = new Account(AccountAes.decrypt(jsonString));
            }
        } catch (Exception e) {
        }

        // Maps legacy numeric types "0", "1" and "2" to the type constants; other values pass
        // through unchanged. The result is kept in memory only until the next saveAll.
        for (Account account : accountList.getAll()) {
            update(account);
        }

        if (currentAccount != null) {
            update(currentAccount);
        }
    }

    /**
     * Compares with equals on getType, so a null type would throw; values built by Account default
     * to "".
     */
    private static void update(Account account) {
        if (account.getType().equals("0")) {
            account.setType(Account.TYPE_COMMON);

        } else if (account.getType().equals("1")) {
            account.setType(Account.TYPE_RANDOM);

        } else if (account.getType().equals("2")) {
            account.setType(Account.TYPE_MOBILE);
        }
    }

    /**
     * Get current user
     * 
     * @return Account
     */
    public static Account getCurrentAccount() {
        return currentAccount;
    }

    /**
     * Set current user
     * 
     * @param newAccount
     */
    public static void setCurrentAccount(Account newAccount) {
        currentAccount = newAccount;

        // newAccount must not be null; its toString JSON is encrypted and stored as the current
        // account.
        String jsonString = AccountAes.encrypt(newAccount.toString());

        configuration.setCurrentAccount(jsonString);
    }

    public static void clearCurrentAccount() {
        currentAccount = null;

        configuration.setCurrentAccount("");
    }

    /**
     * Get account List
     * 
     * @return Account List
     */
    public static AccountList getAccountList() {
        return accountList;
    }

    /**
     * Set account
     * 
     * Set current account as first list item.
     * 
     */
    public static void setAccount(Account newAccount) {

        // An account with an empty name is neither saved nor made current.
        if (TextUtils.isEmpty(newAccount.account)) {
            // not save
            return;
        }

        AccountList tempAccountList = getAccountList();
        AccountList newList = new AccountList();

        // Check exist
        Account oldAccount = null;
        // Matches by aid, not by name, and drops every entry with that aid. Example: [A aid 1, B
        // aid 2] with B' aid 2 gives newList [A] and oldAccount B, and after addFirst the list is
        // [B', A].
        for (Account account : tempAccountList.getAll()) {

            if (account.getAid() != newAccount.getAid()) {
                newList.add(account);

            } else {
                oldAccount = account;
            }
        }

        // An empty type takes the replaced entry's type, or TYPE_COMMON when the aid is new.
        if (newAccount.getType().length() == 0) {
            if (oldAccount != null) {
                newAccount.setType(oldAccount.getType());

            } else {
                newAccount.setType(Account.TYPE_COMMON);
            }
        }

        setCurrentAccount(newAccount);

        newList.addFirst(newAccount);

        // Scans from the end and removes the last non-random account; the new account sits at
        // index 0, so it is removed only if no other non-random account exists.
        if (newList.length() >= SAVE_MAX) {

            // Remove other type account

            for (int i = newList.length() - 1; i >= 0; i--) {
                Account account = newList.getAll().get(i);

                if (!account.getType().equals(Account.TYPE_RANDOM)) {

                    newList.remove(account);
                    break;
                }
            }
        }

        accountList = newList;

        saveAll(newList);
    }

    /**
     * 获取最新的随机账号
     * 
     * @return Account
     */
    public static Account getRandomAccount() {
        AccountList tempAccountList = getAccountList();

        Account retAccount = null;

        for (Account account : tempAccountList.getAll()) {

            // Returns the first random account in list order, which is the most recently stored
            // one; returns null if there is none.
            if (account.getType().equals(Account.TYPE_RANDOM)) {
                retAccount = account;
                break;
            }
        }

        return retAccount;
    }

    /**
     * Set random account
     * 
     * @param newAccount
     */
    public static void setRandomAccount(Account newAccount) {

        // Every existing random entry is dropped below, so the list keeps only this random
        // account.
        newAccount.setType(Account.TYPE_RANDOM);

        setCurrentAccount(newAccount);

        AccountList tempAccountList = getAccountList();
        AccountList newList = new AccountList();

        for (Account account : tempAccountList.getAll()) {

            if (!account.getType().equals(Account.TYPE_RANDOM)) {
                newList.add(account);
            }
        }

        newList.addFirst(newAccount);

        if (newList.length() >= SAVE_MAX) {

            // Remove other type account

            for (int i = newList.length() - 1; i >= 0; i--) {
                Account account = newList.getAll().get(i);

                if (!account.getType().equals(Account.TYPE_RANDOM)) {

                    newList.remove(account);
                    break;
                }
            }
        }

        accountList = newList;

        saveAll(newList);
    }

    /**
     * Set bind account
     * 
     * @param newAccount
     */
    public static void setBindAccount(Account newAccount) {

        newAccount.setType(Account.TYPE_COMMON);

        setCurrentAccount(newAccount);

        // Works on the live list, not a copy: the first entry is assumed to be the account being
        // bound and is replaced in place.
        AccountList newList = getAccountList();

        // Remove first for to update state
        newList.removeFirst();

        newList.addFirst(newAccount);

        accountList = newList;

        saveAll(newList);
    }

    /**
     * Remove single account.
     * 
     * @param newAccount
     */
    public static void removeAccount(Account newAccount) {

        AccountList tempAccountList = getAccountList();
        AccountList newList = new AccountList();

        for (Account account : tempAccountList.getAll()) {

            // Matches by name ignoring case, unlike setAccount's aid match, and removes all
            // matches; the current account is not cleared.
            if (!account.getAccount().equalsIgnoreCase(newAccount.getAccount())) {
                newList.add(account);
            }
        }

        accountList = newList;

        saveAll(newList);
    }

    /**
     * Save account list
     * 
     * @param accountList
     */
    private static void saveAll(AccountList accountList) {

        // The same encrypted string goes to both stores, so initAccountManager later finds them
        // equal.
        String jsonString = AccountAes.encrypt(accountList.toString());

        configuration.setAccount(jsonString);

        AccountFile accountFile = new AccountFile();
        accountFile.setAccount(jsonString);

    }
}
