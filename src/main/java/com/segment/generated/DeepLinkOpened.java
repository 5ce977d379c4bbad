/*
 * Uses the same two-field builder as DeepLinkClicked, but for an opened link: deepLinkProvider and
 * deepLinkUrl fill a shared Properties map, and build returns a DeepLinkOpened only when both are
 * present.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

/**
 * Will track when a deep link is opened
 */
public final class DeepLinkOpened extends SerializableProperties {

  private Properties properties;

  private DeepLinkOpened(Properties properties) {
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
     * The provider who created the deep link
     */
    public Builder deepLinkProvider(String deepLinkProvider) {
      properties.putValue("deep_link_provider", deepLinkProvider);
      return this;
    }

    /**
     * The deep link url we parsed
     */
    public Builder deepLinkUrl(String deepLinkUrl) {
      properties.putValue("deep_link_url", deepLinkUrl);
      return this;
    }

    public DeepLinkOpened build() {
      // The provider is checked before the URL, so when both are missing the exception names
      // deep_link_provider. The builder keeps its values after a failed build, so the caller can
      // set the missing one and call build again.
      if (properties.get("deep_link_provider") == null) {
          throw new IllegalArgumentException("DeepLinkOpened missing required property: deep_link_provider");
      }
      if (properties.get("deep_link_url") == null) {
          throw new IllegalArgumentException("DeepLinkOpened missing required property: deep_link_url");
      }
      return new DeepLinkOpened(properties);
    }
  }
}
