package com.lanmezo.universal;

import com.lanmezo.universal.internal.ui.CallActivity;

import net.midanex.sdk.ShadowJni;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ArTest {

    /**
     * The agent starts AR during the call: this app has no AR module (no ArBridge declared), so
     * the start is ignored and the agent is told why; an AR stop is acknowledged.
     */
    @Test
    public void arStartIsIgnoredAsUnsupportedAndStopIsAcknowledged() throws Exception {
        UniversalTestSupport sdk = UniversalTestSupport.freshSdk();
        sdk.guestInDirectCall(CallActivity.class);
        ShadowJni.Remote.sendsInBand("AR_START:{\"unit\":\"metric\"}".getBytes(StandardCharsets.UTF_8));
        assertTrue(ShadowJni.inBandSent().toString(), sdk.settleUntil(3000,
                () -> ShadowJni.inBandSent().contains("AR_START_IGNORED:{\"reason\":\"unsupported\"}")));
        ShadowJni.Remote.sendsInBand("AR_STOP".getBytes(StandardCharsets.UTF_8));
        assertTrue(ShadowJni.inBandSent().toString(), sdk.settleUntil(3000,
                () -> ShadowJni.inBandSent().contains("AR_STOPPED")));
    }
}
