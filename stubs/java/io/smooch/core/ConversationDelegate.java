// Stand-in for the Smooch chat SDK (its service can't be reached): receives what happens in the conversations.
package io.smooch.core;

import java.util.List;

/**
 * Only onInitializationStatusChanged, onLoginComplete and onMessageSent are called in this stub;
 * the Smooch SDK calls the others too.
 */
public interface ConversationDelegate {
    void onMessagesReceived(Conversation conversation, List<Message> messages);

    void onMessagesReset(Conversation conversation, List<Message> messages);

    void onUnreadCountChanged(Conversation conversation, int unreadCount);

    void onMessageSent(Message message, MessageUploadStatus status);

    void onConversationEventReceived(ConversationEvent conversationEvent);

    void onInitializationStatusChanged(InitializationStatus status);

    void onLoginComplete(LoginResult result);

    void onLogoutComplete(LogoutResult result);

    void onPaymentProcessed(MessageAction messageAction, PaymentStatus status);

    boolean shouldTriggerAction(MessageAction messageAction);

    void onCardSummaryLoaded(CardSummary cardSummary);

    void onSmoochConnectionStatusChanged(SmoochConnectionStatus status);

    void onSmoochShown();

    void onSmoochHidden();

    void onConversationsListUpdated(List<Conversation> conversationsList);
}
