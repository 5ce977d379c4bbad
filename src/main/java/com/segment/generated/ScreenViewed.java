/*
 * Wraps a Segment Properties map holding at most a category entry, set through the Builder's one
 * chained setter. build checks nothing, so an empty map is allowed, and the built object keeps the
 * builder's map itself.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class ScreenViewed extends SerializableProperties{

  private Properties properties;

  private ScreenViewed(Properties properties) {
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

      public Builder category(String category) {
        properties.putValue("category", category);
        return this;
      }

      public ScreenViewed build() {

        return new ScreenViewed(properties);
      }
  }
}
