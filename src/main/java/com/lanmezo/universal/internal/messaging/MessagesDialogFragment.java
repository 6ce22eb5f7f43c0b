/*
 * Shows the chat for the current call as a dialog with a message list and a text input. The store
 * and session are fetched when the fragment is constructed. onCreate registers the fragment with
 * the SDK event bus, and incoming messages arrive through the @Event handler and are appended to
 * the adapter. onCreateDialog builds and shows the AlertDialog and then wires its views in
 * configureDialog, which loads stored messages and restores any draft text. Sending goes through
 * the store and then appends the returned message locally. onDestroy unregisters from the bus and
 * saves the current input text back to the store for the next time the dialog opens.
 */
package com.lanmezo.universal.internal.messaging;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.annotation.KeepName;
import com.lanmezo.universal.R;
import com.lanmezo.universal.internal.ui.BaseDialogFragment;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.util.UiUtils;
import com.lanmezo.universal.util.Utils;

import net.midanex.sdk.Rtcc;
import net.midanex.sdk.event.Event;

@KeepName
public class MessagesDialogFragment extends BaseDialogFragment
        implements TextView.OnEditorActionListener, MessageAdapter.MessageClickListener,
        MessageAdapter.MessageLongClickListener, TextWatcher, View.OnFocusChangeListener {

    private static final String TAG = "MessagesDialogFragment";

    /**
     * Adds the fragment only if none with this tag exists, so repeated calls do not stack dialogs.
     * Committing while allowing state loss lets this run after the activity has saved its state;
     * such a transaction may not survive recreation.
     */
    public static void show(FragmentManager fm) {
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(TAG);
        if (prev == null) {
            ft.add( new MessagesDialogFragment(), TAG );
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public void afterTextChanged( Editable s ) {
        // Keeps the send button enabled only while there is text. It is also called by hand at the
        // end of configureDialog to set the first state.
        sendButton.setEnabled( !TextUtils.isEmpty( s ) );
    }

    @Override
    public void onAttach( Activity activity ) {
        super.onAttach( activity );
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Must be matched by the unregister in onDestroy, or the bus would keep calling this
        // fragment after it is gone.
        rtcc.bus().register( this );
    }

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState ) {

        AlertDialog messagesDialog = new AlertDialog.Builder( getActivity() )
                .setTitle( R.string.universal_messages_dialog_title )
                .setIcon( R.drawable.universal_ic_close_black_24dp )
                .setView( R.layout.universal_dialog_messages ).create();
        // The AlertDialog's content views exist only after it is shown, so configureDialog must
        // run after show() or findViewById would return null.
        messagesDialog.show();
        configureDialog( messagesDialog );
        return messagesDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rtcc.bus().unregister( this );

        Editable editable = inputView != null ? inputView.getText() : null;
        // Non-empty input is saved through setUserId, and configureDialog reads it back with
        // getUserId; an empty field stores null.
        store.setUserId( !TextUtils.isEmpty( editable ) ? editable.toString() : null );
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDismiss( DialogInterface dialog ) {
        super.onDismiss( dialog );
    }

    @Override
    public boolean onEditorAction( TextView v, int actionId, KeyEvent event ) {
        if ( EditorInfo.IME_ACTION_SEND == actionId) {
            sendMessage();
            return true;
        }
        return false;
    }

    @Override
    public void onFocusChange( final View v, boolean hasFocus ) {
        if ( hasFocus ) {
            // Posting waits until the current focus change finishes before asking for the
            // keyboard.
            v.post(new Runnable() {
                @Override
                public void run() {
                    UiUtils.showSoftKeyboard( v );
                }
            });
        }
    }

    @Event
    public void onMessageReceivedEvent(@NonNull Message.Incoming msg ) {
        msg.setRead( true );
        adapter.addMessage( msg );
    }

    @Override
    public void onMessageClick( @NonNull Message msg, @NonNull MessageAdapter.MessageViewHolder holder ) {

    }

    @Override
    public boolean onMessageLongClick( @NonNull Message msg, @NonNull MessageAdapter.MessageViewHolder holder ) {
        Context context = getActivity().getApplicationContext();
        Utils.copyToClipboard( context, msg.getContent() );
        Toast.makeText( context, R.string.universal_messages_copied_to_clipboard, Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press after the content is copied and the toast is
        // shown.
        return true;
    }

    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
    }

    public static boolean isDialogShowing( FragmentManager fragmentManager ) {

        Fragment fragment = fragmentManager.findFragmentByTag( TAG );
        if ( fragment instanceof MessagesDialogFragment ) {
            Dialog dialog = ((MessagesDialogFragment)fragment).getDialog();
            if ( dialog != null && dialog.isShowing() ) {
                return true;
            }
        }
        // The fragment counts as showing when its dialog is visible, or, failing that, when the
        // fragment is resumed even without a visible dialog.
        return fragment != null && fragment.isResumed();
    }

    @Override
    public void onTextChanged( CharSequence s, int start, int before, int count ) {
    }

    private void sendMessage() {

        Editable editable = inputView.getText();
        if ( TextUtils.isEmpty( editable ) ) {
            return;
        }
        // The store creates the outgoing message for this session; the same object is appended to
        // the list. Clearing the input afterwards calls afterTextChanged, which disables the send
        // button.
        Message msg = store.sendMessage( editable.toString(), session );
        adapter.addMessage( msg );
        editable.clear();
    }

    @NonNull
    private final MessageStore store;

    private final Session session;

    private final Rtcc rtcc = Rtcc.instance();

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private MessageAdapter adapter;
    private EditText inputView;
    private ImageView sendButton;

    private void configureDialog( Dialog dialog ) {

        Window window = dialog.getWindow();
        // ADJUST_RESIZE shrinks the window above the soft keyboard instead of letting it cover the
        // list, and STATE_VISIBLE opens the keyboard when the dialog appears.
        window.setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );

        // The title icon acts as a close button; the null check covers the case where the dialog
        // has no icon view.
        View icon = dialog.findViewById( android.R.id.icon );
        if ( icon != null ) {
            icon.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    MessagesDialogFragment.this.dismiss();
                }
            } );
        }

        sendButton = dialog.findViewById( R.id.universal_messages_send );
        sendButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                sendMessage();
            }
        } );

        inputView = dialog.findViewById( R.id.universal_messages_input );

        // Caps the typed length at the value in the integer resource; longer pasted text is cut
        // off by the filter.
        inputView.setFilters( new InputFilter[] { new InputFilter.LengthFilter(
                getResources().getInteger( R.integer.universal_messages_max_input_length ) ) } );

        inputView.setOnEditorActionListener( this );
        inputView.setOnFocusChangeListener( this );
        inputView.addTextChangedListener( this );
        inputView.requestFocus();

        String userId = store.getUserId();
        if ( userId != null ) {
            inputView.setText( userId );
            // Puts the cursor after the restored text so typing continues at the end.
            inputView.setSelection( inputView.getText().length() );
        }
        afterTextChanged( inputView.getText() );

        adapter = new MessageAdapter();
        layoutManager = new LinearLayoutManager( getActivity() );
        // Fills the list from the bottom, so a short conversation sits near the input instead of
        // at the top.
        layoutManager.setStackFromEnd( true );

        recyclerView = dialog.findViewById( R.id.universal_messages_recyclerview );
        recyclerView.setLayoutManager( layoutManager );
        recyclerView.setAdapter( adapter );

        RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted( int positionStart, int itemCount ) {
                super.onItemRangeInserted( positionStart, itemCount );
                // Before the first layout no row is visible and this returns -1, so the initial
                // batch added below does not scroll; stack-from-end already places it at the
                // bottom.
                if ( layoutManager.findLastVisibleItemPosition() == -1 ) {
                    return;
                }
                recyclerView.scrollToPosition( adapter.getItemCount() - 1 );
            }
        };

        // Registered before addMessages so that later inserts, both incoming and sent, scroll the
        // list to the newest message.
        adapter.registerAdapterDataObserver( dataObserver );
        adapter.setClickListener( this );
        adapter.setLongClickListener( this );
        adapter.addMessages( store.getMessages() );

    }
    {
        // Instance initializer: runs on every construction, including when the system recreates
        // the fragment, and reads whichever call the SDK reports at that moment.
        store = MessageStore.forCall( rtcc, rtcc.call().get() );
        session = Session.get();
    }
}
