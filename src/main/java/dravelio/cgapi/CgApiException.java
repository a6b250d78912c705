/*
 * Exception carrying a numeric error code and a string resource id for its localized name, built
 * either from explicit values or from a CgApiResponse. The message is resolved from that resource
 * when the exception is created.
 */
package dravelio.cgapi;

import android.content.Context;

public class CgApiException extends Exception {

    private int mErrorCode;
    private int mLocalizedNameRes;
    private Context mContext;

    public CgApiException(Context context, int errorCode, int localizedNameRes) {
        super(context.getResources().getString(localizedNameRes));
        this.mContext = context;
        this.mErrorCode = errorCode;
        this.mLocalizedNameRes = localizedNameRes;
    }

    public CgApiException(Context context, CgApiResponse response) {
        super(context.getResources().getString(response.getDescriptionResId()));
        this.mContext = context;
        this.mErrorCode = response.getCode();
        this.mLocalizedNameRes = response.getDescriptionResId();
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Looks the name up again through the stored context on each call.
     */
    public String getErrorName() {
        return mContext.getResources().getString(mLocalizedNameRes);
    }

    public Context getExceptionContext() {
        return mContext;
    }
}
