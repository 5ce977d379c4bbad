package com.segment.generated;

import com.segment.analytics.Properties;

/**
 * User updated the account
 */
public final class AccountUpdated extends SerializableProperties {
  private Properties properties;

  private AccountUpdated(Properties properties) {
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
     * The street address that appears on the account
     *
     */
    public Builder address(String address) {
      properties.putValue("address", address);
      return this;
    }

    /**
     * Whether an avatar is set
     *
     */
    public Builder avatar(Boolean avatar) {
      // The avatar key holds only a Boolean, not image data.
      properties.putValue("avatar", avatar);
      return this;
    }

    /**
     * Account email
     *
     */
    public Builder email(String email) {
      properties.putValue("email", email);
      return this;
    }

    /**
     * The first name of the account
     *
     */
    public Builder firstName(String firstName) {
      // Method names are camelCase but keys are snake_case, so firstName becomes first_name.
      properties.putValue("first_name", firstName);
      return this;
    }

    /**
     * The last name of the account
     *
     */
    public Builder lastName(String lastName) {
      properties.putValue("last_name", lastName);
      return this;
    }

    /**
     * The name that appears on the account
     *
     */
    public Builder name(String name) {
      // The name key is separate from first_name and last_name, so setting one does not fill the
      // others.
      properties.putValue("name", name);
      return this;
    }

    /**
     * Coded age of the pet
     *
     */
    public Builder petAge1(String petAge1) {
      // Every pet setter writes a key ending in _1, such as pet_age_1, and no other pet slot has a
      // setter in this builder.
      properties.putValue("pet_age_1", petAge1);
      return this;
    }

    /**
     * Coded breed of the pet
     *
     */
    public Builder petBreed1(String petBreed1) {
      properties.putValue("pet_breed_1", petBreed1);
      return this;
    }

    /**
     * Coded value for the gender of the pet
     *
     */
    public Builder petGender1(String petGender1) {
      properties.putValue("pet_gender_1", petGender1);
      return this;
    }

    /**
     * The id of the pet
     *
     */
    public Builder petId1(String petId1) {
      properties.putValue("pet_id_1", petId1);
      return this;
    }

    /**
     * Photo of the pet
     *
     */
    public Builder petPhoto1(String petPhoto1) {
      properties.putValue("pet_photo_1", petPhoto1);
      return this;
    }

    /**
     * Dog, cat, guinea pig, etc...
     *
     */
    public Builder petType1(String petType1) {
      properties.putValue("pet_type_1", petType1);
      return this;
    }

    /**
     * The phone number of the account
     *
     */
    public Builder phone(String phone) {
      properties.putValue("phone", phone);
      return this;
    }

    /**
     * All properties are optional, and the built event shares the builder's Properties, so later
     * setter calls change it.
     */
    public AccountUpdated build() {
      return new AccountUpdated(properties);
    }
  }
}
