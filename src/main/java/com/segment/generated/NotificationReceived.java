/*
 * Collects notification received properties into a Properties map through a chained Builder whose
 * setters each store one string under a fixed key. build performs no checks and passes the
 * builder's own map to the private constructor, and toProperties returns it. Calling a setter
 * twice keeps only the later value, since each call puts the same key again.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class NotificationReceived extends SerializableProperties {
  private Properties properties;

  private NotificationReceived(Properties properties) {
      this.properties = properties;
  }

  @Override
  protected Properties toProperties() {
      return properties;
  }

  public static class Builder {
      private Properties properties = new Properties();

      
      public Builder chatId(String chatId) {
          properties.putValue("chat_id", chatId);
          return this;
      }
      
      public Builder content(String content) {
          properties.putValue("content", content);
          return this;
      }
      
      public Builder destination(String destination) {
          properties.putValue("destination", destination);
          return this;
      }
      
      public Builder location(String location) {
          properties.putValue("location", location);
          return this;
      }
      
      public Builder name(String name) {
          properties.putValue("name", name);
          return this;
      }
      
      public Builder source(String source) {
          properties.putValue("source", source);
          return this;
      }
      

      public NotificationReceived build() {
          return new NotificationReceived(properties);
      }
  }
}
