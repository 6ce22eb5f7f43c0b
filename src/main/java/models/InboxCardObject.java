package models;

/**
 * How an inbox (work queue) shows its records as cards: one display format per card kind (the
 * details/save services, entity names and the card's items), read from the inbox JSON.
 */
public class InboxCardObject {
    private CardDisplayFormat[] cardDisplayFormat;

    public CardDisplayFormat[] getCardDisplayFormat() {
        return cardDisplayFormat;
    }
}
