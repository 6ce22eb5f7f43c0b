/*
 * Process-wide singleton that puts an app behind the device's biometric or screen-lock check and
 * reports the outcome to a DeviceSecurityListener. init must run first: it stores the application
 * context and creates the main-thread executor, BiometricManager and KeyguardManager that later
 * calls read from shared fields. checkBiometricExistence asks the BiometricManager what the device
 * supports. It then either answers the listener at once or calls displayBiometricDialog, which
 * builds a new BiometricPrompt bound to the activity and starts it. checkPatternOrPinExistence
 * separately asks the KeyguardManager whether a lock screen is set.
 */
package com.selvimex.androidutils;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.selvimex.androidutils.localization.LocalizationHelper;

import java.util.concurrent.Executor;

public class DeviceSecurityUtils {

	/**
	 * Created eagerly at class load, so every getInstance caller shares these fields and a later
	 * init replaces them for all of them.
	 */
	private static DeviceSecurityUtils deviceSecurityUtils = new DeviceSecurityUtils();
	public KeyguardManager keyguardManager;
	public BiometricPrompt biometricPrompt;
	public BiometricManager biometricManager;
	Context context;
	Executor executor;

	private DeviceSecurityUtils() {

	}
	public static DeviceSecurityUtils getInstance() {

		return deviceSecurityUtils;
	}

	public void init(FragmentActivity activity){
		// Keeps the Application rather than the activity, so the long-lived singleton holds no
		// finished activity; the prompt title is later looked up through it.
		context = activity.getApplication();
		initBiometric(context);
		initKeyGaurd(context);
	}

	public void initBiometric(Context context){
		if(context != null) {
			executor = ContextCompat.getMainExecutor(context);
			biometricManager = BiometricManager.from(context);
		}

	}

	public void initKeyGaurd(Context context){
		if(context != null) {
			keyguardManager =
					(KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		}
	}

	/**
	 * Does nothing when activity is null or init never set biometricManager. A usable sensor leads
	 * to the prompt when isEnableBioMetric is true, otherwise to an immediate success with code
	 * -1; statuses outside the four cases reach no listener method.
	 */
	public void checkBiometricExistence(FragmentActivity activity, boolean isEnableBioMetric, DeviceSecurityListener deviceSecurityListener){
		if(activity != null && biometricManager != null) {
			switch (biometricManager.canAuthenticate()) {
				case BiometricManager.BIOMETRIC_SUCCESS:
					if (isEnableBioMetric) {
						Log.d("CC#","The device can work with biometric authentication");
						displayBiometricDialog(activity, deviceSecurityListener);
					}else {
						Log.d("CC#","The system defined security enabled for the application.");
						deviceSecurityListener.onAuthenticationSuccess(true,-1, null);
					}
					break;
				// The prompt is still shown here because DEVICE_CREDENTIAL is allowed, letting the
				// screen-lock credential stand in for the missing biometric.
				case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
					Log.d("CC#","The user hasn\u2019t associated any biometric credentials in the device yet.");
					if (isEnableBioMetric) {
					   displayBiometricDialog(activity, deviceSecurityListener);
					}else {
					    deviceSecurityListener.onBiometricError(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED);
					}
					break;
				case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
					deviceSecurityListener.onBiometricError(BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE);
					break;
				case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
					deviceSecurityListener.onBiometricError(BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE);
					break;
			}
		}
	}

	/*
	Prompts user with the biometric dialog.
	@param activity
	@param deviceSecurityListener receives the authentication result
	 */
	public void displayBiometricDialog(FragmentActivity activity, final DeviceSecurityListener deviceSecurityListener){
		if(activity != null) {
			// Either a weak biometric or the device credential is accepted, so the builder needs
			// no negative button; init must have run, since the context field is read here.
			BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
					.setTitle(LocalizationHelper.getInstance().getLocaleString(context,
							context.getResources().getString(R.string.locale_fingerprint_login),
							context.getResources().getString(R.string.fingerprint_login), null))
					.setAllowedAuthenticators(
							BiometricManager.Authenticators.BIOMETRIC_WEAK | BiometricManager.Authenticators.DEVICE_CREDENTIAL)
					.build();
			// Must precede authenticate: it replaces the biometricPrompt field with one wired to
			// this listener.
			validateBiometricLock(activity, deviceSecurityListener);
			biometricPrompt.authenticate(promptInfo);
		}
	}

	private void validateBiometricLock(FragmentActivity activity, final DeviceSecurityListener securityListener) {
		if(activity != null && executor != null) {
			// Results map onto onAuthenticationSuccess: success gives (true, -1, null), an error
			// gives (false, errorCode, errString), and each rejected attempt gives (false, -1,
			// null) while the prompt stays open, so one prompt can report false before true.
			biometricPrompt = new BiometricPrompt(activity,
					executor, new BiometricPrompt.AuthenticationCallback() {
				@Override
				public void onAuthenticationError(int errorCode,
												  @NonNull CharSequence errString) {
					super.onAuthenticationError(errorCode, errString);
					securityListener.onAuthenticationSuccess(false, errorCode, errString);
					Log.d("CC# ", "error..!" + errString+" - "+errorCode);
				}
				@Override
				public void onAuthenticationSucceeded(
						@NonNull BiometricPrompt.AuthenticationResult result) {
					securityListener.onAuthenticationSuccess(true,-1, null);
					super.onAuthenticationSucceeded(result);
					Log.d("CC# ", "success..!!!!!");
				}
				@Override
				public void onAuthenticationFailed() {
					super.onAuthenticationFailed();
					securityListener.onAuthenticationSuccess(false,-1, null);
					Log.d("CC# ", "!!failed..:(");
				}
			});
			final BiometricPrompt prompt = biometricPrompt;
			activity.getLifecycle().addObserver(new LifecycleEventObserver() {
				@Override
				public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
					// Clears the field when the activity is destroyed, unless a newer prompt
					// already replaced it, so a prompt made for a later activity survives.
					if (event == Lifecycle.Event.ON_DESTROY && biometricPrompt == prompt) {
						biometricPrompt = null;
					}
				}
			});
		}
	}


	public boolean checkPatternOrPinExistence() {
		if(keyguardManager != null) {
			// API 23 and later use isDeviceSecure, earlier versions isKeyguardSecure; without init
			// keyguardManager is null and the result is false.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (keyguardManager.isDeviceSecure()) {
					return true;
				}
			} else {
				if (keyguardManager.isKeyguardSecure()) {
					return true;
				}
			}
		}
		return false;
	}
}
