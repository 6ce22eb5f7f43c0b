package com.selvimex.androidutils;

/**
 * Receives the outcome of DeviceSecurityUtils: every prompt result goes to onAuthenticationSuccess
 * (isSuccess tells success from failure, errCode/errString carry the prompt's error, -1/null when
 * none); a device that cannot authenticate reports its BiometricManager status to onBiometricError.
 */
public interface DeviceSecurityListener {

	void onAuthenticationSuccess(boolean isSuccess, int errCode, CharSequence errString);

	void onBiometricError(int errCode);
}
