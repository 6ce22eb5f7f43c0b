package com.selvimex.offlinedataapi;

/**
 * Constants of the local (offline) data store: the user actions a recent item records.
 */
public interface OfflineDataConstants {

    /** What the user did with an item, as shown in the recents list. */
    enum ACTION_ENUM {
        ACTION_VIEW("Viewed"),
        ACTION_EDIT("Edited"),
        ACTION_SAVE("Saved"),
        ACTION_SUBMIT("Submitted"),
        ACTION_COPY("Copied"),
        ACTION_DELETE("Deleted");

        private final String actionCode;

        ACTION_ENUM(String actionCode) {
            this.actionCode = actionCode;
        }

        public String getActionCode() {
            return actionCode;
        }
    }
}
