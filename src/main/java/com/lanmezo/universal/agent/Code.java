package com.lanmezo.universal.agent;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.api.JsonApi;
import com.squareup.moshi.Json;

/**
 * <p/>
 * Contains data related to NGL code.
 */
public class Code {
    @Json(name = "value")
    final String value;
    @Json(name = "mpi")
    @Nullable
    final String mpi;
    @Json(name = "reference")
    @Nullable
    final String reference;
    @Json(name = "recipient")
    @Nullable
    final String recipient;
    @Json(name = "url")
    final String url;
    @Json(name = "media")
    @Nullable
    Media media;
    @Json(name = "usecase")
    final String usecaseId;
    @Json(name = "caseReportId")
    @Nullable
    String caseReportId;
    @Json(name = "resent")
    boolean resent;
    @Json(name = "deleted")
    boolean deleted;

    /**
     * Medium used to send and receive NGL codes
     */
    public enum Media {
        @Json(name = "sms")
        SMS,
        @Json(name = "email")
        EMAIL,
        @Json(name = "url")
        URL
    }

    /**
     * Copies the pincode's id and attributes into this code. The `attributes.media` value must not
     * be null, because switching on a null enum throws NullPointerException.
     */
    public Code(@NonNull Pincode pincode) {
        value = pincode.id;
        Pincode.Attributes attributes = pincode.attributes;
        mpi = attributes.mpi;
        reference = attributes.reference;
        recipient = attributes.recipient;
        url = attributes.url;
        switch (attributes.media) {
            case SMS:
                media = Media.SMS;
                break;
            case EMAIL:
                media = Media.EMAIL;
                break;
            case URL:
                media = Media.URL;
                break;
            // An unmatched media value leaves `media` null, which makes `canBeResent()` return
            // false.
            default:
        }
        // `usecaseId` and `caseReportId` are null when the pincode has no linkage for that
        // relationship.
        JsonApi.Linkage usecaseLinkage = JsonApi.Wrapper.unwrap(pincode.relationships.usecase);
        this.usecaseId = usecaseLinkage != null ? usecaseLinkage.id() : null;

        JsonApi.Linkage giLinkage = JsonApi.Wrapper.unwrap(pincode.relationships.caseReport);
        this.caseReportId = giLinkage != null ? giLinkage.id() : null;
    }

    /**
     * Takes only the resent and deleted flags from a fetched copy. A null or non-matching code
     * changes nothing.
     */
    void applyState(@Nullable Code fetchedCode) {
        if (fetchedCode != null && correspondsTo(fetchedCode)) {
            resent = fetchedCode.resent;
            deleted = fetchedCode.deleted;
        }
    }

    /**
     * Tells whether this code can be resent
     *
     * @return A boolean.
     */
    public boolean canBeResent() {
        // A code whose media could not be mapped is never resendable.
        if (media == null) {
            return false;
        }
        switch (media) {
            // Only SMS and email codes can be resent, and only once.
            case SMS:
            case EMAIL:
                // Checking the code was already resent before
                return !isResent();
            // URL codes are never resendable.
            default:
                return false;
        }
    }

    /**
     * The case ID opened
     * @return the case ID opened corresponding to this code.
     */
    @Nullable
    public String caseReportId() {
        return caseReportId;
    }

    /**
     * Two codes match when both value and usecase ID are equal. TextUtils.equals treats two nulls
     * as equal, so codes without a usecase match on value alone.
     */
    boolean correspondsTo(@Nullable Code other) {
        if (other == null) {
            return false;
        }
        return TextUtils.equals(other.value(), value()) &&
               TextUtils.equals(other.usecaseId(), usecaseId());
    }

    /**
     * A boolean telling whether the code was deleted or not.
     * @return A boolean.
     */
    public boolean isDeleted() {
        return deleted;
    }

    /**
     * A boolean telling whether the code was resent or not.
     * @return A boolean.
     */
    public boolean isResent() {
        return resent;
    }

    /**
     * The medium used to send and receive the NGL code.
     * @return a {@link Media} enum.
     */
    @Nullable
    public Media media() {
        return media;
    }

    /**
     * The MPI.
     * @return the MPI.
     */
    @Nullable
    public String mpi() {
        return mpi;
    }

    /**
     * The NGL code recipient.
     * @return the NGL code recipient.
     */
    @Nullable
    public String recipient() {
        return recipient;
    }

    /**
     * The NGL code reference.
     * @return the NGL code reference.
     */
    @Nullable
    public String reference() {
        return reference;
    }

    /**
     * The url.
     * @return the url.
     */
    public String url() {
        return url;
    }

    /**
     * The use case ID.
     * @return the use case ID.
     */
    public String usecaseId() {
        return usecaseId;
    }

    /**
     * The value.
     * @return the value.
     */
    public String value() {
        return value;
    }
}
