package com.segment.generated;

import com.segment.analytics.Properties;

/**
 * This event will track when the user chat detail page is closed.
 */
public final class ChatEnded extends SerializableProperties {

  /**
   * Holds the builder's own map, so setters called on the builder after build() change this event
   * too.
   */
  private Properties properties;

  private ChatEnded(Properties properties) {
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

    /**
     * Every property is optional here, so build() never throws, even if no setter was called.
     */
    public ChatEnded build() {

      return new ChatEnded(properties);
    }
  }
}
