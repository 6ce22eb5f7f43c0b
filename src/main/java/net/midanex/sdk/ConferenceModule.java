package net.midanex.sdk;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

import net.midanex.sdk.event.call.FloorEvent;
import net.midanex.sdk.event.call.ParticipantEvent;
import net.midanex.sdk.event.call.ParticipantsEvent;
import net.midanex.sdk.internal.Preconditions;
import net.midanex.sdk.util.Logger;

/**
 * Conference state for one call: remote participants keyed by id, the local participant, the
 * ordered floor and the all-muted and all-deafened flags. The handle methods change it only while
 * holding the instance lock.
 */
public class ConferenceModule {
	private static final Logger log = Logger.get(Logger.Internal.CONFERENCE);
	@NonNull private final Rtcc rtcc;
	@NonNull private final Call call;
	@NonNull private final Native nativeInterface;
	@NonNull final RecordingModule recordingModule;
	/**
	 * Holds remote participants only. The shown updates never add myself, so a lookup by the local
	 * id returns null.
	 */
	@NonNull final SparseArray<Participant> participants = new SparseArray<>();

	@NonNull Participant myself;
	@Nullable Participant activeSpeaker;

	/**
	 * Always replaced as a whole and never edited in place, so an array already returned by
	 * participants() or carried in an event keeps its contents.
	 */
	@NonNull private Participant[] participantsArray = new Participant[0];
	private boolean isMuted;
	private boolean isDeafened;
	private boolean isPassiveStreamsOnly;
	private boolean isTeardown;

	/**
	 * Each value is passed unchanged to nSendConfControl, so the numbers must match what the
	 * native side expects. The order of the constants does not matter.
	 */
	enum Control {
		HANDUP(36), HANDDOWN(37), MUTEALL(38), UNMUTEALL(39), LOCK(40), UNLOCK(41), MUTE(42), UNMUTE(43), DEAFEN(44), UNDEAFEN(45),
		DEAFENALL(51), UNDEAFENALL(52), KICK(46), LOCK_SPEAKER(53), UNLOCK_SPEAKER(54);
		private final int value;

		Control(int value) {
			this.value = value;
		}
	}

	interface Native {
		Native JNI = new Native() {
			@Override
			public void control(@NonNull Control ctrl) {
				// Conference controls are queued on the call executor. The other two methods call
				// native on the caller's thread.
				Call.Native.JNI.executor().execute(new Runnable() {
					@Override public void run() {
						Jni.nSendConfControl(ctrl.value);
					}
				});
			}

			@Override
			public void passiveStreamsOnly(boolean enable) {
				Jni.nPassiveStreamsOnly(enable);
			}

			@Override
			public void setMirrorMode(boolean mirror) {
				Jni.nSetMirrorMode(mirror);
			}
		};
		void control(@NonNull Control ctrl);
		void passiveStreamsOnly(boolean enable);
		void setMirrorMode(boolean mirror);
	}

	ConferenceModule(@NonNull Rtcc rtcc, @NonNull Call call, @NonNull Native nativeInterface) {
		this.rtcc = rtcc;
		this.call = call;
		this.nativeInterface = nativeInterface;
		recordingModule = new RecordingModule(this.rtcc, this.call, RecordingModule.Native.JNI);
		myself = Participant.createMyself(this.rtcc, this.call, call.type() == Call.Type.CONFERENCE_HOST);
	}

	private boolean ensureNotTeardown() {
		if (isTeardown) {
			log.i("ConferenceModule must not be [teardown]");
			return false;
		}
		return true;
	}

	/**
	 * Gets the actively speaking participant in a conference (does not include self).
	 *
	 * @return The actively speaking participant in a conference.
	 */
	@Nullable
	public Participant activeSpeaker() {
		return activeSpeaker;
	}

	/**
	 * Deafens or undeafens all participants in a conference. Must be conference admin and call must be [active].
	 *
	 * @param deafen	'true' to deafen all participants, 'false' to undeafen all participants
	 */
	public void deafen(boolean deafen) {
		if (log.d()) log.d("deafen(%b)", deafen);
		if (!ensureNotTeardown()) return;
		if (!Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) return;
		if (!Preconditions.enforceCallStatus(log, call, Call.Status.ACTIVE)) return;
		if (!Preconditions.enforceConferenceAdmin(log, this)) return;
		// This only logs; the control is sent either way.
		if (isDeafened == deafen) {
			if (deafen) log.i("Conference is already [deafened]");
			else log.i("Conference is not [deafened]");
		}
		if (deafen) nativeInterface.control(Control.DEAFENALL);
		else nativeInterface.control(Control.UNDEAFENALL);
	}

	void handleFloor(int[] floor) {
		synchronized (this) {
			if (floor == null || floor.length == 0) {
				log.e("Floor invalid");
				return;
			}

			// The floor lists every remote participant plus the local one, so 3 remote
			// participants need 4 ids. Any other length drops the update.
			if (participants.size() + 1 != floor.length) {
				log.e(String.format(Locale.US,
					"Floor length {%d} mismatch with number of participants in conference {%d}",
					floor.length, participants.size() + 1));
				return;
			}

			// Assume the local participant is in the floor array.
			final int id = myself.id;
			// The local id must appear exactly once; the loop fills the remaining floor.length - 1
			// slots in floor order.
			Participant[] pcants = new Participant[floor.length - 1];
			int i = 0;
			for (int thisId : floor) {
				if (thisId == id) continue;
				Participant participant = participants.get(thisId);
				if (participant == null) {
					// An unknown id drops the whole update, leaving the previous floor and active
					// speaker in place.
					log.e("Floor contains an unknown participant id:" + thisId);
					return;
				}
				pcants[i++] = participant;
			}

			participantsArray = pcants;
			// The first remote entry of the floor becomes the active speaker. An empty floor,
			// meaning myself is alone, clears it.
			activeSpeaker = participantsArray.length == 0 ? null : participantsArray[0];
			rtcc.bus.post(new FloorEvent(call, participantsArray));
		}
	}

	void handleParticipant(int id, boolean isMuted, boolean isDeafened, boolean isVideoOn, boolean isScreenOn,
		boolean isFloorLocked, boolean isSpeakerLocked) {
		synchronized (this) {
			Participant participant;
			// myself is checked first because it is not stored in participants.
			if (myself.id() == id) {
				participant = myself;
			} else {
				participant = participants.get(id);
			}

			// Updates for ids not yet known are ignored.
			if (participant == null) {
				return;
			}

			// Keep the stored display name; this update carries no name.
			if (participant.update(participant.displayName, isMuted, isDeafened,
				isVideoOn, isScreenOn, isFloorLocked, isSpeakerLocked)) {
				// Recomputed over myself and every remote participant: true only if all of them
				// are muted or deafened. Video receiving looks at remote participants only.
				boolean isAllMuted = myself.isMuted;
				boolean isAllDeafened = myself.isDeafened;
				boolean isVideoReceiving = false;
				for (int i = 0; i < participants.size(); ++i) {
					Participant pcant = participants.valueAt(i);
					isAllMuted = isAllMuted && pcant.isMuted;
					isAllDeafened = isAllDeafened && pcant.isDeafened;
					isVideoReceiving |= pcant.isSendingVideo();
				}
				this.isMuted = isAllMuted;
				this.isDeafened = isAllDeafened;
				rtcc.bus.post(new ParticipantEvent(call, participant));
				if (call.videoModule.isReceiving() != isVideoReceiving)
					call.videoModule.updateReceivingStatus(isVideoReceiving);
			}
		}
	}

	void handleParticipants(int id, @Nullable Participant[] participants) {
		synchronized (this) {
			if (myself.id == Participant.UNKNOWN_ID) {
				// The local id is unset (-1) until it is filled here.
				myself.id = id;
			}

			if (participants == null || participants.length == 0) return;

			// Sized one below the incoming list because exactly one entry is expected to be the
			// local participant, which is kept out of this array.
			Participant[] callParticipants = new Participant[participants.length - 1];
			int i = 0;
			boolean isMuted = true, isDeafened = true;
			boolean isVideoReceiving = false;
			for (Participant participant : participants) {
				Participant p = this.participants.get(participant.id);
				if (p == null) {
					// myself is never in the map, so its entry always reaches this branch and
					// updates myself instead of being added.
					if (participant.id == myself.id) {
						// Update myself info here with incoming info.
						myself.updateMyself(participant);
						myself.keep = true;
						isMuted = isMuted && myself.isMuted;
						isDeafened = isDeafened && myself.isDeafened;
						continue;
					}
					p = participant;
					p.rtcc = rtcc;
					p.call = call;
					p.keep = true;
					this.participants.append(p.id, p);
					callParticipants[i++] = p;
					isMuted = isMuted && p.isMuted;
					isDeafened = isDeafened && p.isDeafened;
					isVideoReceiving |= p.isSendingVideo();
				} else {
					p.update(participant);
					p.keep = true;
					callParticipants[i++] = p;
					isMuted = isMuted && p.isMuted;
					isDeafened = isDeafened && p.isDeafened;
					isVideoReceiving |= p.isSendingVideo();
				}
			}

			// Remove everyone who is not [keep].
			for (int index = 0; index < this.participants.size();) {
				Participant p = this.participants.valueAt(index);
				if (p.keep == false) {
					log.d("Removing participant id:%d uid:%s", p.id, p.uid());
					p.teardown();
					this.participants.remove(p.id);
					call.frameFetcher.videoFrameCache.remove(p.id);
				} else {
					// Reset so the next list has to mark this participant again.
					p.keep = false;
					++index;
				}
			}

			this.participantsArray = callParticipants;
			this.activeSpeaker = this.participantsArray.length == 0 ? null : this.participantsArray[0];
			this.isMuted = isMuted;
			this.isDeafened = isDeafened;

			rtcc.bus.post(new ParticipantsEvent(call, participantsArray));
			if (call.videoModule.isReceiving() != isVideoReceiving)
				call.videoModule.updateReceivingStatus(isVideoReceiving);
		}
	}

	/**
	 * Returns 'true' if all participants in a conference are deafened. Otherwise 'false'.
	 *
	 * @return 'true' if all participants in a conference are deafened. Otherwise 'false'.
	 */
	public boolean isDeafened() {
		return isDeafened;
	}

	/**
	 * Returns 'true' if all participants in a conference are muted. Otherwise 'false'.
	 *
	 * @return 'true' if all participants in a conference are muted. Otherwise 'false'.
	 */
	public boolean isMuted() {
		return isMuted;
	}

	/**
	 * Returns 'true' if passive streams only mode was set on this client. Otherwise 'false'. Default is 'false'.
	 *
	 * @return 'true' if passive streams only mode was set on this client. Otherwise 'false'.
	 */
	public boolean isPassiveStreamsOnly() {
		return isPassiveStreamsOnly;
	}

	/**
	 * Mutes or unmutes all participants in a conference. Must be conference admin and call must be [active].
	 *
	 * @param mute	'true' to mute all participants, 'false' to unmute all participants
	 */
	public void mute(boolean mute) {
		if (log.d()) log.d("mute(%b)", mute);
		if (!ensureNotTeardown()) return;
		if (!Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) return;
		if (!Preconditions.enforceCallStatus(log, call, Call.Status.ACTIVE)) return;
		if (!Preconditions.enforceConferenceAdmin(log, this)) return;
		if (isMuted == mute) {
			if (mute) log.i("Conference is already [muted]");
			else log.i("Conference is not [muted]");
		}
		if (mute) nativeInterface.control(Control.MUTEALL);
		else nativeInterface.control(Control.UNMUTEALL);
	}

	/**
	 * Gets the {@link Participant} representing self in a conference.
	 *
	 * @return The {@link Participant} representing self in a conference.
	 */
	@NonNull
	public Participant myself() {
		return myself;
	}

	/**
	 * Gets a participant in a conference by id.
	 *
	 * @return The {@link Participant} whose id is the specified id, 'null' if no participant found for specified id.
	 */
	@Nullable
	public Participant participant(int id) {
		return participants.get(id);
	}

	/**
	 * Gets the participants in a conference (does not include self).
	 *
	 * @return The participants in a conference (does not include self).
	 */
	@NonNull
	public Participant[] participants() {
		return participantsArray;
	}

	/**
	 * Enables or disables passive streams only mode on this client. Default is 'false'.
	 *
	 * @param passiveStreams	'true' to enable passive streams only mode, 'false' to disable it
	 */
	public void passiveStreamsOnly(boolean passiveStreams) {
		if (log.d()) log.d("passiveStreamsOnly(%b)", passiveStreams);
		if (!ensureNotTeardown()) return;
		if (!Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) return;
		if (!Preconditions.enforceCallStatus(log, call, Call.Status.ACTIVE)) return;
		isPassiveStreamsOnly = passiveStreams;
		nativeInterface.passiveStreamsOnly(passiveStreams);
	}

	/**
	 * Gets the recording module for controlling conference recordings.
	 *
	 * @return The recording module for controlling conference recordings.
	 */
	@NonNull
	public RecordingModule recording() {
		return recordingModule;
	}

	/**
	 * The {@link Rtcc} instance.
	 *
	 * @return The {@link Rtcc} instance.
	 */
	@NonNull
	public Rtcc rtcc() {
		return rtcc;
	}

	/**
	 * Sets the mirror mode of the video.
	 *
	 * @param mirror	'true' to mirror the video, 'false' otherwise.
	 */
	public void setMirrorMode(boolean mirror) {
		if (log.d()) log.d("setMirrorMode(%b)", mirror);
		nativeInterface.setMirrorMode(mirror);
	}

	void teardown() {
		// Set first so public calls made during or after teardown are refused.
		isTeardown = true;
		recordingModule.teardown();
		for (int i = 0; i < participants.size(); ++i) {
			Participant participant = participants.valueAt(i);
			participant.teardown();
		}
		participants.clear();
		if (activeSpeaker != null) {
			activeSpeaker = null;
		}
	}
}
