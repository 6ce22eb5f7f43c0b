/*
 * Connects the Rtcc user for a session and then chooses the call step that follows. run() binds
 * the service, and onServiceConnected builds a user whose type depends on role and call
 * distribution, applies the network flags and connects. Registration and status events both lead
 * to onUserConnected, which waits for Rtcc CONNECTED and user REGISTERED. It then sets the
 * dead-party timeout, reports the user, and either advances or interrupts. interrupt() fails the
 * step only when Rtcc is IDLE, and otherwise disconnects.
 */
package com.lanmezo.universal.scenario.steps;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.Agent;
import com.lanmezo.universal.agent.ProviderCustomization;
import com.lanmezo.universal.agent.Usecase;
import com.lanmezo.universal.internal.report.CaseReportSender;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.scenario.ScenarioService;
import com.lanmezo.universal.scenario.Step;

import java.util.List;

import net.midanex.sdk.Rtcc;
import net.midanex.sdk.User;
import net.midanex.sdk.event.Event;
import net.midanex.sdk.event.presence.RegistrationEvent;
import net.midanex.sdk.util.Utils;

public class ConnectionStep extends Step implements Step.WithSession {

	@NonNull private final Session session;

	ConnectionStep(@NonNull Session session) {
		this.session = session;
	}

	/**
	 * Sets hap and display name on any builder. An empty suffix is first replaced by a generated
	 * one written into the session config, so later reads of the config see the same value. Only
	 * External and SixDigits builders receive the suffix.
	 */
	@NonNull private static <U extends User.Builder<?, ?>> U configureUserWithDefaultValues(U user, Session session, @NonNull Context context) {

		user.hap(session.hap());
		user.displayName(createDisplayName(session, context));

		if (TextUtils.isEmpty(session.config.suffix())) {
			session.config.suffix(Utils.safeSuffix(null));
		}

		final String suffix = session.config.suffix();

		if (user instanceof User.External.Builder) {
			((User.External.Builder) user).suffix(suffix);
		} else if (user instanceof User.SixDigits.Builder) {
			((User.SixDigits.Builder) user).suffix(suffix);
		}

		return user;
	}

	/**
	 * Falls back in order: the agent name for a HOST with an agent, then the session reference,
	 * then an empty name under CODE distribution, else the device name; for example, a GUEST with
	 * no reference under ACD gets the device name.
	 */
	private static String createDisplayName(@NonNull Session session, @NonNull Context context) {
		if (session.config.role() == Session.Role.HOST) {
			Agent agent = Universal.agent().get();
			if (agent != null)
				return agent.name();
		}

		final String reference = session.reference();

		if (!TextUtils.isEmpty(reference)) {
			return reference;
		}

		if (session.usecase.callDistribution() == Usecase.CallDistribution.CODE)
			return "";

		return com.lanmezo.universal.util.Utils.deviceName(context);
	}

	@NonNull private static User.External.Builder createExternalUser(@NonNull Session session, @NonNull Context context) {
		return configureUserWithDefaultValues(User.external(session.appId(), session.uid()), session, context);
	}

	@NonNull private static User.Internal.Builder createInternalUser(@NonNull Session session, @NonNull Context context) {
		final User.Internal.Builder builder = User.internal(session.appId(), session.rtccToken());
		builder.extras().putString("uid", session.uid());
		return configureUserWithDefaultValues(builder, session, context);
	}

	@NonNull private static User.SixDigits.Builder createSixDigitsUser(@NonNull Session session, @NonNull Context context) {
		return configureUserWithDefaultValues(User.sixDigits(session.appId(), session.config.pin()), session, context);
	}

	/**
	 * ATTENDEE is always External whatever the distribution. Otherwise, ACD gives External for any
	 * role. DIRECT and CODE give Internal for HOST, and for other roles give External under DIRECT
	 * or SixDigits under CODE.
	 */
	@NonNull private static User.Builder<?, ?> createUser(@NonNull Session session, @NonNull Context context) {
		final Usecase.CallDistribution callDistribution = session.usecase.callDistribution();

		if (callDistribution == null) {
			throw new NullPointerException("Call Distribution is null");
		}

		final Session.Role role = session.config.role();

		if (role == Session.Role.ATTENDEE)
			return createExternalUser(session, context);

		switch (callDistribution) {
			case DIRECT:
				return role == Session.Role.HOST ? createInternalUser(session, context) : createExternalUser(session, context);
			case ACD:
				return createExternalUser(session, context);
			case CODE:
				return role == Session.Role.HOST ? createInternalUser(session, context) : createSixDigitsUser(session, context);
			default:
				throw new AssertionError("Invalid configuration mode to create a user: " + callDistribution);
		}

	}

	/**
	 * Returns the parsed value of the first entry with this name, or false when the list is null
	 * or lacks it.
	 */
	private boolean findUsapCusto(List<ProviderCustomization> customizations) {
		if (customizations != null) {
			for(ProviderCustomization ppc : customizations) {
				if(ppc.name().equals("rtcc_usapturn_disabled")) {
					return parseCustomBoolean(ppc.value());
				}
			}
		}
		return false;
	}

	private boolean findLocalUdpCusto(List<ProviderCustomization> customizations) {
		if (customizations != null) {
			for(ProviderCustomization ppc : customizations) {
				if(ppc.name().equals("rtcc_localudp_disabled")) {
					return parseCustomBoolean(ppc.value());
				}
			}
		}
		return false;
	}

	private boolean parseCustomBoolean(String appConfigValue) {
		// True only for "1" or a case-insensitive "true" after trimming; for example, " 1 " and
		// "TRUE" are true, while "yes" and null are false.
		return appConfigValue != null && ("1".equals(appConfigValue.trim()) || Boolean.parseBoolean(appConfigValue.trim()));
	}

	/**
	 * Returns null when distribution is null, or when a GUEST mode or a factory yields no step;
	 * onUserConnected then interrupts. HOST supports only CODE and throws for any other mode.
	 */
	private Step nextStep() {

		final Session.Role role = session.config.role();

		final Usecase.CallDistribution mode = session.usecase.callDistribution();

		if (mode == null) {
			return null;
		}

		switch (role) {

			case GUEST:
				switch (mode) {
					case DIRECT:
						return DirectCallStep.with(session);
					case ACD:
						return AcdCallStep.with(session);
					case CODE:
						return GuestPincodeCallStep.with(session);
					default:
						return null;
				}

			case HOST:
				switch (mode) {
					case CODE:
						return HostPincodeCallStep.with(session);
					default:
						throw new UnsupportedOperationException(mode + " ~ " + session.config.role());
				}

			case ATTENDEE:
				return AttendeeCallStep.with(session);

			default:
				break;
		}

		return null;
	}

	/**
	 * Synchronized so that two event deliveries cannot run the checks and advance at the same
	 * time.
	 */
	private synchronized void onUserConnected() {
		if (!is(State.ACTIVE)) {
			return;
		}

		final Rtcc rtcc = Rtcc.instance();
		final User user = rtcc.user();

		// Registration and CONNECTED status both call in here in either order; the step proceeds
		// only once both conditions hold, whichever event comes second.
		if (rtcc.status() != Rtcc.Status.CONNECTED || user == null || user.status() != User.Status.REGISTERED) {
			Universal.logger().d("Wait for full CONNECTED/REGISTERED rtcc: %s user: %s", rtcc.status(), user != null ? user.status() : null);
			return;
		}

		rtcc.utils().setDeadPartyTimeout(session.config.deadPartyTimeout());

        CaseReportSender.reportUser(session, user);

		final Step nextStep = nextStep();

		if (nextStep == null) {
			interrupt();
		} else {
			success(nextStep);
		}
	}

	@Override protected void interrupt() {
		final Rtcc rtcc = Rtcc.instance();
		switch (rtcc.status()) {
			case IDLE:
				unbindService();
				failure();
				break;
			case CONNECTED:
			case DISCONNECTING:
			case NETWORK_LOST:
			case CONNECTING:
				rtcc.disconnect();
				break;
			default:
				// Nothing.
		}
	}

	@Override protected void onBind(@NonNull Scenario ignored) {
		Universal.register(this);
	}

	@Event public void onRegistrationEvent(RegistrationEvent event) {
		if (event.status() == User.Status.REGISTERED) {
			onUserConnected();
		}
	}

	@Event public void onRtccError(@NonNull Rtcc.Error error) {
		// DISCONNECTED is not toasted, but is handled like the other two errors below.
		if (error != Rtcc.Error.DISCONNECTED) {
			toastConnectionError(error);
		}

		switch (error) {
			case BAD_CREDENTIALS:
			case NETWORK_ERROR:
			case DISCONNECTED: {
				// A non-idle Rtcc is disconnected first; only an idle one leads to interrupt(),
				// which unbinds and fails the step.
				if (Rtcc.instance().status() != Rtcc.Status.IDLE) {
					Rtcc.instance().disconnect();
				} else {
					interrupt();
				}

				break;
			}
			default:
				// No-op.
		}
	}

	@Event public void onRtccStatus(@NonNull Rtcc.Status status) {
		switch (status) {
			case CONNECTED:
				onUserConnected();
				break;
			case CONNECTING:
			case DISCONNECTING:
			default:
				// No-op.
		}
	}

	@Override public void onServiceConnected(@NonNull ScenarioService service) {
		super.onServiceConnected(service);

		if (!networkExpected()) {
			interrupt();
			return;
		}

		User.Builder builder = null;

		try {
			Session.Role role = session.config.role();
			final Context context = Universal.context();
			builder = createUser(session, context);

			// Guests and attendees read both flags from use case strings, while hosts read them
			// from the agent's provider customizations.
			if (role == Session.Role.ATTENDEE || role == Session.Role.GUEST) {
				builder.rtccLocalUdpDisabled(parseCustomBoolean(session.usecase.attendeeLocalUdp()));
				builder.rtccUsapTurnDisabled(parseCustomBoolean(session.usecase.attendeeUsapTurn()));
			} else {
				boolean usapturnDisabled = findUsapCusto(Universal.agent().providerCustomizations());
				builder.rtccLocalUdpDisabled(findLocalUdpCusto(Universal.agent().providerCustomizations()));
				builder.rtccUsapTurnDisabled(usapturnDisabled);
			}


			Rtcc.instance().connect(builder);
		} catch (Exception exception) {
			exception.printStackTrace();
			Universal.logger().e("Unable to connect this user: " + builder);
			interrupt();
		}

	}

	@Override public void onServiceDisconnected() {
		super.onServiceDisconnected();
	}

	@Override protected void onUnbind() {
		Universal.unregister(this);
	}

	@Override protected void run() {
		Universal.ar().checkArCoreAvailability();
		bindService();
	}

	@Override @NonNull public Session session() {
		return session;
	}

}
