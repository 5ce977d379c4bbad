/*
 * Gathers optional UTM campaign fields (content, medium, name, source) into one Properties map
 * through a chained Builder, then wraps that map in a Campaign whose toProperties hands it back.
 * build checks no keys, so an empty Campaign is valid.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

/**
 * List of UTM parameters associated with all events of the user's session
 */
public final class Campaign extends SerializableProperties {

  private Properties properties;

  /**
   * Keeps the builder's map by reference, so setter calls made on the builder after build still
   * change this object.
   */
  private Campaign(Properties properties) {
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

    public Builder content(String content) {
      properties.putValue("content", content);
      return this;
    }

    public Builder medium(String medium) {
      properties.putValue("medium", medium);
      return this;
    }

    public Builder name(String name) {
      properties.putValue("name", name);
      return this;
    }

    public Builder source(String source) {
      properties.putValue("source", source);
      return this;
    }

    public Campaign build() {

      return new Campaign(properties);
    }
  }
}
