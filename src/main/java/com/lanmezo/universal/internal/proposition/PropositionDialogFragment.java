/*
 * Runs a two-stage, non-cancelable dialog for one proposition. First it shows the template title,
 * a message built from the proposition's fields and extras, and accept and deny buttons; after a
 * successful accept on a template that requires a signature, it switches to a signature pad with
 * confirm and reset. Each button starts one PropositionClient call and stores it in acceptCall,
 * denyCall or confirmCall. While any of these is non-null, refreshViews shows progress and
 * disables the controls. Each callback first nulls its field, then either refreshes or clears the
 * session's pending proposition and dismisses. Event-bus registration from onCreate to onDestroy
 * lets proposition events close the dialog from outside.
 */
package com.lanmezo.universal.internal.proposition;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.annotation.KeepName;
import com.lanmezo.universal.R;
import com.lanmezo.universal.internal.ui.BaseDialogFragment;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.ui.IndeterminateImageView;
import com.lanmezo.universal.util.Truss;

import net.midanex.sdk.Rtcc;
import net.midanex.sdk.event.Event;

import retrofit2.Call;

@KeepName
public class PropositionDialogFragment extends BaseDialogFragment implements SignatureView.SignatureListener {

    private static final String TAG = "PropositionDialogFragment";

    private TextView titleView;
    private View messageRootView;
    private Button acceptButton;
    private SignatureView signatureView;
    private Button confirmButton;
    private ImageButton resetButton;
    private Button denyButton;
    private Proposition proposition;
    private IndeterminateImageView progressView;

    private View rootView;

    @Nullable
    private Call<?> acceptCall;

    @Nullable
    private Call<?> denyCall;

    @Nullable
    private Call<?> confirmCall;

    private Session session;
    private Host listener;
    private TextView messageView;


    /**
     * Gives each proposition its own fragment tag so show can skip a duplicate, e.g. id "42" gives
     * "PropositionDialogFragment_42"; a null proposition falls back to the bare TAG.
     */
    private static String tagFor(Proposition proposition) {
        if (proposition == null) {
            return TAG;
        }
        return TAG + "_" + proposition.id;
    }

    @Override
    protected void onAttachToContext(Context context) {
        // Host is optional; if the context does not implement it, listener stays null and
        // onStart/onStop skip the notifications.
        if (context instanceof Host) {
            listener = (Host) context;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) {
            listener.onHostStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (listener != null) {
            listener.onHostStop();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The instance is retained across activity recreation, so the reference to the old host is
        // dropped here.
        listener = null;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Recomputes visibility and enabled state after restoration, so the controls match the
        // proposition and any call still held by the retained instance.
        refreshViews();
    }

    private boolean isAccepted() {
        return proposition.isAccepted;
    }

    /**
     * A call counts as pending from the moment it is stored until its callback nulls the field or
     * cancelPendingCalls clears it.
     */
    private boolean hasPendingCall() {
        return acceptCall != null || denyCall != null || confirmCall != null;
    }

    private void acceptProposition() {
        // The call is stored before the refreshViews at the end of this method, so that refresh
        // already shows progress. Each callback nulls the field first, so its own refreshViews
        // sees no pending call.
        acceptCall = PropositionClient.acceptProposition(session, proposition.id, new PropositionClient.AcceptCallback() {
            @Override
            public void onFailure() {
                clearAcceptCall();
                refreshViews();
            }

            @Override
            public void onSuccess() {
                clearAcceptCall();
                // Marking the proposition accepted locally switches refreshViews to the signature
                // stage. Without a required signature the flow ends here, with the same clean-up
                // as a rejection.
                proposition.isAccepted = true;
                if (proposition.template.requiresSignature) {
                    refreshViews();
                } else {
                    clearPendingProposition();
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onRejected() {
                clearAcceptCall();
                clearPendingProposition();
                dismissAllowingStateLoss();
            }

            private void clearAcceptCall() {
                acceptCall = null;
            }
        });
        refreshViews();
    }

    /**
     * Cancels each in-flight call and nulls its field, so hasPendingCall is false afterwards; used
     * when an event closes the dialog and on destroy.
     */
    private void cancelPendingCalls() {
        if (denyCall != null) {
            denyCall.cancel();
            denyCall = null;
        }
        if (acceptCall != null) {
            acceptCall.cancel();
            acceptCall = null;
        }
        if (confirmCall != null) {
            confirmCall.cancel();
            confirmCall = null;
        }
    }

    private void refreshViews() {
        // Callbacks can arrive after the fragment is removed; without this guard the view fields
        // would be used while detached.
        if(!isAdded()) {
            return;
        }
        if (hasPendingCall()) {
            progressView.show();
        } else {
            progressView.hide(true);
        }
        // After acceptance the title is the fixed signature string; before it, the template's own
        // title.
        titleView.setText(proposition.isAccepted ? getText(R.string.universal_proposition_title_signature) : proposition.template.title);
        updateButtonStates();
        updateSignatureState();

    }

    /**
     * Signature-stage controls. While a call is pending, the pad is INVISIBLE so it keeps its
     * space; before acceptance it is GONE. Confirm needs no pending call, acceptance and a drawn
     * signature. Example: accepted, signature drawn, confirm call in flight gives a hidden pad, a
     * visible but disabled confirm, and reset shown at 0.2 alpha.
     */
    private void updateSignatureState() {
        boolean pending = hasPendingCall();
        boolean isAccepted = isAccepted();
        boolean hasSignature = signatureView.hasSignature();
        signatureView.setVisibility(isAccepted ? (pending ? View.INVISIBLE : View.VISIBLE) : View.GONE);
        signatureView.setEnabled(!pending && isAccepted);
        denyButton.setEnabled(!pending);

        confirmButton.setVisibility(isAccepted ? View.VISIBLE : View.GONE);
        confirmButton.setEnabled(!pending && isAccepted && hasSignature);

        resetButton.setVisibility((isAccepted && hasSignature) ? View.VISIBLE : View.INVISIBLE);
        resetButton.setEnabled(!pending && isAccepted && hasSignature);
        resetButton.setAlpha(!pending && isAccepted && hasSignature ? 1f : 0.2f);
    }

    /**
     * First-stage controls. The message area is GONE after acceptance and INVISIBLE while a call
     * is pending. Accept is removed once accepted, and deny stays usable whenever nothing is
     * pending.
     */
    private void updateButtonStates() {
        boolean pending = hasPendingCall();
        boolean isAccepted = isAccepted();
        messageView.setVisibility(isAccepted ? View.GONE : (pending ? View.INVISIBLE : View.VISIBLE));
        messageRootView.setVisibility(isAccepted ? View.GONE : (pending ? View.INVISIBLE : View.VISIBLE));
        denyButton.setEnabled(!pending);
        acceptButton.setVisibility(isAccepted ? View.GONE : View.VISIBLE);
        acceptButton.setEnabled(!pending && !isAccepted);
    }

    private void denyProposition() {
        // Same pattern as acceptProposition. Success marks the proposition denied; success and
        // rejection both end the flow.
        denyCall = PropositionClient.cancelProposition(session, proposition.id, new PropositionClient.CancelCallback() {
            @Override
            public void onFailure() {
                clearDenyCall();
                refreshViews();
            }

            @Override
            public void onSuccess() {
                clearDenyCall();
                proposition.isDenied = true;
                clearPendingProposition();
                dismissAllowingStateLoss();
            }

            @Override
            public void onRejected() {
                clearDenyCall();
                clearPendingProposition();
                dismissAllowingStateLoss();
            }

            private void clearDenyCall() {
                denyCall = null;
            }
        });
        refreshViews();
    }

    /**
     * Shared session state; every terminal outcome of accept, deny or confirm clears it before
     * dismissing.
     */
    private void clearPendingProposition() {
        session.parameters.pendingProposition = null;
    }

    private void confirmProposition() {
        // The bitmap is recycled right after signProposition returns, so that call must be done
        // reading it before it returns.
        Bitmap bitmap = signatureView.getBitmap();
        confirmCall = PropositionClient.signProposition(session, proposition.id, bitmap, new PropositionClient.SignCallback() {
            @Override
            public void onFailure() {
                clearConfirmCall();
                refreshViews();
            }

            @Override
            public void onSuccess() {
                clearConfirmCall();
                clearPendingProposition();
                dismissAllowingStateLoss();
            }

            @Override
            public void onRejected() {
                clearConfirmCall();
                clearPendingProposition();
                dismissAllowingStateLoss();
            }

            private void clearConfirmCall() {
                confirmCall = null;
            }
        });
        bitmap.recycle();
        refreshViews();
    }

    private void logEvent(String message) {
        Log.d("Dialog", this + " -> " + message);
    }

    /**
     * Adds a new dialog only if none with this proposition's tag exists. The transaction is
     * committed either way, allowing state loss, so it can be called after the host saved its
     * state.
     */
    public static void show(FragmentManager fragmentManager, Proposition proposition) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentByTag(tagFor(proposition)) == null) {
            DialogFragment dialogFragment = new PropositionDialogFragment();
            Bundle args = new Bundle(1);
            args.putParcelable("proposition", proposition);
            dialogFragment.setArguments(args);
            fragmentTransaction.add(dialogFragment, tagFor(proposition));
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logEvent("onCreate");
        // Registration lets onPropositionEvent receive bus events; onDestroy unregisters.
        Rtcc.instance().bus().register(this);
        // Retaining keeps the stored calls, proposition and session across activity recreation.
        // Because the dialog is not cancelable, only the buttons' outcomes or a bus event close
        // it.
        setRetainInstance(true);
        setStyle(STYLE_NO_TITLE, R.style.universal_Theme_Dialog_MinWidth);
        setCancelable(false);
        proposition = getArguments().getParcelable("proposition");
        session = Session.get();
        // Without a proposition, its template or a session there is nothing to show; onCreateView
        // also returns null in this case, so no views are bound.
        if (proposition == null || proposition.template == null || session == null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        logEvent("onCreateView");
        if (proposition == null || proposition.template == null || session == null) {
            return null;
        }
        // Views must be bound before refreshViews, which dereferences every view field.
        rootView = inflater.inflate(R.layout.universal_dialog_proposition, container, false);
        bindViews(inflater.getContext());
        refreshViews();
        return rootView;
    }

    private void bindViews(Context context) {
        progressView = (IndeterminateImageView) rootView.findViewById(R.id.universal_proposition_progress);
        titleView = (TextView) rootView.findViewById(R.id.universal_proposition_title);
        resetButton = (ImageButton) rootView.findViewById(R.id.universal_proposition_reset);
        // Clearing the pad lets the signature listener callbacks below hide and disable reset and
        // confirm again.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signatureView.clear();
            }
        });
        messageRootView = rootView.findViewById(R.id.universal_proposition_message_root);
        messageView = (TextView) rootView.findViewById(R.id.universal_proposition_message);
        // The message is built once here; fields and extras are not re-read later.
        messageView.setText(buildMessage(context));
        acceptButton = (Button) rootView.findViewById(R.id.universal_proposition_accept);
        // An empty or null label keeps the text from the layout.
        if (!TextUtils.isEmpty(proposition.template.acceptLabel)) {
            acceptButton.setText(proposition.template.acceptLabel);
        }
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptProposition();
            }
        });
        confirmButton = (Button) rootView.findViewById(R.id.universal_proposition_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmProposition();
            }
        });
        denyButton = (Button) rootView.findViewById(R.id.universal_proposition_deny);
        denyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                denyProposition();
            }
        });
        signatureView = (SignatureView) rootView.findViewById(R.id.universal_proposition_signature);
        // This fragment receives signature changes, so confirm and reset track whether a signature
        // exists.
        signatureView.setSignatureListener(this);
        signatureView.setColor(ContextCompat.getColor(context, R.color.universal_colorPropositionSignature));
    }

    /**
     * Fields come first as "key: value" lines, then a blank line only when both lists are
     * non-empty, then the extras in the extras color and bold. Example: fields a=1, b=2 and extra
     * c=3 give "a: 1\nb: 2\n\nc: 3", with the last line styled. Both pushed spans are popped so
     * they cover the extras only.
     */
    private CharSequence buildMessage(Context context) {
        Truss truss = new Truss();
        boolean hasFields = proposition.fields != null && proposition.fields.length > 0;
        if (hasFields) {
            boolean firstFieldSpanned = true;
            for (Proposition.KeyValuePair field : proposition.fields) {
                if (firstFieldSpanned) {
                    firstFieldSpanned = false;
                } else {
                    truss.append('\n');
                }
                truss.append(field.key).append(": ").append(field.value);
            }
        }
        boolean hasExtra = proposition.extras != null && proposition.extras.length > 0;
        if (hasExtra) {
            if(hasFields) {
                truss.append("\n\n");
            }
            boolean firstExtraSpanned = true;
            truss.pushSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.universal_colorPropositionExtras))).pushSpan(new StyleSpan(Typeface.BOLD));
            for (Proposition.KeyValuePair field : proposition.extras) {
                if (firstExtraSpanned) {
                    firstExtraSpanned = false;
                } else {
                    truss.append('\n');
                }
                truss.append(field.key).append(": ").append(field.value);
            }
            truss.popSpan().popSpan();
        }
        return truss.build();
    }

    @Override
    public void onSignatureCleared() {
        updateSignatureState();
    }

    @Override
    public void onSignatureChanged() {
        updateSignatureState();
    }

    /**
     * A null id on this dialog's proposition never matches. A CREATED event for another
     * proposition replaces this one, and DELETED for this one ends it. CREATED for the same id and
     * DELETED for another id are ignored.
     */
    @Event
    public void onPropositionEvent(@NonNull Proposition proposition) {
        boolean currentEvent = this.proposition.id != null && this.proposition.id.equals(proposition.id);
        if (proposition.is(Proposition.State.CREATED) && !currentEvent) { // cancel current if another proposition comes
            cancelPendingCalls();
            dismissAllowingStateLoss();
        } else if (proposition.is(Proposition.State.DELETED) && currentEvent) {
            cancelPendingCalls();
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        // For a retained DialogFragment, destroying the view on a configuration change dismisses
        // the dialog. Clearing the dismiss message stops that dismissal from removing the
        // fragment.
        Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate and stops any request still in flight once the
        // fragment is gone.
        super.onDestroy();
        Rtcc.instance().bus().unregister(this);
        cancelPendingCalls();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Implemented by an attaching context that wants to know when the dialog starts and stops.
     */
    public interface Host {
        void onHostStart();

        void onHostStop();
    }

}
