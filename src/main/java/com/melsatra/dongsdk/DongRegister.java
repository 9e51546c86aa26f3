/*
 * Thin wrapper over DongRegisterBase for account lookup, SMS verification and password setting. It
 * builds the account user name itself before setting the secret.
 */
package com.melsatra.dongsdk;

class DongRegister {
    private DongRegisterBase mRegister;

    DongRegister(DongCallback.DongRegisterCallback cb) {
        mRegister = new DongRegisterBase(cb);
    }

    public void setSink(DongCallback.DongRegisterCallback cb){
        mRegister.setSink(cb);
    }

    /**
     * Calls destroy when the object is finalized, after the superclass finalizer. A Throwable from
     * the superclass is printed and does not stop destroy.
     */
    protected void finalize() {
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        destroy();
    }

    public void destroy() {
        mRegister.destroy();
    }

    int queryUser(String user) {
        return mRegister.queryUser(user);
    }

    int smsAuth(String userName, String authCode) {
        return mRegister.smsAuth(userName, authCode);
    }

    /**
     * The user name is "dd" followed by userId, so userId "42" gives "dd42", and userId is also
     * passed on as the account.
     */
    int setSecret(String password,String userId) {
        String userName = "dd";
        return mRegister.setSecret(userName + userId, password, userId);
    }
}
