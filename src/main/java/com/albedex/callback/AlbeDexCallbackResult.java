package com.albedex.callback;

/**
 * Single callback action.
 */
public interface AlbeDexCallbackResult {

    /**
     * Callback result.
     * 
     * @param resultCode
     * @param action
     * @param extras
     */
    public void onResult(int resultCode, String action, String[] extras);
}
