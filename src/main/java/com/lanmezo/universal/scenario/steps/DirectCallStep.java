/*
 * Places a direct call by sending a request to a callee over the data channel, then accepts the
 * call when it rings. The request is the client info as JSON behind a text prefix. Incoming
 * payloads are compared with accept and decline markers, and a decline interrupts the step.
 */
package com.lanmezo.universal.scenario.steps;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.internal.model.ClientInfo;
import com.lanmezo.universal.model.Session;

import java.util.Arrays;

import net.midanex.sdk.event.Event;
import net.midanex.sdk.event.call.StatusEvent;
import net.midanex.sdk.event.datachannel.DataChannelOutOfBandEvent;

public class DirectCallStep extends CallStep {

	private static final String TAG = "DirectCallStep";

	private static final String PREFIX_DIRECT_REQUEST = "@DIRECT_REQUEST@";
	private static final byte[] PREFIX_DIRECT_ACCEPT = "@DIRECT_ACCEPT@".getBytes();
	private static final byte[] PREFIX_DIRECT_DECLINE = "@DIRECT_DECLINE@".getBytes();

	@NonNull private final String uid;

	private DirectCallStep(@NonNull Session session, @NonNull String uid) {
		super(session);
		this.uid = uid;
	}

	@Nullable public static DirectCallStep with(@NonNull Session session) {
		// The callee is the config's calleeId, falling back to its uid; null is returned when both
		// are empty.
		String calleeId = session.config.calleeId();
		if (TextUtils.isEmpty(calleeId)) {
			calleeId = session.config.uid();
		}

		if (TextUtils.isEmpty(calleeId)) {
			return null;
		}

		return new DirectCallStep(session, calleeId);
	}

	@Override protected void execute() {
		Log.d(TAG, "execute() called");
		final ClientInfo info = new ClientInfo(Universal.context(), session());
		sendDataChannel(uid, PREFIX_DIRECT_REQUEST + info.toJson());
	}

	@Override
	@Event public void onCallStatusEvent(@NonNull StatusEvent event) {
		super.onCallStatusEvent(event);

		switch (event.status()) {
			case RINGING:
				// Runs after the base handling, and accepts any call that reaches RINGING while
				// this step listens.
				accept(event.call());
				break;
			default:
				// nothing.
		}
	}

	@Override protected void onDataChannelMessage(@NonNull DataChannelOutOfBandEvent event) {
		super.onDataChannelMessage(event);

		final byte[] message = event.payload();

		// The whole payload is compared, so a marker with extra bytes matches neither branch and
		// is ignored.
		if (Arrays.equals(message, PREFIX_DIRECT_ACCEPT)) {
			// no action.
		} else if (Arrays.equals(message, PREFIX_DIRECT_DECLINE)) {
			Universal.logger().i("Remote user declined direct call");
			interrupt();
		}
	}

}
