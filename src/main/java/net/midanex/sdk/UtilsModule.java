package net.midanex.sdk;

import androidx.annotation.NonNull;

import net.midanex.sdk.util.Logger;

/**
 * Engine settings that are not tied to one module.
 */
public class UtilsModule {
    private static final Logger log = Logger.get(Logger.Internal.ENGINE);

    @NonNull
    private final Native nativeInterface;

    UtilsModule(@NonNull Native nativeInterface) {
        this.nativeInterface = nativeInterface;
    }

    /**
     * Sets after how many seconds without media from the other side a call ends as dead party.
     *
     * @return true if the engine took the value
     */
    public boolean setDeadPartyTimeout(int seconds) {
        log.d("setDeadPartyTimeout(%d)", seconds);
        return nativeInterface.setDeadPartyTimeout(seconds);
    }

    interface Native {
        Native JNI = new Native() {
            @Override
            public boolean setDeadPartyTimeout(int seconds) {
                return Jni.nSetDeadPartyTimeout(seconds);
            }
        };

        boolean setDeadPartyTimeout(int seconds);
    }
}
