/*
 * Maps chat messages to and from a two-field JSON object, with the text under "msg" and the sender
 * uid under "from", using the shared Moshi helper.
 */
package com.lanmezo.universal.internal.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.internal.messaging.Message;
import com.lanmezo.universal.model.Moshi;

public final class MessageDto {

    @com.squareup.moshi.Json(name = "msg")
    private final String content;

    @com.squareup.moshi.Json(name = "from")
    private final String uid;

    public MessageDto(String content, String uid) {
        this.content = content;
        this.uid = uid;
    }

    @Nullable
    public static Message.Incoming parseIncoming(@Nullable String json) {
        if(json == null) return null;

        final MessageDto dto = Moshi.fromJson(MessageDto.class, json);
        // A body that Moshi cannot turn into a MessageDto yields null rather than an empty
        // message.
        if(dto == null) return null;

        return Message.newIncomingBuilder()
                .withContent(dto.content)
                .withUid(dto.uid)
                .build();
    }

    @NonNull
    public static String toJson(@NonNull Message.OutgoingMessage message) {
        // The outgoing message is copied into a new DTO only to reuse its JSON field names.
        return Moshi.toJson(MessageDto.class, new MessageDto(message.getContent(), message.getUid()));
    }
}
