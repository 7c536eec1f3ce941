// Stand-in for the fingerprint helper library (not served): listens for a finger through Android's FingerprintManager.
package lib.fingerprint.core;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

public class FingerprintHelper {
    private final FingerprintManager manager;
    private final FingerprintCallback callback;
    private CancellationSignal cancellationSignal;

    private FingerprintHelper(Context context, FingerprintCallback callback) {
        this.manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        this.callback = callback;
    }

    public static FingerprintHelper create(Context context, FingerprintCallback callback) {
        return new FingerprintHelper(context, callback);
    }

    public void startListening() {
        if (manager == null || !manager.isHardwareDetected()) {
            callback.onHardwareUnavailable();
            return;
        }
        if (!manager.hasEnrolledFingerprints()) {
            callback.onNoFingerprintsEnrolled();
            return;
        }
        cancellationSignal = new CancellationSignal();
        manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                callback.onAuthenticated(result.getCryptoObject());
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                callback.onError(errMsgId, String.valueOf(errString));
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthenticationFailed();
            }
        }, null);
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
