package com.segment.generated;

import com.segment.analytics.Properties;

/**
 * User shares an article.
 */
public final class AcademyArticleShare extends SerializableProperties {
  private Properties properties;

  /**
   * Shares the builder's Properties instance, so later builder calls still change this event.
   */
  private AcademyArticleShare(Properties properties) {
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
     * The name of the article being shared. Required: {@link #build()} throws if it is not set.
     *
     */
    public Builder name(String name) {
      properties.putValue("name", name);
      return this;
    }

    public AcademyArticleShare build() {
      // Never-set and null names both fail here, so build() needs a non-null name.
      if (properties.get("name") == null) {
        throw new IllegalArgumentException("AcademyArticleShare missing required property: name");
      }
      return new AcademyArticleShare(properties);
    }
  }
}
