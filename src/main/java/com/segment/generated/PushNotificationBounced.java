/*
 * Collects the properties of a bounced push notification in a Segment Properties map through the
 * chained Builder. build wraps that map without any required-key check.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class PushNotificationBounced extends SerializableProperties{

  private Properties properties;

  private PushNotificationBounced(Properties properties) {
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
       * The brackets are part of one flat key string. The four push_campaign values sit as
       * separate top-level entries, not inside a nested map.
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
       * Hands over the builder's map by reference. Setter calls made on the builder later also
       * change this object.
       */
      public PushNotificationBounced build() {

        return new PushNotificationBounced(properties);
      }
  }
}
