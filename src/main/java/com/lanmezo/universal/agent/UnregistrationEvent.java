package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

/**
 * Posted on the bus when the registered agent was wiped (unregistered, or invalidated by the
 * server). Carries the agent that was removed.
 */
public class UnregistrationEvent {

  @NonNull
  private final Agent agent;

  UnregistrationEvent(@NonNull Agent agent) {
    this.agent = agent;
  }

  @NonNull
  public Agent agent() {
    return agent;
  }
}
