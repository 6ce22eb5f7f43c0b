package net.midanex.sdk;

import androidx.annotation.CheckResult;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Size;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.midanex.sdk.event.datachannel.DataChannelAckEvent;
import net.midanex.sdk.event.datachannel.DataChannelInBandEvent;
import net.midanex.sdk.event.datachannel.DataChannelOutOfBandEvent;
import net.midanex.sdk.internal.Preconditions;
import net.midanex.sdk.internal.RtccExceptions;
import net.midanex.sdk.util.Input;
import net.midanex.sdk.util.Logger;
import net.midanex.sdk.util.Utils;

/**
 * Sends and receives data-channel messages. Bad arguments throw; a wrong SDK, user or call state
 * returns false without sending.
 */
public class DataChannelModule {
	/**
	 * Limit in bytes after String encoding, not in characters.
	 */
	public static final int MAX_SIZE_DATA_CHANNEL = 1536;
	private static final Logger log = Logger.get(Logger.Internal.DATA_CHANNEL);

	@NonNull private final Rtcc rtcc;
	@NonNull private final Native nativeInterface;
	@NonNull private static final byte[] EMPTY_ARRAY = new byte[0];

	interface Native {
		Native JNI = new Native() {
			// One thread serves all four operations, so acks and messages reach native in the
			// order they were called.
			private final ExecutorService executorService = Executors.newSingleThreadExecutor();

			@Override
			public boolean ack(final String uid, final int id, final int flag) {
				executorService.execute(new Runnable() {
					@Override
					public void run() {
						Jni.nDataChannelAck(uid, id, flag);
					}
				});
				// true means queued, not delivered; a native failure is not reported back here.
				return true;
			}

			@Override
			public boolean send(final byte[] payload, final int id, final String uid) {
				executorService.execute(new Runnable() {
					@Override
					public void run() {
						Jni.nDataChannelSendOutOfBand(payload, id, uid);
					}
				});
				return true;
			}

			@Override
			public boolean sendInBand(final byte[] payload) {
				executorService.execute(new Runnable() {
					@Override
					public void run() {
						Jni.nDataChannelSendInBand(payload);
					}
				});
				return true;
			}

			@Override
			public boolean send(final byte[] payload, final int id, final String[] uids) {
				executorService.execute(new Runnable() {
					@Override
					public void run() {
						Jni.nDataChannelSendOutOfBandMulti(payload, id, uids);
					}
				});
				return true;
			}
		};
		boolean ack(String uid, int id, int flag);

		boolean send(byte[] payload, int id, String uid);

		boolean sendInBand(byte[] payload);

		boolean send(byte[] payload, int id, String[] uids);
	}

	/**
	 * Only String and byte[] are accepted; every other type, String[] included, is rejected.
	 */
	private static boolean isValidMessageType(Object payload) {
		return payload instanceof String || payload instanceof byte[];
	}

	@NonNull
	static byte[] payloadToByteArray(Object payload) {
		// getBytes() uses the platform default charset. A byte[] is returned as is, not copied, so
		// whatever the caller writes into it before the queued task runs is what gets sent.
		if (payload instanceof String) return ((String) payload).getBytes();
		else if (payload instanceof byte[]) return (byte[])payload;
		// Not reached from the send methods, which check the type first.
		return EMPTY_ARRAY;
	}

	/**
	 * Used only for debug logging; a byte[] is decoded with the default charset. Null gives null.
	 */
	static String payloadToString(Object payload) {
		if (payload == null) return null;
		if (payload instanceof byte[]) return new String((byte[])payload);
		return String.valueOf(payload);
	}

	DataChannelModule(@NonNull Rtcc rtcc, @NonNull Native nativeInterface) {
		this.rtcc = rtcc;
		this.nativeInterface = nativeInterface;
	}

	/**
	 * Sends an acknowledgement back to a sender that data was received.
	 * @param uid	UID of the sender. Must not be null.
	 * @param id	ID of the message being acked.
	 * @param flag	Flag of the message being acked. Flag value must be in range (0 - 255).
	 * @return 'true' if the ack was successfully sent. Otherwise 'false'.
	 * @throws NullPointerException
	 * @throws IllegalArgumentException
	 */
	@CheckResult
	public boolean ack(String uid, int id, @IntRange(from = 0, to = 255) int flag) {
		if (log.d()) log.d("ack(uid=%s, id=%d, flag=%d)", uid, id, flag);
		// Argument checks
		if (uid == null) throw RtccExceptions.newNullPointerException("[uid] must not be null");
		if (!Input.UID.isValid(uid)) throw RtccExceptions.newIllegalArgumentException(String.format("[uid] must be [%s] but is [%s]", Input.UID, uid));
		// Argument checks run before status checks, so bad input throws even while disconnected.
		if (flag > 255 || flag < 0) throw RtccExceptions.newIllegalArgumentException(String.format(Locale.ENGLISH, "[flag] must be in range [0 - 255] but is [%d]", flag));
		// Status checks
		if (!Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) return false;
		if (!Preconditions.enforceUserStatus(log, rtcc.user(), User.Status.REGISTERED)) return false;
		// Send data
		return nativeInterface.ack(uid, id, flag);
	}

	/**
	 * Synchronized so the handlers post their events one at a time.
	 */
	synchronized void handleAck(int id, int flag, String sender) {
		DataChannelAckEvent event = new DataChannelAckEvent(this, id, flag, sender);
		rtcc.bus.post(event);
	}

	synchronized void handleInBand(byte[] payloadBytes) {
		DataChannelInBandEvent event = new DataChannelInBandEvent(this, payloadBytes);
		rtcc.bus.post(event);
	}

	synchronized void handleOutBand(int id, String sender, byte[] payloadBytes) {
		DataChannelOutOfBandEvent event = new DataChannelOutOfBandEvent(this, id, sender, payloadBytes);
		rtcc.bus.post(event);
	}

	/**
	 * The {@link Rtcc} instance.
	 * @return The {@link Rtcc} instance.
	 */
	@NonNull
	public Rtcc rtcc() {return this.rtcc;}

	/**
	 * Sends a data message to the recipient.
	 * @param payload	The payload to send to the recipient.  May be any of these types: String, byte[].
	 * @param id	The optional id to be set on the data message.
	 * @param uid	The UID of the recipient.
	 * @return 'true' if the data was successfully sent. Otherwise 'false'.
	 * @throws NullPointerException
	 * @throws IllegalArgumentException
	 */
	@CheckResult
	public boolean send(@Size(max = MAX_SIZE_DATA_CHANNEL) Object payload, int id, String uid) {
		if (log.d()) log.d("send(payload=%s, id=%d, uid=%s)", payloadToString(payload), id, uid);
		// Argument checks
		if (payload == null) throw RtccExceptions.newNullPointerException("[payload] must not be null");
		if (!isValidMessageType(payload)) throw RtccExceptions.newIllegalArgumentException("[payload] type must be String or byte[]");
		byte[] payloadBytes = payloadToByteArray(payload);
		// Checked on bytes: 600 characters of 3 bytes each make 1800 bytes and are rejected. An
		// empty payload passes.
		if (payloadBytes.length > MAX_SIZE_DATA_CHANNEL)
			throw RtccExceptions.newIllegalArgumentException(String.format(Locale.US, "[payload] length must be in range [0 - %d] but is [%d]", MAX_SIZE_DATA_CHANNEL, payloadBytes.length));
		if (uid == null) throw RtccExceptions.newNullPointerException("[uid] must not be null");
		if (!Input.UID.isValid(uid)) throw RtccExceptions.newIllegalArgumentException(String.format("[uid] must be [%s] but is [%s]", Input.UID, uid));
		// Status checks
		if (!Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) return false;
		if (!Preconditions.enforceUserStatus(log, rtcc.user(), User.Status.REGISTERED)) return false;
		// Send data
		return nativeInterface.send(payloadBytes, id, uid);
	}

	/**
	 * Broadcasts data message to everyone in the call session using a data channel.
	 * @param payload	Payload to send to recipient(s).  May be any of these types: String, byte[].
	 * @return 'true' if the data was successfully sent. Otherwise 'false'.
	 * @throws NullPointerException
	 * @throws IllegalArgumentException
	 */
	@CheckResult
	public boolean sendInBand(@Size(max = MAX_SIZE_DATA_CHANNEL) Object payload) {
		if (log.d()) log.d("sendInBand(payload=%s)", DataChannelModule.payloadToString(payload));
		// Argument checks
		if (payload == null) throw RtccExceptions.newNullPointerException("[payload] must not be null");
		if (!isValidMessageType(payload)) throw RtccExceptions.newIllegalArgumentException("[payload] type must be String or byte[]");
		byte[] payloadBytes = payloadToByteArray(payload);
		if (payloadBytes.length > MAX_SIZE_DATA_CHANNEL)
			throw RtccExceptions.newIllegalArgumentException(String.format(Locale.US, "[payload] length must be in range [0 - %d] but is [%d]", MAX_SIZE_DATA_CHANNEL, payloadBytes.length));
		// Status checks
		if (!Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) return false;
		// Unlike the other sends, in-band needs an active call rather than a registered user.
		Call callMy = rtcc.call().get();
		if (!Preconditions.enforceCall(log, rtcc)) return false;
		assert callMy != null;
		if (!Preconditions.enforceCallStatus(log, callMy, Call.Status.ACTIVE)) return false;
		// Send data
		return nativeInterface.sendInBand(payloadBytes);
	}

	/**
	 * Sends a data message to a group of users.
	 * @param payload	Payload to send to recipient(s).  May be any of these types: String, byte[].
	 * @param id	The optional id to be set on the data message.
	 * @param uids	List of UIDs to determine the destinations.
	 * @return 'true' if the data was successfully sent. Otherwise 'false'.
	 * @throws NullPointerException
	 * @throws IllegalArgumentException
	 */
	@CheckResult
	public boolean send(@Size(max = MAX_SIZE_DATA_CHANNEL) Object payload, int id, String... uids) {
		if (log.d()) log.d("send(payload=%s, id=%d, uids=%s)", DataChannelModule.payloadToString(payload), id, Arrays.toString(uids));
		// Argument checks
		if (payload == null) throw RtccExceptions.newNullPointerException("[payload] must not be null");
		if (!isValidMessageType(payload)) throw RtccExceptions.newIllegalArgumentException("[payload] type must be String or byte[]");
		byte[] payloadBytes = payloadToByteArray(payload);
		if (payloadBytes.length > MAX_SIZE_DATA_CHANNEL)
			throw RtccExceptions.newIllegalArgumentException(String.format(Locale.US, "[payload] length must be in range [0 - %d] but is [%d]", MAX_SIZE_DATA_CHANNEL, payloadBytes.length));
		if (Utils.isVarargsNullOrEmpty(uids)) throw RtccExceptions.newNullPointerException("[uids] must not be null nor empty");
		// The list may shrink here. If nothing valid remains, the call throws
		// IllegalArgumentException, while a null or empty input throws NullPointerException.
		uids = net.midanex.sdk.internal.util.Utils.consolidateUidInput(uids, log);
		if (uids == null || uids.length == 0) throw RtccExceptions.newIllegalArgumentException("[uids] must contain at least one valid uid");
		// Status checks
		if (!Preconditions.enforceRtccStatus(log, rtcc, Rtcc.Status.CONNECTED)) return false;
		if (!Preconditions.enforceUserStatus(log, rtcc.user(), User.Status.REGISTERED)) return false;
		// Send data
		return nativeInterface.send(payloadBytes, id, uids);
	}
}
