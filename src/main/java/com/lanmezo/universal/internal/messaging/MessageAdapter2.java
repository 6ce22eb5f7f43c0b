/*
 * Shows unread incoming chat messages as an overlay list, oldest first, and can add one
 * quick-action row with positive, negative and reply buttons after them. The message list is the
 * only data source: setMessages replaces it, addMessage inserts into it, and dismissMessage and
 * dismissAll mark entries read and remove them, each sending either precise or full change
 * notifications to RecyclerView. A main-thread Handler runs dismissAll after the configured
 * overlay timeout. Every add or replace restarts that timer, and the swipe callback pauses it
 * during a gesture. Rows are typed by their layout resource ids, which also serve as view types.
 */
package com.lanmezo.universal.internal.messaging;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmezo.universal.R;
import com.lanmezo.universal.agent.Usecase;
import com.lanmezo.universal.model.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MessageAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the unread incoming messages in ascending timestamp order. Adapter positions 0 to
     * size-1 map straight onto this list, and the quick-action row, when shown, sits right after
     * it.
     */
    private final List<Message.Incoming> messages = new ArrayList<>();
    private ClickListener clickListener;
    private LongClickListener longClickListener;
    private final boolean quickActionsEnabled;
    /**
     * Stays at zero when the session has no chat config, so scheduleAutoDismiss never posts the
     * task.
     */
    private final long overlayTimeoutMillis;
    @Nullable private QuickActionListener quickActionListener;
    /**
     * Bound to the main looper, so autoDismissTask runs on the UI thread, and so do dismissAll and
     * its notify calls.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One reused instance, so cancelAutoDismiss can remove it before each new post and at most one
     * dismissal is pending.
     */
    private Runnable autoDismissTask = new Runnable() {
        @Override
        public void run() {
            dismissAll();
        }
    };
    /**
     * Sorts by timestamp ascending. Collections.sort is stable, so messages with equal timestamps
     * keep their previous relative order.
     */
    private static final Comparator<? super Message.Incoming> timeOrder = new Comparator<Message.Incoming>() {
        @Override
        public int compare(Message.Incoming o1, Message.Incoming o2) {
            long ts1 = o1.getTimestamp(), ts2 = o2.getTimestamp();
            return ts1 < ts2 ? -1 : ts1 == ts2? 0 : 1;
        }
    };

    /**
     * Because the message offset is 0, a position holds a message exactly when it is below the
     * list size. With 3 messages, positions 0 to 2 pass and 3 does not.
     */
    private boolean isMessageAt(int position) {
        return position < messages.size();
    }

    public MessageAdapter2(@NonNull Session context) {
        // A missing user or chat config leaves quick actions off and the timeout at 0, which
        // disables auto-dismiss.
        Usecase.User user = context.usecase.user(context.config);
        Usecase.Chat chat = user != null? user.chat() : null;

        if (chat != null) {
            quickActionsEnabled = chat.quickbar();
            // The configured timeout is in seconds; for example, 5 becomes 5000 ms for
            // postDelayed.
            overlayTimeoutMillis = TimeUnit.SECONDS.toMillis(chat.messageOverlayTimeout());
        } else {
            quickActionsEnabled = false;
            overlayTimeoutMillis = 0;
        }
    }

    /**
     * Messages always start at position 0. The position arithmetic below goes through this helper.
     */
    private int getMessageOffset() {
        return 0;
    }

    private int getQuickActionsPosition() {
        return getMessageOffset() + messages.size();
    }

    /**
     * The quick-action row exists only when the quickbar is enabled and at least one message is
     * listed, so an empty overlay shows no buttons.
     */
    private boolean hasQuickActions() {
        return quickActionsEnabled && !messages.isEmpty();
    }

    /**
     * Replaces the whole list with the unread incoming entries of the input, sorted oldest first.
     * Outgoing and already-read messages are dropped.
     */
    public void setMessages(List<Message> messages) {
        this.messages.clear();

        // An empty input only clears the view, and no timer is scheduled here.
        if (messages.isEmpty()) {
            notifyDataSetChanged();
            return;
        }

        for (Message message : messages) {
            if (message instanceof Message.Incoming) {
                Message.Incoming incoming = (Message.Incoming) message;
                if (!incoming.isRead()) {
                    this.messages.add(incoming);
                }
            }
        }

        Collections.sort(this.messages, timeOrder);
        notifyDataSetChanged();
        // Restarts the timeout. If filtering left nothing, scheduleAutoDismiss only cancels any
        // pending run.
        scheduleAutoDismiss();
    }

    public boolean isEmpty() {
        return messages.isEmpty();
    }

    /**
     * Cancels first, so repeated calls restart the countdown instead of stacking posts. Nothing is
     * posted for an empty list or a timeout of zero or less.
     */
    public void scheduleAutoDismiss() {
        cancelAutoDismiss();

        if (messages.isEmpty()) {
            return;
        }

        if (overlayTimeoutMillis > 0) {
            handler.postDelayed(autoDismissTask, overlayTimeoutMillis);
        }
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Serves as the view type and as the layout that onCreateViewHolder inflates.
         */
        private static final int layoutResId = R.layout.universal_item_message_overlay;
        private ClickListener clickCallback;
        private LongClickListener longClickCallback;
        TextView textView;
        @Nullable protected Message.Incoming message;
        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                // NO_POSITION means the holder is not currently mapped to an adapter row, so taps
                // on such a row are ignored.
                if (message != null && clickCallback != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // A click counts only while the TextView reports no selection (-1 at both
                    // ends), so tapping while text is selected is not treated as a message click.
                    if (textView.getSelectionStart() == -1 && textView.getSelectionEnd() == -1) {
                        clickCallback.onMessageClick(message, MessageViewHolder.this);
                    }
                }
            }
        };
        private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(@NonNull View view) {
                if (message != null && longClickCallback != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    if (textView.getSelectionStart() == -1 && textView.getSelectionEnd() == -1) {
                        return longClickCallback.onMessageLongClick(message, MessageViewHolder.this);
                    }
                }

                // Returning false reports the long press as not handled.
                return false;
            }
        };

        MessageViewHolder(View itemView) {
            super(itemView);
            // Expects the item layout to contain a TextView with the platform id text1.
            textView = (TextView) itemView.findViewById(android.R.id.text1);
        }

        /**
         * Listeners are installed only when non-null. The click handlers also check for a null
         * callback before calling it.
         */
        void bind(Message.Incoming message, @Nullable ClickListener clickListener, @Nullable LongClickListener longClickListener) {
            this.message = message;
            textView.setText(message.getContent());

            if (clickListener != null) {
                textView.setOnClickListener(itemClickListener);
                clickCallback = clickListener;
            }

            if (longClickListener != null) {
                textView.setOnLongClickListener(itemLongClickListener);
                longClickCallback = longClickListener;
            }
        }

        /**
         * Called from onViewRecycled, so a recycled holder keeps no message or callback from its
         * previous row.
         */
        void unbind() {
            if (clickCallback != null) {
                textView.setOnClickListener(null);
                clickCallback = null;
            }

            if (longClickCallback != null) {
                textView.setOnLongClickListener(null);
                longClickCallback = null;
            }

            textView.setText(null);
            message = null;
        }
    }

    static class QuickActionsViewHolder extends RecyclerView.ViewHolder {
        /**
         * Its layout id is also the view type of the single trailing row.
         */
        private static final int layoutResId = R.layout.universal_item_message_overlay_quick_actions;
        private final View root;
        private final View positiveButton;
        private final View negativeButton;
        private final View replyButton;
        private QuickActionListener listener;
        private View.OnClickListener positiveClickListener = new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        };
        private View.OnClickListener negativeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                if (listener != null) {
                    listener.onNegativeClick();
                }
            }
        };
        private View.OnClickListener replyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                if (listener != null) {
                    listener.onReplyClick();
                }
            }
        };

        QuickActionsViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            positiveButton = itemView.findViewById(R.id.universal_messages_quick_action_positive);
            negativeButton = itemView.findViewById(R.id.universal_messages_quick_action_negative);
            replyButton = itemView.findViewById(R.id.universal_messages_quick_action_reply);
        }

        /**
         * The visible flag comes from hasQuickActions. When it is false, the row collapses to GONE
         * and takes up no space.
         */
        void bind(boolean visible, QuickActionListener listener) {
            if (listener != null) {
                positiveButton.setOnClickListener(positiveClickListener);
                negativeButton.setOnClickListener(negativeClickListener);
                replyButton.setOnClickListener(replyClickListener);
                this.listener = listener;
            }

            root.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        void unbind() {
            if (listener != null) {
                positiveButton.setOnClickListener(null);
                negativeButton.setOnClickListener(null);
                replyButton.setOnClickListener(null);
                listener = null;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for quick actions. For example, 3 messages with the quickbar on give 4
        // items, with the buttons at position 3.
        return messages.size() + (hasQuickActions() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isMessageAt(position)) {
            return MessageViewHolder.layoutResId;
        } else if (isQuickActionsPosition(position)) {
            return QuickActionsViewHolder.layoutResId;
        }

        // Reached only for a position outside the item count.
        throw new IllegalStateException();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageViewHolder) {
            ((MessageViewHolder) holder).bind(getMessage(position), clickListener, longClickListener);
        } else if (holder instanceof QuickActionsViewHolder) {
            ((QuickActionsViewHolder) holder).bind(hasQuickActions(), quickActionListener);
        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is the layout resource id, so it can be inflated directly.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        if (viewType == MessageViewHolder.layoutResId) {
            return new MessageViewHolder(v);
        } else if (viewType == QuickActionsViewHolder.layoutResId) {
            return new QuickActionsViewHolder(v);
        }

        // Returns null for any view type other than the two layout ids, which getItemViewType
        // never produces.
        return null;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        if (holder instanceof MessageViewHolder) {
            ((MessageViewHolder) holder).unbind();
        } else if (holder instanceof QuickActionsViewHolder) {
            ((QuickActionsViewHolder) holder).unbind();
        }
    }

    private boolean isQuickActionsPosition(int position) {
        return hasQuickActions() && position == getQuickActionsPosition();
    }

    /**
     * Marks every listed message read, removes them all in one range notification and stops the
     * timer. This is also what autoDismissTask runs.
     */
    public void dismissAll() {
        if (messages.isEmpty()) {
            return;
        }

        // Captured before clearing, so updateQuickActions can detect that the row disappears.
        boolean hadQuickActions = hasQuickActions();
        int start = getMessageOffset();
        int count = messages.size();

        for (Message.Incoming message : messages) {
            message.setRead(true);
        }

        messages.clear();
        // After this range removal, the quick-action row has moved from position count to 0, which
        // is the position updateQuickActions then reports removed. With 3 messages, positions 0 to
        // 2 go first, then position 0.
        notifyItemRangeRemoved(start, count);
        updateQuickActions(hadQuickActions);
        cancelAutoDismiss();
    }

    public void setClickListener(@Nullable ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(@Nullable LongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setQuickActionListener(@Nullable QuickActionListener quickActionListener) {
        this.quickActionListener = quickActionListener;
    }

    /**
     * Returns null for non-message positions, though onBindViewHolder asks only for positions that
     * hold a message row.
     */
    private Message.Incoming getMessage(int position) {
        return isMessageAt(position)? messages.get(position) : null;
    }

    /**
     * Compares the row's presence before and after a list change, then reports an insert or a
     * removal at the slot just after the messages.
     */
    private void updateQuickActions(boolean hadQuickActions) {
        if (!hadQuickActions && hasQuickActions()) {
            int position = getQuickActionsPosition();
            notifyItemInserted(position);
        } else if (hadQuickActions && !hasQuickActions()) {
            int position = getQuickActionsPosition();
            notifyItemRemoved(position);
        } else if (hadQuickActions != hasQuickActions()) {
            int position = getQuickActionsPosition();
            notifyItemChanged(position);
        }
    }

    /**
     * Removes the swiped row. The message is marked read even when it is no longer listed, and any
     * mismatch falls back to a full refresh.
     */
    void dismissMessage(@NonNull MessageViewHolder viewHolder) {
        final int position = viewHolder.getAdapterPosition();
        final Message.Incoming message = viewHolder.message;

        if (position == RecyclerView.NO_POSITION || message == null) {
            notifyDataSetChanged();
        } else {
            boolean hadQuickActions = hasQuickActions();
            message.setRead(true);

            // Remove the single item only if it is still a listed message, otherwise refresh everything
            if (isMessageAt(position) && messages.contains(message)) {
                // Removal is by value. The notification uses the holder's adapter position, which
                // the check above confirmed is a message slot.
                messages.remove(message);
                notifyItemRemoved(position);
                // If this was the last message, the quick-action row is reported removed at
                // position 0.
                updateQuickActions(hadQuickActions);
            } else {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Inserts without checking read state, keeps time order by re-sorting, and restarts the
     * timeout.
     */
    public void addMessage(@NonNull Message.Incoming message) {
        boolean hadQuickActions = hasQuickActions();
        messages.add(message);
        Collections.sort(messages, timeOrder);
        // Finds where sorting placed the message. With timestamps 10 and 30 listed, a message
        // stamped 20 lands at index 1 and is reported inserted there.
        int position = getMessageOffset() + messages.indexOf(message);
        notifyItemInserted(position);
        updateQuickActions(hadQuickActions);
        scheduleAutoDismiss();
    }

    /**
     * Drops the pending dismissal, if any. Used before rescheduling, after dismissAll and while a
     * swipe is in progress.
     */
    public void cancelAutoDismiss() {
        handler.removeCallbacks(autoDismissTask);
    }

    public interface ClickListener {
        void onMessageClick(@NonNull Message.Incoming message, @NonNull MessageViewHolder viewHolder);
    }

    public interface LongClickListener {
        boolean onMessageLongClick(@NonNull Message.Incoming message, @NonNull MessageViewHolder viewHolder);
    }

    public interface QuickActionListener {
        void onPositiveClick();
        void onNegativeClick();
        void onReplyClick();
    }
}
