package net.midanex.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

/**
 * A module which provide access to stats (Call, media, etc...)
 */
public class StatsModule {

    /**
     * The instance of RTCC
     */
    @NonNull
    private final Rtcc rtcc;
    /**
     * The native implementation
     */
    @NonNull
    private final Native nativeInterface;

    /**
     * A module which provide access to stats (Call, media, etc...)
     */
    public StatsModule(@NonNull final Rtcc rtcc, @NonNull final Native nativeInterface) {
        // Any Native implementation can be supplied. Native.JNI is the one defined in this file.
        this.rtcc = rtcc;
        this.nativeInterface = nativeInterface;
    }

    /**
     * @return ByteBuffer containing a dump of all RTCC stats
     */
    public ByteBuffer dump() {
        // Each call goes to the native layer, and nothing is cached here.
        return nativeInterface.dump();
    }

    /**
     * @return all stats that have been recorded so far
     */
    public Call.StatsHistory dumpHistory() {
        return nativeInterface.dumpHistory();
    }

    /**
     * @return the latency to the network in [ms]
     */
    public int networkLatency() {
        return nativeInterface.networkLatency();
    }

    /**
     * @return the name of the real time platform used for the network
     */
    @Nullable
    public String realTimePlatformName() {
        return nativeInterface.realTimePlatformName();
    }

    /**
     * @return the instance of RTCC which created this module
     */
    @NonNull
    public Rtcc rtcc() {
        return rtcc;
    }

    /**
     * @param call the instance of call to dump stats for
     * @return the stats of the given call
     */
    @NonNull
    public Call.Stats stats(@NonNull final Call call) {
        return nativeInterface.callStats(call);
    }

    /**
     * Abstraction over native calls
     */
    public interface Native {

        /**
         * The native implementation to use
         */
        Native JNI = new Native() {
            @NonNull
            @Override
            public Call.Stats callStats(@NonNull final Call call) {
                // Per-call stats come from the Call object itself rather than from a Jni stats
                // call.
                return call.stats();
            }

            @Override
            public ByteBuffer dump() {
                return Jni.nDumpStats();
            }

            @Override
            public Call.StatsHistory dumpHistory() {
                return Jni.nDumpStatsHistory();
            }

            @Override
            public int networkLatency() {
                // The native value is in microseconds. toMillis truncates, so 1999 µs reports 1
                // ms, and the result is then narrowed to int.
                return (int) TimeUnit.MICROSECONDS.toMillis(Jni.nGetNetworkLatency());
            }

            @Override
            public String realTimePlatformName() {
                return Jni.nGetRealtimePlatformName();
            }
        };

        @NonNull
        Call.Stats callStats(@NonNull Call call);

        ByteBuffer dump();

        Call.StatsHistory dumpHistory();

        int networkLatency();

        String realTimePlatformName();
    }
}
