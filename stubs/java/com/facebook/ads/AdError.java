package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK's load error: the stand-in ads only ever fail
 * with "no fill".
 */
public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;

    private final int mErrorCode;
    private final String mErrorMessage;

    public AdError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public String toString() {
        return mErrorCode + " " + mErrorMessage;
    }
}
