/*
 * Gathers install attribution values into a single Properties map and wraps it in an
 * InstallAttributed object. Each Builder setter writes one key and returns the same builder, so
 * calls can be chained. build passes the builder's map to the private constructor, and
 * toProperties returns it as is. No key is required, so build cannot fail, and a builder with no
 * setters called yields an empty map.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class InstallAttributed extends SerializableProperties {
  private Properties properties;

  private InstallAttributed(Properties properties) {
      this.properties = properties;
  }

  @Override
  protected Properties toProperties() {
      return properties;
  }

  public static class Builder {
      private Properties properties = new Properties();

      
      /**
       * The bracketed name is one literal, flat key, not a nested campaign object, and the other
       * campaign setters work the same way.
       */
      public Builder campaignAdCreative(String campaignAdCreative) {
          properties.putValue("campaign[ad_creative]", campaignAdCreative);
          return this;
      }
      
      public Builder campaignAdGroup(String campaignAdGroup) {
          properties.putValue("campaign[ad_group]", campaignAdGroup);
          return this;
      }
      
      public Builder campaignContent(String campaignContent) {
          properties.putValue("campaign[content]", campaignContent);
          return this;
      }
      
      public Builder campaignMedium(String campaignMedium) {
          properties.putValue("campaign[medium]", campaignMedium);
          return this;
      }
      
      public Builder campaignName(String campaignName) {
          properties.putValue("campaign[name]", campaignName);
          return this;
      }
      
      public Builder campaignSource(String campaignSource) {
          properties.putValue("campaign[source]", campaignSource);
          return this;
      }
      
      
      public Builder provider(String provider) {
          properties.putValue("provider", provider);
          return this;
      }
      

      public InstallAttributed build() {
          return new InstallAttributed(properties);
      }
  }
}
