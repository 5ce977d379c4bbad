/*
 * Carries the properties of one promotion view as a Segment Properties map. The Builder's chained
 * setters each put one snake_case key, and build wraps the map through the private constructor. No
 * key is required, so build always succeeds, even on an empty builder.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class PromotionViewed extends SerializableProperties{

  private Properties properties;

  private PromotionViewed(Properties properties) {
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

      public Builder fbc(String fbc) {
        properties.putValue("fbc", fbc);
        return this;
      }

      public Builder fbp(String fbp) {
        properties.putValue("fbp", fbp);
        return this;
      }

      public Builder promotionCreative(String promotionCreative) {
        properties.putValue("promotion_creative", promotionCreative);
        return this;
      }

      public Builder promotionId(String promotionId) {
        properties.putValue("promotion_id", promotionId);
        return this;
      }

      public Builder promotionName(String promotionName) {
        properties.putValue("promotion_name", promotionName);
        return this;
      }

      public Builder promotionPosition(String promotionPosition) {
        properties.putValue("promotion_position", promotionPosition);
        return this;
      }

      /**
       * The returned object and the builder share one map, because nothing here copies it. Later
       * setter calls on this builder change what toProperties returns.
       */
      public PromotionViewed build() {

        return new PromotionViewed(properties);
      }
  }
}
