package com.segment.generated;

import com.segment.analytics.Properties;

/**
 * This event will track when the user is received a message from a Vet in chat.
 */
public final class ChatReceived extends SerializableProperties {

  private Properties properties;

  private ChatReceived(Properties properties) {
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

    public Builder messageContent(MessageContent messageContent) {
      if (messageContent != null) {
        // The nested object is turned into its own Properties, so the payload holds a map under
        // message_content rather than the wrapper object.
        properties.putValue("message_content", messageContent.toProperties());
      } else {
        // messageContent is null on this branch, so it is stored directly; calling toProperties()
        // on it would throw a NullPointerException.
        properties.putValue("message_content", messageContent);
      }
      return this;
    }

    /**
     * Type of message that the user received; with responded urls or normal message
     */
    public Builder messageType(String messageType) {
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

    public Builder recommendation(String recommendation) {
      properties.putValue("recommendation", recommendation);
      return this;
    }

    /**
     * The title of the screen where the user performed the action
     */
    public Builder screenTitle(String screenTitle) {
      properties.putValue("screen_title", screenTitle);
      return this;
    }

    public Builder urlSent(UrlSent urlSent) {
      if (urlSent != null) {
        // Same conversion as message_content: a non-null value is stored as its Properties map.
        properties.putValue("url_sent", urlSent.toProperties());
      } else {
        // Null branch, which avoids dereferencing urlSent.
        properties.putValue("url_sent", urlSent);
      }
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
     * No checks here; all properties, including the nested ones, are optional.
     */
    public ChatReceived build() {

      return new ChatReceived(properties);
    }
  }
}
