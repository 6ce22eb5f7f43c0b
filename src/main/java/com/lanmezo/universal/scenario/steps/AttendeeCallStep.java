/*
 * Joins a meeting point as attendee using the session's mpi value, and places the call once the
 * meeting point reports an ACCEPT request; a meeting-point error interrupts the step.
 */
package com.lanmezo.universal.scenario.steps;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.model.Session;

import net.midanex.sdk.event.Event;
import net.midanex.sdk.event.meetingpoint.ErrorEvent;
import net.midanex.sdk.event.meetingpoint.RequestEvent;

public class AttendeeCallStep extends CallStep {

	private static final String TAG = "AttendeeCallStep";
	@NonNull private final String mpid;

	private AttendeeCallStep(@NonNull Session session, @NonNull String mpid) {
		super(session);
		this.mpid = mpid;
	}

	/**
	 * Returns null when the config has no mpi, since no attendee step can be built without it.
	 */
	@Nullable static AttendeeCallStep with(@NonNull Session session) {
		final String mpid = session.config.mpi();
		if (mpid == null) {
			return null;
		}

		return new AttendeeCallStep(session, mpid);
	}

	@Override protected void execute() {
		Log.d(TAG, "execute() called");
		rtcc.meetingPoint().asAttendee(mpid).join();
	}

	@Event public void onMeetingPointErrorEvent(@NonNull ErrorEvent event) {
		Universal.logger().e("onMeetingPointErrorEvent");
		interrupt();
	}

	@Event public void onMeetingPointRequestEvent(@NonNull RequestEvent event) {
		// Only ACCEPT leads to a call; every other request type is ignored.
		switch (event.type()) {
			case ACCEPT:
				call(event.meetingPoint());
				break;
			default:
				// nothing;
		}
	}

}
