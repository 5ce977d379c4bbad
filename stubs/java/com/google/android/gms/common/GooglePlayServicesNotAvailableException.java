// Stand-in for Google Play services' GooglePlayServicesNotAvailableException (com.google.android.gms:play-services-basement, not on Maven Central).
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
