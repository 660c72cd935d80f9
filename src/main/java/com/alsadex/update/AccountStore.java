/*
 * Keeps one Account row per code in the current event's database, looks it up by code, and
 * overwrites it in place when it is saved again.
 */
package com.alsadex.update;

import com.alsadex.Application;
import com.alsadex.dao.AccountDao;
import com.alsadex.models.Account;

/**
 * Credentials stored in the current event's database, one account per code (e.g.
 * "account_code_visit").
 */
public class AccountStore extends BaseProvider {

    private static volatile AccountStore instance;

    public static AccountStore getInstance() {
        if (needsInstance(instance)) {
            synchronized (AccountStore.class) {
                if (needsInstance(instance)) {
                    instance = new AccountStore();
                }
            }
        }
        return instance;
    }

    protected AccountStore() {
    }

    private AccountDao getDao() {
        return Application.getInstance().getCurrentSession().getAccountDao();
    }

    /**
     * Null when no account is stored under code.
     */
    public Account getAccount(String code) {
        // greenDAO's unique() returns null when nothing matches and throws when two rows share the
        // code, so the codes are expected to stay distinct.
        return getDao().queryBuilder().where(AccountDao.Properties.Code.eq(code)).unique();
    }

    /**
     * Replaces the account stored under code.
     */
    public void saveAccount(String code, String driver, String login, String password, String badge) {
        // Reusing the stored row keeps its id, so insertOrReplace overwrites that row instead of
        // adding a second one for the same code.
        Account account = getAccount(code);
        if (account == null) {
            account = new Account();
            account.setCode(code);
        }
        // All four values are overwritten, so passing a null badge clears a badge that was stored
        // before.
        account.setDriver(driver);
        account.setLogin(login);
        account.setPassword(password);
        account.setBadge(badge);
        getDao().insertOrReplace(account);
    }
}
