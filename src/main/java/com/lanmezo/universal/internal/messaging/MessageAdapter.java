/*
 * Backs the chat list: holds an ordered, append-only list of messages and binds each one into a
 * single TextView row. The view type is the layout resource itself, so onCreateViewHolder inflates
 * whatever getItemViewType returned. Appends notify only the inserted range, which lets observers
 * react to new rows, for example by scrolling. Each holder takes the click and long-click
 * listeners in bind and drops them, along with its message, in unbind when the row is recycled. It
 * styles incoming rows left-aligned in the layout's own text color and outgoing rows right-aligned
 * in a separate color.
 */
package com.lanmezo.universal.internal.messaging;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmezo.universal.R;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    public interface MessageClickListener {
        void onMessageClick( @NonNull Message message, @NonNull MessageViewHolder holder );
    }

    public interface MessageLongClickListener {
        boolean onMessageLongClick( @NonNull Message message, @NonNull MessageViewHolder holder );
    }

    void setClickListener( @Nullable MessageClickListener clickListener ) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType( int position ) {
        Message msg = getMessage( position );
        // Every row uses the same layout, and that resource id doubles as the view type passed to
        // onCreateViewHolder.
        return msg != null ? MessageViewHolder.layoutRes : -1;
    }

    void setLongClickListener( @Nullable MessageLongClickListener longClickListener ) {
        this.longClickListener = longClickListener;
    }

    @Override
    public MessageViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        // The inflated layout's root must be a TextView, because the holder's constructor casts it
        // to one.
        View view = LayoutInflater.from( parent.getContext() ).inflate( viewType, parent, false );
        return viewType == MessageViewHolder.layoutRes ? new MessageViewHolder( view ) : null;
    }

    @Override
    public void onBindViewHolder( MessageViewHolder holder, int position ) {
        holder.bind( messages.get( position ), clickListener, longClickListener );
    }

    @Override
    public void onViewRecycled( MessageViewHolder holder ) {
        super.onViewRecycled( holder );
        // Clearing the listeners and message here means a recycled row cannot report a click for a
        // message it no longer shows.
        holder.unbind();
    }

    private Message getMessage( int position ) {
        return messages.get( position );
    }

    void addMessages( @NonNull List<Message> newMessages ) {

        // An empty batch returns early, so observers never get a zero-count insert.
        if ( newMessages.isEmpty() ) {
            return;
        }
        // The new items start at the old size: with 3 messages and a batch of 2, this reports an
        // insert at position 3 with a count of 2.
        int positionStart = messages.size();
        messages.addAll( newMessages );
        notifyItemRangeInserted( positionStart, newMessages.size() );
    }

    void addMessage( @NonNull Message message ) {
        messages.add( message );
        notifyItemInserted( messages.size() - 1 );
    }

    @Nullable
    private MessageClickListener clickListener;

    @Nullable
    private MessageLongClickListener longClickListener;

    @NonNull
    private final List<Message> messages = new ArrayList<>(  );

    static class MessageViewHolder extends RecyclerView.ViewHolder {

        /**
         * Only one handler object per holder; bind attaches it and it reads the current message
         * and listener fields, so rebinding needs no new handler.
         */
        private View.OnClickListener clickHandler = new View.OnClickListener() {
            @Override
            public void onClick( @NonNull View v ) {
                // A click is ignored while the text has a selection (start and end are -1 only
                // when there is none) or while the holder has no adapter position, for example
                // during removal.
                if ( message != null && clickListener != null &&
                        getAdapterPosition() != RecyclerView.NO_POSITION &&
                        textView.getSelectionStart() == -1 && textView.getSelectionEnd() == -1 ) {
                    clickListener.onMessageClick( message, MessageViewHolder.this );
                }
            }
        };

        private View.OnLongClickListener longClickHandler = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick( @NonNull View v ) {
                if ( message != null && longClickListener != null &&
                        getAdapterPosition() != RecyclerView.NO_POSITION &&
                        textView.getSelectionStart() == -1 && textView.getSelectionEnd() == -1 ) {
                    return longClickListener.onMessageLongClick( message, MessageViewHolder.this );
                }
                // Returning false leaves the long press unconsumed, so the TextView's own
                // long-press handling can still run.
                return false;
            }
        };

        /**
         * The layout's original color, saved before any bind changes it, so incoming rows can get
         * it back after the view was used for an outgoing message.
         */
        private final int textColor;

        static final int layoutRes = R.layout.universal_item_message;

        @Nullable
        protected Message message;

        MessageViewHolder( View itemView ) {
            super( itemView );
            textView = (TextView) itemView;
            textColor = textView.getCurrentTextColor();
        }

        protected void bind( @NonNull Message message,
                             @Nullable MessageClickListener clickListener,
                             @Nullable MessageLongClickListener longClickListener ) {

            this.message = message;
            textView.setText( message.getContent() );
            // Listeners are attached only when non-null, and unbind detaches only those that were
            // attached here.
            if ( clickListener != null ) {
                textView.setOnClickListener( clickHandler );
                this.clickListener = clickListener;
            }
            if ( longClickListener != null ) {
                textView.setOnLongClickListener( longClickHandler );
                this.longClickListener = longClickListener;
            }

            // Both branches set gravity and color, because a recycled view may still have the
            // other kind's style. A message of neither subclass keeps whatever style the view last
            // had.
            if ( message instanceof Message.Incoming) {
                textView.setGravity( Gravity.START );
                textView.setTextColor( textColor );
            } else if ( message instanceof Message.OutgoingMessage) {
                textView.setGravity( Gravity.END );
                textView.setTextColor( ContextCompat.getColor( itemView.getContext(),
                        R.color.universal_messages_outgoing_text ) );
            }
        }

        void unbind() {
            if ( clickListener != null ) {
                textView.setOnClickListener( null );
                this.clickListener = null;
            }
            if ( longClickListener != null ) {
                textView.setOnLongClickListener( null );
                this.longClickListener = null;
            }
            textView.setText( null );
            message = null;
        }

        protected final TextView textView;
        private MessageClickListener clickListener;
        private MessageLongClickListener longClickListener;
    }
}
