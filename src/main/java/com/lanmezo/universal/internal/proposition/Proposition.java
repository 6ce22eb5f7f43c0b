/*
 * Holds a proposition tied to a usecase, namely its id, parent usecase proposition id, guest uid,
 * state, and regular and extra name/value fields. It is loaded from JSON with Moshi and can be
 * written to and read from a Parcel. fromJson parses only when the usecase carries a proposition
 * template and attaches that template to the result. The template and the acceptance flags are
 * runtime-only and are neither serialized nor parceled.
 */
package com.lanmezo.universal.internal.proposition;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.lanmezo.universal.agent.Usecase;
import com.lanmezo.universal.internal.model.PropositionTemplate;
import com.lanmezo.universal.model.Moshi;
import com.squareup.moshi.Json;

@Keep
public class Proposition implements Parcelable {
	
	@Json(name = "id")
	String id;

	@Json(name = "usecase_proposition")
	int parentId;

	@Json(name = "guest_uid")
	String guestUid;

	@Json(name = "state")
	State state;

	@Json(name = "regular_fields")
	KeyValuePair[] fields;

	@Json(name = "extra_fields")
	KeyValuePair[] extras;
	
	// Lifecycle
	transient PropositionTemplate template;
	/**
	 * Being transient, these are skipped by Moshi, and writeToParcel does not write them, so after
	 * parsing or unparceling the flags are false and the template is null until fromJson sets it.
	 */
	transient boolean isAccepted;
	transient boolean isDenied;

	/**
	 * Returns null without parsing if the usecase or its proposition template is missing; a null
	 * parse result is returned as is.
	 */
	@Nullable
	public static Proposition fromJson(String json, Usecase usecase) {
		if (usecase == null) {
			return null;
		}

		PropositionTemplate template = usecase.propositionTemplate;
		if (template == null) {
			return null;
		}

		Proposition p = Moshi.fromJson(Proposition.class, json);
		if (p != null) {
			p.template = template;
		}

		return p;
	}
	
	public Proposition(){
		
	}
	
	public String id() {
		return id;
	}

	/**
	 * Compares the enum by identity, so a proposition with no state matches only is(null).
	 */
	public boolean is(State s) {
		return state == s;
	}

	@Keep
	static class KeyValuePair implements Parcelable {
		/**
		 * The JSON key "name" fills key.
		 */
		@Json(name = "name")
		String key;
		@Json(name = "value")
		String value;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.key);
			dest.writeString(this.value);
		}

		public KeyValuePair() {
		}

		protected KeyValuePair(Parcel in) {
			this.key = in.readString();
			this.value = in.readString();
		}

		public static final Creator<KeyValuePair> CREATOR = new Creator<KeyValuePair>() {
			@Override
			public KeyValuePair createFromParcel(Parcel source) {
				return new KeyValuePair(source);
			}

			@Override
			public KeyValuePair[] newArray(int size) {
				return new KeyValuePair[size];
			}
		};
	}

	/**
	 * Parceling stores these by ordinal, so reordering or inserting constants changes which state
	 * a parceled value restores to.
	 */
	public enum State {
		@Json(name = "created")
		CREATED,
		@Json(name = "accepted")
		ACCEPTED,
		@Json(name = "canceled")
		CANCELED,
		@Json(name = "deleted")
		DELETED,
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in Proposition(Parcel): id, parentId,
		// guestUid, fields, extras, then state.
		dest.writeString(this.id);
		dest.writeInt(this.parentId);
		dest.writeString(this.guestUid);
		dest.writeTypedArray(this.fields, flags);
		dest.writeTypedArray(this.extras, flags);
		// Writes -1 for a null state and the ordinal otherwise; for example, ACCEPTED is written
		// as 1.
		dest.writeInt(this.state == null ? -1 : this.state.ordinal());
	}

	protected Proposition(Parcel in) {
		this.id = in.readString();
		this.parentId = in.readInt();
		this.guestUid = in.readString();
		this.fields = in.createTypedArray(KeyValuePair.CREATOR);
		this.extras = in.createTypedArray(KeyValuePair.CREATOR);
		int tmpState = in.readInt();
		// Maps -1 back to null and any other value to the State at that ordinal.
		this.state = tmpState == -1 ? null : State.values()[tmpState];
	}

	public static final Parcelable.Creator<Proposition> CREATOR = new Parcelable.Creator<Proposition>() {
		@Override
		public Proposition createFromParcel(Parcel source) {
			return new Proposition(source);
		}

		@Override
		public Proposition[] newArray(int size) {
			return new Proposition[size];
		}
	};
}
