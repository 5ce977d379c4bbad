/*
 * Records paywall view properties: five string setters fill the builder's Properties map, and
 * build validates the map before wrapping it for toProperties to return.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class PaywallViewed extends SerializableProperties {
  private Properties properties;

  private PaywallViewed(Properties properties) {
      this.properties = properties;
  }

  @Override
  protected Properties toProperties() {
      return properties;
  }

  public static class Builder {
      private Properties properties = new Properties();

      
      public Builder funnel(String funnel) {
          properties.putValue("funnel", funnel);
          return this;
      }
      
      public Builder location(String location) {
          properties.putValue("location", location);
          return this;
      }
      
      public Builder screenTitle(String screenTitle) {
          properties.putValue("screen_title", screenTitle);
          return this;
      }
      
      public Builder text(String text) {
          properties.putValue("text", text);
          return this;
      }
      
      /**
       * type is optional here, unlike in JournalEntryAdded, where build requires it.
       */
      public Builder type(String type) {
          properties.putValue("type", type);
          return this;
      }
      

      /**
       * funnel, screen_title and text are required and are checked in that order; location and
       * type are optional. A builder given only funnel and text fails with the screen_title
       * message, since funnel passes first.
       */
      public PaywallViewed build() {
          if (properties.get("funnel") == null) {
              throw new IllegalArgumentException("PaywallViewed missing required property: funnel");
          }
          if (properties.get("screen_title") == null) {
              throw new IllegalArgumentException("PaywallViewed missing required property: screen_title");
          }
          if (properties.get("text") == null) {
              throw new IllegalArgumentException("PaywallViewed missing required property: text");
          }
          return new PaywallViewed(properties);
      }
  }
}
