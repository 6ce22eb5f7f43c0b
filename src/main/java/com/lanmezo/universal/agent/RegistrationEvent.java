/*
 * Immutable holder that delivers a registered Agent to receivers of registration events.
 */
package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

public class RegistrationEvent {

  @NonNull
  private final Agent agent;

  RegistrationEvent(@NonNull Agent agent) {
    this.agent = agent;
  }

  @NonNull
  public Agent agent() {
    return agent;
  }
}
