package com.segment.generated;

import com.segment.analytics.Properties;

/**
 * The application was updated on a user's device
 */
public final class ApplicationUpdated extends SerializableProperties {
  private Properties properties;

  private ApplicationUpdated(Properties properties) {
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
      // build(String) is a setter, while the no-argument build() below makes the event, so
      // dropping the argument changes the return type.
      properties.putValue("build", build);
      return this;
    }

    /**
     * The build of the previous version.
     *
     */
    public Builder previousBuild(String previousBuild) {
      // The previous_build and previous_version keys are set on their own, and nothing checks that
      // they differ from build and version.
      properties.putValue("previous_build", previousBuild);
      return this;
    }

    /**
     * The previous version of the app.
     *
     */
    public Builder previousVersion(String previousVersion) {
      properties.putValue("previous_version", previousVersion);
      return this;
    }

    /**
     * Version of the app.
     *
     */
    public Builder version(String version) {
      properties.putValue("version", version);
      return this;
    }

    public ApplicationUpdated build() {
      return new ApplicationUpdated(properties);
    }
  }
}
