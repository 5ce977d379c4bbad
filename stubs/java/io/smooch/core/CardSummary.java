// Stand-in for the Smooch chat SDK (its service can't be reached): a saved payment card (the app only receives it through its delegate).
package io.smooch.core;

public class CardSummary {
}
