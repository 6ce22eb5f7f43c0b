/*
 * Defines immutable chat messages holding a timestamp, a uid and text content, with incoming and
 * outgoing subclasses that each add a read flag. Instances are made only through the nested
 * builders returned by the two static factory methods. The private constructors keep every
 * subclass inside this class, and nested access lets each builder set private state on the message
 * it creates.
 */
package com.lanmezo.universal.internal.messaging;

public abstract class Message {

    public static MessageBuilder.IncomingBuilder newIncomingBuilder() {
        return new MessageBuilder.IncomingBuilder();
    }

    public static MessageBuilder.OutgoingBuilder newOutgoingBuilder() {
        return new MessageBuilder.OutgoingBuilder();
    }

    protected final long timestamp;
    protected final String uid;
    protected final String content;

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Private, so the only subclasses are OutgoingMessage and Incoming.
     */
    private Message(long timestamp, String uid, String content) {
        this.timestamp = timestamp;
        this.uid = uid;
        this.content = content;
    }

    public static abstract class MessageBuilder {

        protected String uid;
        protected String content;
        /**
         * Taken when the builder is created, not when build() runs, so a builder that is kept and
         * reused gives each message the same timestamp.
         */
        protected long timestamp = System.currentTimeMillis();

        /**
         * Returns the base builder type, which has no build(); the subclasses' withUid and
         * withContent wrap these setters so chained calls keep the concrete type and can end in
         * build().
         */
        public MessageBuilder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public MessageBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public static final class OutgoingBuilder extends MessageBuilder {

            private boolean read;

            public OutgoingBuilder withUid( String uid )
            {
                super.setUid( uid );
                return this;
            }

            public OutgoingBuilder withContent( String content )
            {
                super.setContent( content );
                return this;
            }

            public OutgoingMessage build()
            {
                OutgoingMessage out = new OutgoingMessage(timestamp, uid, content );
                // The enclosing class shares private access, so the builder can write the
                // message's private read field directly.
                out.read = read;
                return out;
            }

        }

        public static final class IncomingBuilder extends MessageBuilder {

            private boolean read = false;

            public IncomingBuilder withUid( String uid )
            {
                super.setUid( uid );
                return this;
            }

            public IncomingBuilder withContent( String content )
            {
                super.setContent( content );
                return this;
            }

            public Incoming build()
            {
                Incoming in = new Incoming(timestamp, uid, content );
                // Unlike the outgoing case, the flag goes through the public setter, so it can
                // change later; the incoming-message handler in the dialog sets it to true when
                // the message is shown.
                in.setRead( read );
                return in;
            }
        }
    }

    public static final class OutgoingMessage extends Message {

        private boolean read;

        private OutgoingMessage(long timestamp, String uid, String content ) {
            super( timestamp, uid, content );
        }

        public void setRead(boolean read) {
        }
    }

    public static final class Incoming extends Message {

        private boolean read = false;

        private Incoming( long timestamp, String uid, String content) {
            super( timestamp, uid, content );
        }

        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        /**
         * Lists all four fields and is used only for display or logging; equality is still by
         * identity.
         */
        @Override
        public String toString() {
            return "Incoming{"
                    + "timestamp=" + timestamp
                    + ", content='" + content + '\''
                    + ", uid='" + uid + '\''
                    + ", read=" + read
                    + '}';
        }
    }
}
