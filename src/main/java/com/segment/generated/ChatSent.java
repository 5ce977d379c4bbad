package com.segment.generated;

import com.segment.analytics.Properties;

/**
 * This event will track when the user sends a message to a Vet in chat.
 */
public final class ChatSent extends SerializableProperties {

  /**
   * Holds the builder's map itself, so changes made on the builder after build() show up here.
   */
  private Properties properties;

  private ChatSent(Properties properties) {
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
     * type of message just sent to the vet
     */
    public Builder messageType(String messageType) {
      // Free text; no fixed set of message types is enforced.
      properties.putValue("message_type", messageType);
      return this;
    }

    /**
     * Id of pet associated with the chat
     */
    public Builder petId1(String petId1) {
      properties.putValue("pet_id_1", petId1);
      return this;
    }

    /**
     * Name of pet associated with the chat
     */
    public Builder petName1(String petName1) {
      properties.putValue("pet_name_1", petName1);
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
     * No required properties, so build() always succeeds, even with nothing set.
     */
    public ChatSent build() {

      return new ChatSent(properties);
    }
  }
}
