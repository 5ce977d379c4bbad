package com.segment.generated;

import com.segment.analytics.Properties;

/**
 * Will track when the user clicks the call to action button
 */
public final class CtaClicked extends SerializableProperties {

  /**
   * The builder's map is kept without copying, so it is both builder state and event payload.
   */
  private Properties properties;

  private CtaClicked(Properties properties) {
    this.properties = properties;
  }

  @Override protected Properties toProperties() {
    return properties;
  }

  public static class Builder {

    /**
     * Each setter writes one snake_case key and returns this; calling a setter again replaces the
     * earlier value.
     */
    private Properties properties;

    public Builder() {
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
     * Click/tap name. Can be undefined in the case of cards
     */
    public Builder name(String name) {
      // Optional because, per its doc, cards may have no name; build() does not check it.
      properties.putValue("name", name);
      return this;
    }

    /**
     * URL of the page where the user clicked
     */
    public Builder pageUrl(String pageUrl) {
      properties.putValue("page_url", pageUrl);
      return this;
    }

    /**
     * Partner ID
     */
    public Builder partnerId(Long partnerId) {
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
    public Builder petWeight(String petWeight) {
      // Taken as a String, so a weight such as "12.5" is stored as text, not as a number.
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
     * Is this the default plan
     */
    public Builder planDefault(String planDefault) {
      // A String, not a Boolean, so whatever text the caller passes is stored as given.
      properties.putValue("plan_default", planDefault);
      return this;
    }

    /**
     * Plan label (short, long)
     */
    public Builder planLabel(String planLabel) {
      properties.putValue("plan_label", planLabel);
      return this;
    }

    /**
     * Which plan number, 1st, 2nd, etc
     */
    public Builder planPosition(String planPosition) {
      // Stored as text, such as "1st"; no numeric ordering is implied.
      properties.putValue("plan_position", planPosition);
      return this;
    }

    /**
     * Plan price string "$29.17/mo"
     */
    public Builder planPrice(String planPrice) {
      // Stored exactly as formatted, such as "$29.17/mo"; no amount is parsed out of it.
      properties.putValue("plan_price", planPrice);
      return this;
    }

    /**
     * Plan type(short, long)
     */
    public Builder planType(String planType) {
      properties.putValue("plan_type", planType);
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
     * Optional product id attached the chat CTA
     */
    public Builder productId(String productId) {
      properties.putValue("product_id", productId);
      return this;
    }

    /**
     * The title of the screen where the user performed the action
     */
    public Builder screenTitle(String screenTitle) {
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
     * Text in the button
     */
    public Builder text(String text) {
      // Required: build() rejects the event if text is unset or null.
      properties.putValue("text", text);
      return this;
    }

    /**
     * type that describes the clicked element
     */
    public Builder type(String type) {
      // Required alongside text.
      properties.putValue("type", type);
      return this;
    }

    /**
     * The reason the user started a chat
     */
    public Builder userConcern(String userConcern) {
      properties.putValue("user_concern", userConcern);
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

    public CtaClicked build() {
      // Checks text, then type, and stops at the first missing one. A key set to null counts as
      // missing; an empty string passes. screen_title is optional for this event.
      if (properties.get("text") == null) {
          throw new IllegalArgumentException("CtaClicked missing required property: text");
      }
      if (properties.get("type") == null) {
          throw new IllegalArgumentException("CtaClicked missing required property: type");
      }
      // The event shares the builder's map; setters called after build() alter it.
      return new CtaClicked(properties);
    }
  }
}
