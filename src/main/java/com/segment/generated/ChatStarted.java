package com.segment.generated;

import com.segment.analytics.Properties;

/**
 * This event will track when the user starts a chat.
 */
public final class ChatStarted extends SerializableProperties {

  private Properties properties;

  private ChatStarted(Properties properties) {
    this.properties = properties;
  }

  @Override protected Properties toProperties() {
    return properties;
  }

  public static class Builder {

    private Properties properties;

    public Builder() {
      this.properties = new Properties();
    }

    /**
     * ID associated with the chat
     */
    public Builder chatId(String chatId) {
      properties.putValue("chat_id", chatId);
      return this;
    }

    /**
     * Value associated with the user's attribution from various sources
     */
    public Builder funnel(String funnel) {
      properties.putValue("funnel", funnel);
      return this;
    }

    /**
     * The title of the screen where the user performed the action
     */
    public Builder screenTitle(String screenTitle) {
      properties.putValue("screen_title", screenTitle);
      return this;
    }

    /**
     * Vet ID
     */
    public Builder vetId(String vetId) {
      properties.putValue("vet_id", vetId);
      return this;
    }

    /**
     * Vet name
     */
    public Builder vetName(String vetName) {
      properties.putValue("vet_name", vetName);
      return this;
    }

    public ChatStarted build() {
      // chat_id is the only required key. Because Map.get returns null for an unset key and for
      // one set to null, chatId(null) fails here too, while an empty string passes.
      if (properties.get("chat_id") == null) {
          throw new IllegalArgumentException("ChatStarted missing required property: chat_id");
      }
      // The returned event shares the builder's map; later setter calls change it.
      return new ChatStarted(properties);
    }
  }
}
