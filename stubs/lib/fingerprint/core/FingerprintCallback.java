// Stand-in for the fingerprint helper library (not served): what FingerprintHelper tells its owner.
package lib.fingerprint.core;

import android.hardware.fingerprint.FingerprintManager;

public interface FingerprintCallback {
    void onAuthenticated(FingerprintManager.CryptoObject cryptoObject);

    void onError(int errMsgId, String errString);

    void onAuthenticationFailed();

    void onHardwareUnavailable();

    void onNoFingerprintsEnrolled();
}
