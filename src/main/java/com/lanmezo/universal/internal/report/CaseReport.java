/*
 * Builds case-report event payloads that Moshi serializes under a top-level "case-report" object.
 * Each static factory creates a report with one fixed State and fills only the fields that event
 * needs, leaving the rest null. The with-methods change the same report in place and return it, so
 * they can be chained after a factory. withConsent and withLocation only touch parties that
 * already exist, so they must be called after the factory or the withGuest, withHost or
 * withInvitation call that creates the party.
 */
package com.lanmezo.universal.internal.report;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.agent.Usecase;
import com.lanmezo.universal.model.Session;
import com.squareup.moshi.Json;

import net.midanex.sdk.Call;
import net.midanex.sdk.User;

class CaseReport {

  static class Data {
    @Json(name = "attendee")
    Party.Attendee attendee;

    @Json(name = "call")
    String call;

    @Json(name = "chat-message")
    String message;

    @Json(name = "consent")
    @Nullable
    Integer consent;

    @Json(name = "display_consent")
    @Nullable
    Boolean showConsent;

    @Json(name = "guest")
    Party guest;

    @Json(name = "host")
    Party host;

    @Json(name = "id")
    String id;

    @Json(name = "language")
    Integer language;

    @Json(name = "location")
    Integer location;

    @Json(name = "product")
    Integer product;

    @Json(name = "reason")
    Reason reason;

    @Json(name = "invitation")
    Integer invitation;

    @Json(name = "reference")
    String reference;

    @Json(name = "pincode")
    Pincode pincode;

    /**
     * The only final field, set once by the constructor, so every report carries exactly one
     * state.
     */
    @Json(name = "state")
    final State state;

    @Json(name = "usecase")
    Integer usecase;

    Data(State state) {
      this.state = state;
    }

    enum State {
      @Json(name = "pincode-created") PINCODE_CREATED,
      @Json(name = "pincode-resent") PINCODE_RESENT,
      @Json(name = "pincode-deleted") PINCODE_DELETED,
      @Json(name = "agent-mobileapp") AGENT_REFERENCE_FETCHED,
      @Json(name = "guest-mobileapp") GUEST_REFERENCE_FETCHED,
      @Json(name = "received-notification") GUEST_READY_NOTIFICATION,
      @Json(name = "host-connected") HOST_CONNECTED,
      @Json(name = "guest-connected") GUEST_CONNECTED,
      @Json(name = "attendee-connected") ATTENDEE_CONNECTED,
      @Json(name = "call-accepted") AGENT_CALL_ACCEPTED,
      @Json(name = "call-declined") AGENT_CALL_DECLINED,
      @Json(name = "call-started") CALL_STARTED,
      @Json(name = "attendee-joined") ATTENDEE_JOINED,
      @Json(name = "action-pushed") ACTION,
      @Json(name = "call-terminated") CALL_TERMINATED,
      @Json(name = "attendee-left") ATTENDEE_LEFT,
      @Json(name = "chat-message-sent") CHAT_MESSAGE_SENT,
      @Json(name = "consent-accepted") CONSENT_ACCEPTED,
      @Json(name = "consent-denied") CONSENT_DENIED,
      @Json(name = "gps-sent") USER_LOCATION;

      /**
       * Wraps this state in a new report whose other fields are all unset.
       */
      public CaseReport toReport() {
        return new CaseReport(this);
      }
    }

    enum Reason {
      /**
       * The local party ended the call.
       */
      @Json(name = "localHangup") LOCAL,

      /**
       * The remote party ended the call.
       */
      @Json(name = "remoteHangup") REMOTE,

      /**
       * The remote party experienced a network issue.
       */
      @Json(name = "guest-network-issue") DEAD_PARTY,

      /**
       * The call was canceled.
       */
      @Json(name = "canceled") CANCELED
    }

    /**
     * The same shape is used for host, guest and attendee; each field is optional and is filled
     * only by the factories that need it.
     */
    static class Party {
      @Json(name = "actions")
      ActionParam[] action;

      @Json(name = "consent")
      Integer consent;

      @Json(name = "gps")
      GpsLocation[] locations;

      @Json(name = "sid")
      String sid;

      @Json(name = "url")
      String url;

      static class Attendee extends Party {
        @Json(name="invitation")
        Integer invitation;
      }

      /**
       * The key is written under the JSON name "name".
       */
      static class ActionParam {
        ActionParam(String key, String value) {
          this.key = key;
          this.value = value;
        }
        @Json(name = "name")
        String key;

        @Json(name = "value")
        String value;
      }

      static class GpsLocation {
        public GpsLocation(double latitude, double longitude, float precision) {
          this.latitude = latitude;
          this.longitude = longitude;
          // Math.round turns the float accuracy into the nearest int; for example, 12.6 m becomes
          // 13.
          this.accuracy = Math.round(precision);
        }
        @Json(name = "latitude")
        double latitude;
        @Json(name = "longitude")
        double longitude;
        @Json(name = "accuracy")
        int accuracy;
      }
    }

    static class Pincode {
      static class Notification {
        enum Media {
          @Json(name = "sms") SMS,
          @Json(name = "email") EMAIL,
          @Json(name = "url") URL,
          @Json(name = "code") CODE
        }

        @Json(name = "contact")@Nullable String contact;
        @Json(name = "media") Media media;
      }

      /**
       * Sets only the pin value; notification stays null.
       */
      Pincode(String value) {
        this.value = value;
      }

      @Json(name = "notification") Notification notification;
      @Json(name = "value") String value;
    }
  }

  /**
   * Serialized under "case-report", so every request body has the form {"case-report": {...}}.
   */
  @Json(name = "case-report") final Data data;

  CaseReport(Data.State state) {
    this.data = new Data(state);
  }

  /**
   * session.usecase is dereferenced and must not be null. Each optional part of the use case
   * (product, language, location) contributes its id, or null when that part is absent.
   */
  static CaseReport createGuestReport(@NonNull Session session) {
    final CaseReport discovery = guestReferenceFetched();

    final Usecase usecase = session.usecase;
    discovery.data.usecase = usecase.idInt();
    discovery.data.product = usecase.product != null ? Integer.valueOf(usecase.product.id) : null;
    discovery.data.language = usecase.language != null ? Integer.valueOf(usecase.language.id) : null;
    discovery.data.location = usecase.location != null ? Integer.valueOf(usecase.location.id) : null;
    discovery.data.reference = session.reference();

    discovery.data.guest = new Data.Party();
    discovery.data.guest.url = session.config.referrer();

    return discovery;
  }

  /**
   * Uses the same guest-mobileapp state as createGuestReport, but carries the session's pin
   * instead of product, language and location.
   */
  static CaseReport createPincodeReport(@NonNull Session session) {
    final CaseReport discovery = guestReferenceFetched();

    final Usecase usecase = session.usecase;
    discovery.data.usecase = usecase.idInt();
    discovery.data.reference = session.reference();
    discovery.data.pincode = new Data.Pincode(session.config.pin());
    discovery.data.guest = new Data.Party();
    discovery.data.guest.url = session.config.referrer();

    return discovery;
  }

  @NonNull
  private static CaseReport guestReferenceFetched() {
    return new CaseReport(Data.State.GUEST_REFERENCE_FETCHED);
  }

  static CaseReport agentReferenceFetched() {
    return new CaseReport(Data.State.AGENT_REFERENCE_FETCHED);
  }

  /**
   * Replaces any existing guest party with an empty one, which discards fields that were already
   * set on it.
   */
  CaseReport withGuest() {
    data.guest = new Data.Party();
    return this;
  }

  CaseReport withHost() {
    data.host = new Data.Party();
    return this;
  }

  /**
   * Produces an action-pushed report with a single name/value pair on the host party.
   */
  static CaseReport hostAction(String key, String value) {
    final CaseReport report = new CaseReport(Data.State.ACTION);
    report.data.host = withAction(new Data.Party(), key, value);
    return report;
  }

  static CaseReport createDefaultReport(@NonNull Session session) {
    return createGuestReport(session);
  }

  static CaseReport guestReadyNotification() {
    return new CaseReport(Data.State.GUEST_READY_NOTIFICATION);
  }

  /**
   * Replaces any existing attendee with a new one that carries only the invitation, which may be
   * null.
   */
  CaseReport withInvitation(@Nullable Integer invitation) {
    data.attendee = new Data.Party.Attendee();
    data.attendee.invitation = invitation;
    return this;
  }

  static CaseReport guestAction(String key, String value) {
    final CaseReport report = new CaseReport(Data.State.ACTION);
    report.data.guest = withAction(new Data.Party(), key, value);
    return report;
  }

  /**
   * The invitation goes into the top-level invitation field, not attendee.invitation; the attendee
   * holds only the referrer URL.
   */
  static CaseReport invitedAttendee(@NonNull Session session) {
    final CaseReport report = guestReferenceFetched();
    report.data.invitation = session.config.invitation();
    report.data.attendee = new Data.Party.Attendee();
    report.data.attendee.url = session.config.referrer();
    return report;
  }

  static CaseReport attendeeAction(String key, String value, int invitation) {
    final CaseReport report = new CaseReport(Data.State.ACTION);
    // Because withAction is generic, it returns an Attendee here, so the invitation can be set
    // without a cast.
    report.data.attendee = withAction(new Data.Party.Attendee(), key, value);
    report.data.attendee.invitation = invitation;
    return report;
  }

  static CaseReport hostConnected(@NonNull User user) {
    final CaseReport report = new CaseReport(Data.State.HOST_CONNECTED);
    report.data.host = new Data.Party();
    report.data.host.sid = user.sid();
    return report;
  }

  static CaseReport agentCallDeclined() {
    return new CaseReport(Data.State.AGENT_CALL_DECLINED);
  }

  @NonNull
  private static <U extends Data.Party> U withAction(@NonNull U party, String key, String value) {
    party.action = new Data.Party.ActionParam[] { new Data.Party.ActionParam(key, value) };
    return party;
  }

  static CaseReport guestConnected(@NonNull User user) {
    final CaseReport report = new CaseReport(Data.State.GUEST_CONNECTED);
    report.data.guest = new Data.Party();
    report.data.guest.sid = user.sid();
    return report;
  }

  static CaseReport callTerminated(@Nullable Call.EndReason reason) {
    final CaseReport report = new CaseReport(Data.State.CALL_TERMINATED);
    // A null reason is treated as UNEXPECTED and falls to the default branch. LOCAL maps to
    // "localHangup", DEAD_PARTY to "guest-network-issue", and every other reason to
    // "remoteHangup".
    switch (reason != null ? reason : Call.EndReason.UNEXPECTED) {
      case LOCAL: report.data.reason = Data.Reason.LOCAL; break;
      case DEAD_PARTY: report.data.reason = Data.Reason.DEAD_PARTY; break;
      default: report.data.reason = Data.Reason.REMOTE;
    }

    return report;
  }

  static CaseReport attendeeConnected(@NonNull Session session, @NonNull User user) {
    final CaseReport report = new CaseReport(Data.State.ATTENDEE_CONNECTED);
    report.data.attendee = new Data.Party.Attendee();
    report.data.attendee.sid = user.sid();
    report.data.attendee.invitation = session.config.invitation();
    return report;
  }

  static CaseReport agentCallAccepted() {
    return new CaseReport(Data.State.AGENT_CALL_ACCEPTED);
  }

  static CaseReport callStarted(Call call) {
    final CaseReport report = new CaseReport(Data.State.CALL_STARTED);
    // Records the call's SIP id as the report's call field.
    report.data.call = call.sipId();

    return report;
  }

  static CaseReport attendeeJoined(@NonNull Session session, @NonNull Call call) {
    final CaseReport report = new CaseReport(Data.State.ATTENDEE_JOINED);
    report.data.call = call.sipId();
    report.data.attendee = new Data.Party.Attendee();
    report.data.attendee.invitation = session.config.invitation();
    return report;
  }

  static CaseReport callEnded(@Nullable Call.EndReason reason) {
    final CaseReport report = new CaseReport(Data.State.CALL_TERMINATED);
    // Uses the same state as callTerminated, but only LOCAL is told apart here; DEAD_PARTY and
    // null both produce "remoteHangup".
    switch (reason != null ? reason : Call.EndReason.UNEXPECTED) {
      case LOCAL: report.data.reason = Data.Reason.LOCAL; break;
      default: report.data.reason = Data.Reason.REMOTE; break;
    }

    return report;
  }

  static CaseReport attendeeLeft(@NonNull Session session) {
    final CaseReport report = new CaseReport(Data.State.ATTENDEE_LEFT);
    report.data.attendee = new Data.Party.Attendee();
    report.data.attendee.invitation = session.config.invitation();
    return report;
  }

  static CaseReport chatMessageSent(String message) {
    final CaseReport report = new CaseReport(Data.State.CHAT_MESSAGE_SENT);
    report.data.message = message;
    return report;
  }

  /**
   * Sets the consent on each party that is present; if no party exists yet, the call changes
   * nothing.
   */
  public CaseReport withConsent(int consent) {
    if (data.host != null)
      data.host.consent = consent;
    if (data.guest != null)
      data.guest.consent = consent;
    if (data.attendee != null)
      data.attendee.consent = consent;
    return this;
  }

  public CaseReport withLocation(@NonNull Location location) {
    // A single one-element array is built and shared by reference among all parties that are
    // present.
    Data.Party.GpsLocation[] locations = new Data.Party.GpsLocation[] {
            new Data.Party.GpsLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy())
    };
    if (data.host != null)
      data.host.locations = locations;
    if (data.guest != null)
      data.guest.locations = locations;
    if (data.attendee != null)
      data.attendee.locations = locations;
    return this;
  }
}
