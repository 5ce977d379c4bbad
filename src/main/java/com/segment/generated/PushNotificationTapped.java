/*
 * Collects the properties of a tapped push notification in a Segment Properties map. The map holds
 * an action key plus four push_campaign keys, each written by one chained Builder setter. build
 * wraps the map with no required-key check.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class PushNotificationTapped extends SerializableProperties{

  private Properties properties;

  private PushNotificationTapped(Properties properties) {
    this.properties = properties;
  }

  @Override
  protected Properties toProperties() {
    return properties;
  }

  public static class Builder {

      private Properties properties;
    
      public Builder() {
        properties = new Properties();
      }

      public Builder action(String action) {
        properties.putValue("action", action);
        return this;
      }

      /**
       * Brackets belong to the flat key string itself; no nested push_campaign map is created.
       */
      public Builder pushCampaignContent(String pushCampaignContent) {
        properties.putValue("push_campaign[content]", pushCampaignContent);
        return this;
      }

      public Builder pushCampaignMedium(String pushCampaignMedium) {
        properties.putValue("push_campaign[medium]", pushCampaignMedium);
        return this;
      }

      public Builder pushCampaignName(String pushCampaignName) {
        properties.putValue("push_campaign[name]", pushCampaignName);
        return this;
      }

      public Builder pushCampaignSource(String pushCampaignSource) {
        properties.putValue("push_campaign[source]", pushCampaignSource);
        return this;
      }

      /**
       * The builder's map is stored without copying, so the builder and this object keep sharing
       * it.
       */
      public PushNotificationTapped build() {

        return new PushNotificationTapped(properties);
      }
  }
}
