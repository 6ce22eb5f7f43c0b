/*
 * Parses the URI into a deeplink and either hands off to the step it names, or executes it against
 * the application context and then finishes.
 */
package com.lanmezo.universal.scenario.steps;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.scenario.Step;
import com.lanmezo.universal.util.Deeplink;

public class DeeplinkStep extends Step {

	@Nullable private final Uri uri;

	public DeeplinkStep(@Nullable Uri uri) {
		this.uri = uri;
	}

	@Override
	protected void onBind(@Nullable Scenario scenario) {

	}

	@Override
	protected void onUnbind() {

	}

	@Override protected void run() {
		final Deeplink deeplink = Deeplink.parse(uri);

		// A Step deeplink supplies the next step itself; any other kind runs at once and succeeds
		// without naming a next step.
		if (deeplink instanceof Deeplink.Step) {
			success(((Deeplink.Step) deeplink).step());
		} else {
			deeplink.execute(Universal.context());
			success();
		}
	}

	@Override @NonNull public String toString() {
		return "DeeplinkStep{state='" + state() + "', uri='" + uri + "'}";
	}

}
