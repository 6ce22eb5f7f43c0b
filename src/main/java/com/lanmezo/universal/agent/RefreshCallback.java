package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.api.ApiCallback;
import com.lanmezo.universal.api.JsonApi;

import java.util.List;

/**
 * Receives data when refreshing the current agent.
 */
public interface RefreshCallback {

  /**
   * Carries only the API response holder. The no-arg constructor builds it without one.
   */
  class Error extends ApiCallback<JsonApi.Wrapper<Identity>> {

    protected Error() {
      super();
    }

    protected Error(@NonNull Holder<JsonApi.Wrapper<Identity>> holder) {
      super(holder);
    }
  }

  /**
   * The agent is never null. Usecases, consent and code may each be null.
   */
  class Success extends ApiCallback<JsonApi.Wrapper<Identity>> {

    @NonNull
    private final Agent agent;
    @Nullable
    private final List<Usecase> usecases;
    @Nullable
    private final Consent consent;
    @Nullable
    private final Code code;

    protected Success(@NonNull Holder<JsonApi.Wrapper<Identity>> holder, @NonNull Agent agent,
        @Nullable List<Usecase> usecases,
        @Nullable Consent consent,
        @Nullable Code code) {
      super(holder);
      this.agent = agent;
      // The list is stored as given, so later changes to it show through usecases().
      this.usecases = usecases;
      this.consent = consent;
      this.code = code;
    }

    /**
     * The updated agent.
     *
     * @return Returns the updated agent
     */
    @NonNull
    public Agent agent() {
      return agent;
    }

    /**
     * The <i>dynamic</i> code associated with the updated agent.
     *
     * @return An instance or <code>null</code>
     */
    @Nullable
    public Code code() {
      return code;
    }

    /**
     * The <i>dynamic</i> consent associated with the updated agent.
     *
     * @return An instance or <code>null</code>
     */
    @Nullable
    public Consent consent() {
      return consent;
    }

    /**
     * The <i>dynamic</i> usecases associated with the updated agent.
     *
     * @return An instance or <code>null</code>
     */
    @Nullable
    public List<Usecase> usecases() {
      return usecases;
    }
  }

  /**
   * Called if the agent can't be refreshed.
   *
   * @param error Holds the API response
   */
  void onRefreshError(@NonNull Error error);

  /**
   * Called with the new {@link Agent} if the {@link Identity} has been properly refreshed.
   *
   * @param success Holds the API response
   * @see Success#agent
   */
  void onRefreshSuccess(@NonNull Success success);
}
