/*
 * Holds a single value tagged with an int request code, so one screen can pass data to another
 * without putting it in an Intent. The static holder creates the instance up front and builds a
 * new one lazily after destroy has dropped it. getData hands the value back only for the code
 * given in the last setData call.
 */
package com.torrivo.lavasa;

public class IntentResultSingleton<T> {

    private T mData;
    private int mReqCode = 0;

    private IntentResultSingleton() {
        mData = null;
    }

    public void setData(int reqCode, T item) {
        mReqCode = reqCode;
        mData = item;
    }

    public T getData(int requestCode) {
        // For example, after setData(15, x), getData(15) returns x and getData(-1) returns null.
        return requestCode == mReqCode ? mData : null;
    }

    public void destroy() {
        mData = null;
        mReqCode = 0;
        // Anyone still holding the old reference sees a cleared instance, while the next
        // getInstance returns a new one.
        LazyHolder.destroy();
    }

    private static class LazyHolder {
        private static IntentResultSingleton<?> INSTANCE = new IntentResultSingleton<>();

        public static IntentResultSingleton<?> getInstance() {
            if (INSTANCE == null) {
                INSTANCE = new IntentResultSingleton<>();
            }
            return INSTANCE;
        }

        static void destroy() {
            INSTANCE = null;
        }
    }

    public static IntentResultSingleton<?> getInstance() {
        return LazyHolder.getInstance();
    }
}
