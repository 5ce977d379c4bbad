/*
 * Builds an install event: the Builder stores optional build and version strings under "build" and
 * "version", and build() wraps that map, with no checks, for toProperties().
 */
package com.segment.generated;

import com.segment.analytics.Properties;

/**
 * The application was installed
 */
public final class ApplicationInstalled extends SerializableProperties {
  private Properties properties;

  private ApplicationInstalled(Properties properties) {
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
     * Build number of the installed app.
     *
     */
    public Builder build(String build) {
      properties.putValue("build", build);
      return this;
    }

    /**
     * Version of the installed app.
     *
     */
    public Builder version(String version) {
      properties.putValue("version", version);
      return this;
    }

    /**
     * The no-argument build() returns the event, while build(String) only sets the "build"
     * property and returns the builder.
     */
    public ApplicationInstalled build() {
      return new ApplicationInstalled(properties);
    }
  }
}
