/*
 * Records the properties of a started quiz in a Segment Properties map. The nested Builder's
 * setters each write one snake_case String value and return the builder for chaining. build
 * requires quiz_id and then wraps the map in the private constructor, and toProperties returns
 * that same instance. Everything other than quiz_id, including the fbclid, gclid, msclid, url and
 * utm_* keys, is optional.
 */
package com.segment.generated;

import com.segment.analytics.Properties;

public final class QuizStarted extends SerializableProperties{

  private Properties properties;

  private QuizStarted(Properties properties) {
    this.properties = properties;
  }

  @Override
  protected Properties toProperties() {
    return properties;
  }

  public static class Builder {

      private Properties properties;
    
      /**
       * Starting from an empty map makes any unset key read as null, which build's quiz_id check
       * depends on.
       */
      public Builder() {
        properties = new Properties();
      }

      public Builder fbclid(String fbclid) {
        properties.putValue("fbclid", fbclid);
        return this;
      }

      public Builder gclid(String gclid) {
        properties.putValue("gclid", gclid);
        return this;
      }

      public Builder msclid(String msclid) {
        properties.putValue("msclid", msclid);
        return this;
      }

      public Builder quizId(String quizId) {
        properties.putValue("quiz_id", quizId);
        return this;
      }

      public Builder quizSource(String quizSource) {
        properties.putValue("quiz_source", quizSource);
        return this;
      }

      public Builder quizTopic(String quizTopic) {
        properties.putValue("quiz_topic", quizTopic);
        return this;
      }

      public Builder quizType(String quizType) {
        properties.putValue("quiz_type", quizType);
        return this;
      }

      public Builder url(String url) {
        properties.putValue("url", url);
        return this;
      }

      public Builder utmCampaign(String utmCampaign) {
        properties.putValue("utm_campaign", utmCampaign);
        return this;
      }

      public Builder utmContent(String utmContent) {
        properties.putValue("utm_content", utmContent);
        return this;
      }

      public Builder utmMedium(String utmMedium) {
        properties.putValue("utm_medium", utmMedium);
        return this;
      }

      public Builder utmSource(String utmSource) {
        properties.putValue("utm_source", utmSource);
        return this;
      }

      public Builder utmTerm(String utmTerm) {
        properties.putValue("utm_term", utmTerm);
        return this;
      }

      /**
       * quiz_id is the only required key. A builder that set only utm or url values throws
       * IllegalArgumentException here instead of producing an object.
       */
      public QuizStarted build() {
        if (properties.get("quiz_id") == null) {
          throw new IllegalArgumentException("QuizStarted missing required property: quiz_id");
        }

        return new QuizStarted(properties);
      }
  }
}
