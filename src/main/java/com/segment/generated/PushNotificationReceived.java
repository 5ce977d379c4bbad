/*
 * Holds the push_campaign properties of a received push notification in a Segment Properties map,
 * filled by the Builder's chained setters. build has no required keys, so it never throws.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class PushNotificationReceived extends SerializableProperties{

  private Properties properties;

  private PushNotificationReceived(Properties properties) {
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

      /**
       * The bracketed name is one literal key, so content, medium, name and source become four
       * separate top-level entries rather than one nested object.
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

      public PushNotificationReceived build() {

        return new PushNotificationReceived(properties);
      }
  }
}
