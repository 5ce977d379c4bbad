/*
 * Pairs an optional descriptive string with an optional numeric value in a Properties map and
 * wraps it in a DetailAmount; neither field is required, so build always returns a new instance.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class DetailAmount extends SerializableProperties {

  private Properties properties;

  private DetailAmount(Properties properties) {
    this.properties = properties;
  }

  @Override protected Properties toProperties() {
    return properties;
  }

  public static class Builder {

    private Properties properties;

    public Builder() {
      this.properties = new Properties();
    }

    public Builder descriptive(String descriptive) {
      properties.putValue("descriptive", descriptive);
      return this;
    }

    public Builder numeric(Double numeric) {
      // Takes a boxed Double, so callers can pass null as well as a number.
      properties.putValue("numeric", numeric);
      return this;
    }

    public DetailAmount build() {

      return new DetailAmount(properties);
    }
  }
}
