/*
 * Holds three optional content strings in a Properties map built by a chained Builder. Each setter
 * writes one key, content_1 through content_3. build wraps the builder's map without checking any
 * key, so it never throws, and toProperties returns that same map.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class MessageContent extends SerializableProperties {
  private Properties properties;

  private MessageContent(Properties properties) {
      this.properties = properties;
  }

  @Override
  protected Properties toProperties() {
      return properties;
  }

  public static class Builder {
      private Properties properties = new Properties();

      
      public Builder content1(String content1) {
          properties.putValue("content_1", content1);
          return this;
      }
      
      public Builder content2(String content2) {
          properties.putValue("content_2", content2);
          return this;
      }
      
      public Builder content3(String content3) {
          properties.putValue("content_3", content3);
          return this;
      }
      

      public MessageContent build() {
          return new MessageContent(properties);
      }
  }
}
