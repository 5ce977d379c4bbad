/*
 * Wraps a Segment Properties map with a single required type entry. The Builder's type setter
 * writes that entry. build throws IllegalArgumentException if get returns null for type, as it
 * does when type was never set; otherwise the private constructor stores the builder's map.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class SignUpCarouselScreen1 extends SerializableProperties{

  private Properties properties;

  private SignUpCarouselScreen1(Properties properties) {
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

      public Builder type(String type) {
        properties.putValue("type", type);
        return this;
      }

      public SignUpCarouselScreen1 build() {
        if (properties.get("type") == null) {
          throw new IllegalArgumentException("SignUpCarouselScreen1 missing required property: type");
        }

        return new SignUpCarouselScreen1(properties);
      }
  }
}
