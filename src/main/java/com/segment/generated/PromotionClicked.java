/*
 * Carries the properties of one promotion click as a Segment Properties map. The nested Builder's
 * chained setters each write one snake_case key, and build passes the map unchanged to the private
 * constructor. build checks nothing, so any subset of the six setters, including none, gives a
 * valid object.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class PromotionClicked extends SerializableProperties{

  private Properties properties;

  private PromotionClicked(Properties properties) {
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
       * Passes the builder's map itself, not a copy. Using the builder again after build therefore
       * alters this object too.
       */
      public PromotionClicked build() {

        return new PromotionClicked(properties);
      }
  }
}
