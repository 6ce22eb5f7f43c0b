/*
 * Call step that requests an agent over HTTP for a named partner instead of queueing in the Rtcc
 * ACD. On execute it sets presence online through the base class and sends requestAgent with
 * itself as callback. The answer comes either through that callback or as an out-of-band message
 * with its own prefix, and both feed one handler. A pending request is kept and posted on the Rtcc
 * bus. Anything else interrupts the step, and interrupting cancels a kept request first.
 */
package com.lanmezo.universal.scenario.steps;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.guest.AgentHttpAcd;
import com.lanmezo.universal.guest.HttpAcdRequest;
import com.lanmezo.universal.guest.UniversalGuest;
import com.lanmezo.universal.model.Moshi;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.scenario.Scenario;

import net.midanex.sdk.event.datachannel.DataChannelOutOfBandEvent;

public class AcdHttpCallStep
        extends
            AcdCallStep
        implements
            UniversalGuest.RequestAgentCallback,
            UniversalGuest.CancelAgentCallback {

    /**
     * The rest of such a message is the agent request data as JSON.
     */
    private static final String PREFIX_INCOMING_REQUEST = "@INCOMING_REQUEST@";

    @NonNull
    private final String partner;

    /**
     * Holds the latest request from handleHttpAgentRequestResponse; interrupt cancels it and
     * clears it, so the cancel is sent once.
     */
    @Nullable
    private HttpAcdRequest httpAcdRequest;

    AcdHttpCallStep(@NonNull Session session, @NonNull String partner) {
        super(session);
        this.partner = partner;
    }

    @Override
    protected void onBind(@NonNull Scenario scenario) {
        super.onBind(scenario);
    }

    @Override
    protected void execute() {
        super.execute();
        Universal.guest().requestAgent(session(), partner, this);
    }

    @Override
    protected void onDataChannelMessage(@NonNull DataChannelOutOfBandEvent event) {
        // The base class handles its own prefixes first; a payload matching none of them is
        // ignored by both.
        super.onDataChannelMessage(event);
        final byte[] bytes = event.payload();
        if (bytes == null) return;
        final String string = new String(bytes);

        if (string.startsWith(PREFIX_INCOMING_REQUEST)) {
            // The rest of the message is the agent request data as JSON.
            final AgentHttpAcd.Result.Data result =
                    Moshi.fromJson(AgentHttpAcd.Result.Data.class,
                            string.substring(PREFIX_INCOMING_REQUEST.length()));
            // A null result from Moshi.fromJson is skipped without interrupting.
            if (result != null) {
                handleHttpAgentRequestResponse(result);
            }
        }
    }

    // UniversalGuest.RequestAgentCallback callback implementation
    @Override
    public void onRequestAgentSuccess(@NonNull AgentHttpAcd.Result.Data data) {
        handleHttpAgentRequestResponse(data);
    }

    private void handleHttpAgentRequestResponse(@NonNull AgentHttpAcd.Result.Data data) {
        // Each response replaces the held request, so a later answer overwrites fields such as the
        // estimated time.
        httpAcdRequest = new HttpAcdRequest(
                data.id,
                data.partner,
                data.estimatedTime,
                data.status);
        if (!httpAcdRequest.isPending()) {
            // The request is already stored, so this interrupt sends a cancel for it before
            // failing the step.
            interrupt();
            return;
        }
        // post the pending request to the bus subscribers.
        rtcc.bus().post(httpAcdRequest);
    }

    // UniversalGuest.RequestAgentCallback callback implementation
    @Override
    public void onRequestAgentError() {
        Universal.logger().e("onRequestAgentError");
        interrupt();
    }

    // UniversalGuest.CancelAgentCallback callback implementation
    @Override
    public void onCancelAgentSuccess() {
        // nothing to do
    }

    // UniversalGuest.CancelAgentCallback callback implementation
    @Override
    public void onCancelAgentError() {
        // nothing to do
    }

    @Override
    protected void interrupt() {
        // The cancel result is not acted on: both cancel callbacks are empty.
        if (httpAcdRequest != null) {
            Universal.guest().cancelAgent(session(), httpAcdRequest, this);
            httpAcdRequest = null;
        }
        super.interrupt();
    }

    @Nullable
    public HttpAcdRequest agentRequest() {
        return httpAcdRequest;
    }
}
