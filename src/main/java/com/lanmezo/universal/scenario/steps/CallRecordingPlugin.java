/*
 * Attaches optional recording to a call step. create() picks the real plugin only when the agent
 * has recording enabled, the role is HOST and the use case defines recording media; otherwise it
 * picks a no-op plugin. The real plugin registers for events on bind. When a conference call turns
 * ACTIVE it asks the agent to create a recording, and on success starts conference recording if
 * autoStart is set. A later RecordingEvent reporting active recording tells the agent to start it,
 * and ENDED asks the agent to stop it.
 */
package com.lanmezo.universal.scenario.steps;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.Agent;
import com.lanmezo.universal.agent.CreateRecordingCallback;
import com.lanmezo.universal.agent.Recording;
import com.lanmezo.universal.agent.StartRecordingCallback;
import com.lanmezo.universal.agent.StopRecordingCallback;
import com.lanmezo.universal.agent.Usecase;
import com.lanmezo.universal.model.Config;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.scenario.Step;

import net.midanex.sdk.Call;
import net.midanex.sdk.RecordingModule;
import net.midanex.sdk.Rtcc;
import net.midanex.sdk.event.Event;
import net.midanex.sdk.event.call.RecordingEvent;
import net.midanex.sdk.event.call.StatusEvent;

abstract class CallRecordingPlugin {

	public abstract void onBind(@NonNull Scenario scenario);

	public abstract void onUnbind();

	@NonNull public static CallRecordingPlugin create(@NonNull CallStep callStep) {
		final Agent agent = Universal.agent().get();
		// A null agent counts as recording disabled.
		final boolean recordingEnabled = agent != null && agent.recording();

		final Session session = callStep.session();
		final Config config = session.config();
		final Session.Role role = config != null ? config.role() : null;
		final Usecase.Recording recording = session.usecase.recording();
		final Usecase.Recording.Media media = recording != null ? recording.media() : null;

		// All four checks must pass; for example, a GUEST session with AUDIO media still gets the
		// no-op plugin.
		if (recording != null && role == Session.Role.HOST && media != null && recordingEnabled) {
			return new RealCallRecordingPlugin(callStep, media, recording.autoStart());
		}

		return new NoopCallRecordingPlugin();
	}

	static class NoopCallRecordingPlugin extends CallRecordingPlugin {

		@Override public void onBind(@NonNull Scenario scenario) {
			// Do nothing.
		}

		@Override public void onUnbind() {
			// Do nothing.
		}

	}

	static class RealCallRecordingPlugin extends CallRecordingPlugin implements CreateRecordingCallback, StopRecordingCallback, StartRecordingCallback  {

		@NonNull private final CallStep step;

		@NonNull private final Usecase.Recording.Media media;

		/**
		 * Stays null until onCreateRecordingSuccess stores the agent's recording; the ENDED and
		 * RecordingEvent handlers do nothing while it is null.
		 */
		@Nullable private Recording recording;

		private final boolean autoStart;

		@Override public void onBind(@NonNull Scenario scenario) {
			Universal.register(this);
		}

		@Event public void onCallStatusEvent(@NonNull StatusEvent event) {
			// Non-conference calls are ignored entirely, so only conference calls trigger
			// recording.
			if (!event.call().isConference()) {
				return;
			}
			switch (event.status()) {
				case ACTIVE:
					// if user is host, create a recording.
					Universal.agent().createRecording(step.session(), this);
					break;
				case ENDED:
					if (recording != null)
						Universal.agent().stopRecording(recording, this);
					break;
				default:
					// nothing.
			}
		}

		@Override
		public void onCreateRecordingError(@NonNull CreateRecordingCallback.Error error) {

		}

		@Override
		public void onCreateRecordingSuccess(@NonNull CreateRecordingCallback.Success success) {
			final Call call = Rtcc.instance().call().get();
			// The creation reply is dropped if the call is gone or no longer ACTIVE, or if the
			// step has left ACTIVE in the meantime; in that case no recording is stored.
			if (call == null || call.status()!= Call.Status.ACTIVE || !step.is(Step.State.ACTIVE)) {
				return;
			}

			recording = success.recording();

			RecordingModule.Mode mode = null;
			switch (media) {
				case AUDIO_AND_VIDEO:
					mode = RecordingModule.Mode.AUDIO_AND_VIDEO;
					break;
				case AUDIO:
					mode = RecordingModule.Mode.AUDIO_ONLY;
					break;
				default:
					// Nothing.
			}

			// The recording target is the agent's recording id behind a file scheme prefix.
			final String recordingUri = "file://" + success.recording().id();

			if (autoStart) {
				call.conference().recording().start(recordingUri, mode);
			}
		}

		@Override
		public void onStartRecordingSuccess(@NonNull StartRecordingCallback.Success success) {

		}

		@Override
		public void onStartRecordingError(@NonNull StartRecordingCallback.Error error) {

		}

		@Override
		public void onStopRecordingSuccess(@NonNull StopRecordingCallback.Success success) {

		}

		@Override
		public void onStopRecordingError(@NonNull StopRecordingCallback.Error error) {

		}

		@Event public void onRecordingEvent(@NonNull RecordingEvent event) {
			// Skips events until a recording exists and while it does not yet report started, so
			// the agent is told only when the module says recording is on.
			if (recording == null || recording.isStarted()) {
				return;
			}

			if (event.isRecording()) {
				Universal.agent().startRecording(this.recording, this);
			}
		}

		@Override public void onUnbind() {
			Universal.unregister(this);
		}

		private RealCallRecordingPlugin(@NonNull CallStep step, @NonNull Usecase.Recording.Media media, boolean autoStart) {
			this.step = step;
			this.media = media;
			this.autoStart = autoStart;
		}

	}

}
