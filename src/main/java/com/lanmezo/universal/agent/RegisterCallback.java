package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.ApiCallback;
import com.lanmezo.universal.api.JsonApi;

/**
 * Receives data when registering to the service.
 */
public interface RegisterCallback {

  /**
   * Uses the raw ApiCallback, so its holder has no declared payload type, unlike Success.
   */
  class Error extends ApiCallback {

    protected Error(@NonNull ApiCallback.Holder holder) {
      super(holder);
    }
  }

  class Success extends ApiCallback<JsonApi.Wrapper<Identity>> {
    /**
     * Readable directly within the package as well as through agent().
     */
    @NonNull
    final Agent agent;

    protected Success(@NonNull ApiCallback.Holder<JsonApi.Wrapper<Identity>> holder, @NonNull Agent agent) {
      super(holder);
      this.agent = agent;
    }

    /**
     * The registered agent.
     *
     * @return Returns the registered agent
     */
    @NonNull
    public Agent agent() {
      return agent;
    }
  }

  /**
   * Called if the registration failed.
   *
   * @param error Holds the API response
   */
  void onRegisterError(@NonNull Error error);

  /**
   * Called if the registration succeeded.
   *
   * @param success Holds the API response
   * @see Success#agent
   */
  void onRegisterSuccess(@NonNull Success success);
}
