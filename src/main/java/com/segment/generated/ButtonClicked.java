package com.segment.generated;

import com.segment.analytics.Properties;

/**
 * Will track when the user tapped on a button
 */
public final class ButtonClicked extends SerializableProperties {

  /**
   * The builder's map is stored as-is, not copied, so it is both the builder's working state and
   * this event's payload.
   */
  private Properties properties;

  /**
   * Private, so instances come only from Builder.build(), which checks the required keys first.
   */
  private ButtonClicked(Properties properties) {
    this.properties = properties;
  }

  /**
   * Returns the live map, so any change a caller makes to it changes this event.
   */
  @Override protected Properties toProperties() {
    return properties;
  }

  public static class Builder {

    /**
     * Keys are the snake_case names sent with the event. Each setter writes one key and returns
     * this for chaining, and a second call to the same setter replaces the earlier value.
     */
    private Properties properties;

    public Builder() {
      // Starts empty, so every property is absent until set; build() insists only on screen_title,
      // text and type.
      this.properties = new Properties();
    }

    /**
     * ID associated with the chat
     */
    public Builder chatId(String chatId) {
      properties.putValue("chat_id", chatId);
      return this;
    }

    /**
     * Value associated with a chat rating
     */
    public Builder chatRating(String chatRating) {
      properties.putValue("chat_rating", chatRating);
      return this;
    }

    /**
     * Clinic ID
     */
    public Builder clinicId(String clinicId) {
      properties.putValue("clinic_id", clinicId);
      return this;
    }

    /**
     * URL that the user will be redirected to
     */
    public Builder destination(String destination) {
      properties.putValue("destination", destination);
      return this;
    }

    /**
     * The id of the in specific app location (e.g. 'plan', 'treat')
     */
    public Builder detailId(String detailId) {
      properties.putValue("detail_id", detailId);
      return this;
    }

    /**
     * Unique id passed to the site for facebook ad
     */
    public Builder fbclid(String fbclid) {
      properties.putValue("fbclid", fbclid);
      return this;
    }

    /**
     * Name of the app funnel
     */
    public Builder funnel(String funnel) {
      properties.putValue("funnel", funnel);
      return this;
    }

    /**
     * A unique identifier for GoogleAds click tracking
     */
    public Builder gclid(String gclid) {
      properties.putValue("gclid", gclid);
      return this;
    }

    /**
     * Is this a call to action button
     */
    public Builder isCta(Boolean isCta) {
      // Boxed Boolean, so a caller may pass null as well as true or false.
      properties.putValue("is_cta", isCta);
      return this;
    }

    /**
     * Target of deep link
     */
    public Builder location(String location) {
      properties.putValue("location", location);
      return this;
    }

    /**
     * Medication type, Flea/Tick, Heartworm, or Both
     */
    public Builder medication(String medication) {
      properties.putValue("medication", medication);
      return this;
    }

    /**
     * Unique id passed to the site for Microsoft ad
     */
    public Builder msclid(String msclid) {
      properties.putValue("msclid", msclid);
      return this;
    }

    /**
     * Partner ID
     */
    public Builder partnerId(Long partnerId) {
      // Taken as a Long, so the partner id is stored as a number, not as text.
      properties.putValue("partner_id", partnerId);
      return this;
    }

    /**
     * Partner Name
     */
    public Builder partnerName(String partnerName) {
      properties.putValue("partner_name", partnerName);
      return this;
    }

    /**
     * Partner Type
     */
    public Builder partnerType(String partnerType) {
      properties.putValue("partner_type", partnerType);
      return this;
    }

    /**
     * Pet's date of birth. e.g. 2024-03-15
     */
    public Builder petBirthday(String petBirthday) {
      // The format is not checked; whatever string is given is stored, whether "2024-03-15" or
      // free text.
      properties.putValue("pet_birthday", petBirthday);
      return this;
    }

    /**
     * The breed of the pet
     */
    public Builder petBreed(String petBreed) {
      properties.putValue("pet_breed", petBreed);
      return this;
    }

    /**
     * Pet expected size, small, medium, large, x-large, don't know
     */
    public Builder petExpectedsize(String petExpectedsize) {
      properties.putValue("pet_expectedsize", petExpectedsize);
      return this;
    }

    /**
     * Pet gender Female or Male
     */
    public Builder petGender(String petGender) {
      properties.putValue("pet_gender", petGender);
      return this;
    }

    /**
     * Id of pet associated with the chat
     */
    public Builder petId1(String petId1) {
      properties.putValue("pet_id_1", petId1);
      return this;
    }

    /**
     * The name of the pet
     */
    public Builder petName(String petName) {
      properties.putValue("pet_name", petName);
      return this;
    }

    /**
     * Name of pet associated with the chat
     */
    public Builder petName1(String petName1) {
      properties.putValue("pet_name_1", petName1);
      return this;
    }

    /**
     * Pet neutered yes/no
     */
    public Builder petNeuter(String petNeuter) {
      properties.putValue("pet_neuter", petNeuter);
      return this;
    }

    /**
     * Url of the pet photo
     */
    public Builder petPhotoUrl(String petPhotoUrl) {
      properties.putValue("pet_photo_url", petPhotoUrl);
      return this;
    }

    /**
     * Pet type dog or cat
     */
    public Builder petType(String petType) {
      properties.putValue("pet_type", petType);
      return this;
    }

    /**
     * Numeric pet weight in pounds
     */
    public Builder petWeight(Double petWeight) {
      // Taken as a Double, so a weight such as 12.5 pounds is stored as a number.
      properties.putValue("pet_weight", petWeight);
      return this;
    }

    /**
     * User's phone number
     */
    public Builder phone(String phone) {
      properties.putValue("phone", phone);
      return this;
    }

    /**
     * Pet Essentials prescriber
     */
    public Builder prescriber(String prescriber) {
      properties.putValue("prescriber", prescriber);
      return this;
    }

    /**
     * The preventative care available to the pet to help improve their health and wellness.
     */
    public Builder recommendationActionType(String recommendationActionType) {
      properties.putValue("recommendation_action_type", recommendationActionType);
      return this;
    }

    /**
     * The recommendation category (type of products, type of action item, etc).
     */
    public Builder recommendationCategory(String recommendationCategory) {
      properties.putValue("recommendation_category", recommendationCategory);
      return this;
    }

    /**
     * The current count of the recommendation.
     */
    public Builder recommendationCurrentCount(Long recommendationCurrentCount) {
      // Current and total counts are separate Longs; nothing checks that current stays at or below
      // total.
      properties.putValue("recommendation_current_count", recommendationCurrentCount);
      return this;
    }

    /**
     * The expiration date of the recommendation.
     */
    public Builder recommendationExpirationDate(String recommendationExpirationDate) {
      properties.putValue("recommendation_expiration_date", recommendationExpirationDate);
      return this;
    }

    /**
     * The frequency of the care plan.

     */
    public Builder recommendationFrequency(String recommendationFrequency) {
      properties.putValue("recommendation_frequency", recommendationFrequency);
      return this;
    }

    /**
     * The id of the recommendation.
     */
    public Builder recommendationId(Long recommendationId) {
      properties.putValue("recommendation_id", recommendationId);
      return this;
    }

    /**
     * The frequency of the care plan.

     */
    public Builder recommendationInterval(Long recommendationInterval) {
      properties.putValue("recommendation_interval", recommendationInterval);
      return this;
    }

    /**
     * If recommendation was marked helpful/neutral/not helpful.
     */
    public Builder recommendationIsHelpful(String recommendationIsHelpful) {
      properties.putValue("recommendation_is_helpful", recommendationIsHelpful);
      return this;
    }

    /**
     * The fixed reason code representing the rationale behind a particular recommendation.
     */
    public Builder recommendationReasonCode(String recommendationReasonCode) {
      properties.putValue("recommendation_reason_code", recommendationReasonCode);
      return this;
    }

    /**
     * Represents if a recommendation is required or not.  E.g. vet visits, non-negotiable actions.
     */
    public Builder recommendationRequired(Boolean recommendationRequired) {
      properties.putValue("recommendation_required", recommendationRequired);
      return this;
    }

    /**
     * The source of the recommendation.
     */
    public Builder recommendationSourceType(String recommendationSourceType) {
      properties.putValue("recommendation_source_type", recommendationSourceType);
      return this;
    }

    /**
     * The start date of the recommendation.
     */
    public Builder recommendationStartDate(String recommendationStartDate) {
      properties.putValue("recommendation_start_date", recommendationStartDate);
      return this;
    }

    /**
     * The status of the recommendation.
     */
    public Builder recommendationStatus(String recommendationStatus) {
      properties.putValue("recommendation_status", recommendationStatus);
      return this;
    }

    /**
     * The id of the recommendation template.
     */
    public Builder recommendationTemplateId(String recommendationTemplateId) {
      properties.putValue("recommendation_template_id", recommendationTemplateId);
      return this;
    }

    /**
     * The title for this recommendation.
     */
    public Builder recommendationTitle(String recommendationTitle) {
      properties.putValue("recommendation_title", recommendationTitle);
      return this;
    }

    /**
     * The total count of the recommendation.
     */
    public Builder recommendationTotalCount(Long recommendationTotalCount) {
      properties.putValue("recommendation_total_count", recommendationTotalCount);
      return this;
    }

    /**
     * The title of the screen where the user performed the action
     */
    public Builder screenTitle(String screenTitle) {
      // Required: build() throws if screen_title was never set or was set to null.
      properties.putValue("screen_title", screenTitle);
      return this;
    }

    /**
     * User's state of legal residence (two letters, e.g. MO)
     */
    public Builder stateOfResidence(String stateOfResidence) {
      properties.putValue("state_of_residence", stateOfResidence);
      return this;
    }

    /**
     * Text of the button
     */
    public Builder text(String text) {
      // Required by build(), like screen_title and type.
      properties.putValue("text", text);
      return this;
    }

    /**
     * Type of clinic (n/a, telemed, inperson)
     */
    public Builder type(String type) {
      // Required by build(); the value itself is not checked against the kinds listed above.
      properties.putValue("type", type);
      return this;
    }

    /**
     * URL associated with the action/event
     */
    public Builder url(String url) {
      properties.putValue("url", url);
      return this;
    }

    /**
     * The specific name of your campaign.
     */
    public Builder utmCampaign(String utmCampaign) {
      properties.putValue("utm_campaign", utmCampaign);
      return this;
    }

    /**
     * The specific piece of content that was clicked on.
     */
    public Builder utmContent(String utmContent) {
      properties.putValue("utm_content", utmContent);
      return this;
    }

    /**
     * The medium of your marketing campaign.
     */
    public Builder utmMedium(String utmMedium) {
      properties.putValue("utm_medium", utmMedium);
      return this;
    }

    /**
     * This value specifies a referrer, such as Google.
     */
    public Builder utmSource(String utmSource) {
      properties.putValue("utm_source", utmSource);
      return this;
    }

    /**
     * Terms you have purchased to reach certain users.
     */
    public Builder utmTerm(String utmTerm) {
      properties.putValue("utm_term", utmTerm);
      return this;
    }

    /**
     * Vet ID
     */
    public Builder vetId(String vetId) {
      properties.putValue("vet_id", vetId);
      return this;
    }

    /**
     * Vet name
     */
    public Builder vetName(String vetName) {
      properties.putValue("vet_name", vetName);
      return this;
    }

    /**
     * Checks run in this order and stop at the first missing key, so an event lacking both
     * screen_title and text reports only screen_title. Map.get returns null both for a key never
     * set and for one set to null, so passing null to a required setter still fails here. Only
     * presence is tested: an empty string passes.
     */
    public ButtonClicked build() {
      if (properties.get("screen_title") == null) {
          throw new IllegalArgumentException("ButtonClicked missing required property: screen_title");
      }
      if (properties.get("text") == null) {
          throw new IllegalArgumentException("ButtonClicked missing required property: text");
      }
      if (properties.get("type") == null) {
          throw new IllegalArgumentException("ButtonClicked missing required property: type");
      }
      // The builder keeps the same map, so setters called after build() also change the returned
      // event, and a second build() returns another event sharing that map.
      return new ButtonClicked(properties);
    }
  }
}
