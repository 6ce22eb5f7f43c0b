/*
 * Keeps a message history per call, caching stores in a weak map keyed by the Call. sendMessage
 * appends an outgoing message, serializes it and sends it over the messaging data channel, then
 * posts it on an event bus and passes it to case reporting. receiveMessage appends incoming
 * messages and posts them on the bus. currentUserId derives the sender id from the kind of
 * signed-in user.
 */
package com.lanmezo.universal.internal.messaging;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.internal.model.DataChannelAction;
import com.lanmezo.universal.internal.model.MessageDto;
import com.lanmezo.universal.internal.report.CaseReportSender;
import com.lanmezo.universal.model.Session;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import net.midanex.sdk.Call;
import net.midanex.sdk.Rtcc;
import net.midanex.sdk.User;

public final class MessageStore {
    /**
     * Weak keys let an entry be dropped once its Call is no longer strongly referenced elsewhere.
     */
    private static final WeakHashMap<Call, MessageStore> storesByCall = new WeakHashMap<>();
    private final @Nullable Rtcc rtcc;
    private @NonNull List<Message> messages = new ArrayList<>(20);
    private @Nullable String userId;

    private MessageStore(@Nullable Rtcc rtcc) {
        this.rtcc = rtcc;
    }

    /**
     * Synchronized, so concurrent lookups for the same call get one shared store. A null call
     * yields a new store that is never cached.
     */
    @NonNull
    public static synchronized MessageStore forCall(@Nullable Rtcc rtcc, @Nullable Call call) {
        if (call == null) {
            return new MessageStore(rtcc);
        }

        MessageStore store = storesByCall.get(call);

        if (store != null) {
            return store;
        }

        store = new MessageStore(rtcc);
        storesByCall.put(call, store);
        return store;
    }

    /**
     * Generates a userId from the rtcc user.
     *
     * @return a string if the rtcc user is already set, null otherwise
     */
    @Nullable
    public static String currentUserId() {
        // Reads the global Rtcc instance, not this store's rtcc field.
        User user = Rtcc.instance().user();

        if (user instanceof User.Internal) {
            return user.extras().getString("uid");
        } else if (user instanceof User.External) {
            User.External external = (User.External) user;
            // External and six-digit users get "_" + id + "_" + suffix; for example, uid "abc"
            // with suffix "2" gives "_abc_2". Other users read "uid" from extras.
            return "_" + external.uid() + "_" + external.suffix();
        } else if (user instanceof User.SixDigits) {
            User.SixDigits sixDigits = (User.SixDigits) user;
            return "_" + sixDigits.pin() + "_" + sixDigits.suffix();
        } else if (user != null) {
            return user.extras().getString("uid");
        }

        return null;
    }

    @Nullable
    String getUserId() {
        return userId;
    }

    public List<Message> getMessages() {
        // Returns a copy, so adding to or removing from the returned list does not alter the
        // stored history.
        return new ArrayList<>(messages);
    }

    public Message.OutgoingMessage sendMessage(String text, Session context) {
        Message.OutgoingMessage message = Message.newOutgoingBuilder()
                .withUid(currentUserId())
                .withContent(text)
                .build();

        // The message is stored before sending, so it stays in the history even when sending
        // fails.
        messages.add(message);
        String data = MessageDto.toJson(message);
        // The read flag ends up true only when serialization gave non-empty JSON and the data
        // channel send returned true.
        message.setRead(!TextUtils.isEmpty(data) && DataChannelAction.MESSAGING.send(data));

        if (rtcc != null) {
            // Posts only on this store's own bus, and is skipped when the store was created
            // without an rtcc.
            rtcc.bus().post(message);
        }

        if (context != null) {
            CaseReportSender.handleCaseReport(context, message);
        }

        return message;
    }

    public void receiveMessage(Message.Incoming message) {
        messages.add(message);
        // Incoming messages go to the global instance's bus, unlike sendMessage, which uses the
        // store's rtcc.
        Rtcc.instance().bus().post(message);
    }

    void setUserId(String userId) {
        this.userId = userId;
    }

}
