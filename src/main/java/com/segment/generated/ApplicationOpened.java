package com.segment.generated;

import com.segment.analytics.Properties;

/**
 * User opened or relaunches the application.
 */
public final class ApplicationOpened extends SerializableProperties {
  private Properties properties;

  private ApplicationOpened(Properties properties) {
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
     * Build number of the app.
     *
     */
    public Builder build(String build) {
      // build(String) sets a property, while the no-argument build() below creates the event.
      properties.putValue("build", build);
      return this;
    }

    /**
     * Boolean used to determine if opened from background
     *
     */
    public Builder fromBackground(Boolean fromBackground) {
      // fromBackground is sent under the key from_background.
      properties.putValue("from_background", fromBackground);
      return this;
    }

    /**
     * App that has sent shared link
     *
     */
    public Builder referringApplication(Object referringApplication) {
      // Accepts any Object for referring_application, unlike the String and Boolean setters.
      properties.putValue("referring_application", referringApplication);
      return this;
    }

    public Builder url(String url) {
      properties.putValue("url", url);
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

    /**
     * No property is required, so an empty builder still builds.
     */
    public ApplicationOpened build() {
      return new ApplicationOpened(properties);
    }
  }
}
