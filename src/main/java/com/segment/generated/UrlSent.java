/*
 * Holds the payload of a URL-sent event, filled in through its nested Builder. Each setter puts
 * one string under a fixed snake_case key, build wraps the builder's Properties, and toProperties
 * returns that same object.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class UrlSent extends SerializableProperties {

  private Properties properties;

  private UrlSent(Properties properties) {
    this.properties = properties;
  }

  @Override
  protected Properties toProperties() {
    return properties;
  }

  public static class Builder {

    private Properties properties;

    public Builder() {
      this.properties = new Properties();
    }

    /**
     * Calling a setter twice keeps only the last value, because putValue replaces the key's entry.
     */
    public Builder urlSent1(String urlSent1) {
      properties.putValue("url_sent_1", urlSent1);
      return this;
    }

    public Builder urlSent2(String urlSent2) {
      properties.putValue("url_sent_2", urlSent2);
      return this;
    }

    public Builder urlSent3(String urlSent3) {
      properties.putValue("url_sent_3", urlSent3);
      return this;
    }

    public UrlSent build() {
      return new UrlSent(properties);
    }

  }
}
