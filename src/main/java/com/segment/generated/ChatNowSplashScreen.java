/*
 * Records a single optional platform value and wraps the resulting map in a ChatNowSplashScreen;
 * build checks nothing, so an instance with no properties is allowed.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

/**
 * Event to record a view of the Chat a Vet splash screen
 */
public final class ChatNowSplashScreen extends SerializableProperties {

  private Properties properties;

  private ChatNowSplashScreen(Properties properties) {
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

    /**
     * mobile/desktop
     */
    public Builder platform(String platform) {
      // The key is written with a capital P, so anything reading this map must look up "Platform"
      // with that exact spelling.
      properties.putValue("Platform", platform);
      return this;
    }

    public ChatNowSplashScreen build() {

      return new ChatNowSplashScreen(properties);
    }
  }
}
