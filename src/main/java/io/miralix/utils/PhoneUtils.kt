/*
 * Validates and formats phone numbers with libphonenumber. A numeric country calling code is first
 * turned into a region code, and the number is then parsed against that region.
 */
package io.miralix.utils

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber

class PhoneUtils {

    companion object {

        fun validatePhoneNumber(countryCode: String, phNumber: String): Boolean {
            val phoneUtil = PhoneNumberUtil.getInstance()
            // countryCode must be plain digits; input such as "+1" makes Integer.parseInt throw
            // NumberFormatException, which propagates to the caller.
            val regionCode = phoneUtil.getRegionCodeForCountryCode(Integer.parseInt(countryCode))

            var phone: Phonenumber.PhoneNumber? = null
            // A parse failure is printed and leaves phone null, so the method returns false.
            try {
                phone = phoneUtil.parse(phNumber, regionCode)
            } catch (e: NumberParseException) {
                System.err.println(e)
            }

            if (phone != null) {
                return phoneUtil.isValidNumber(phone)
            }

            return false
        }

        fun formatPhoneNumber(countryCode: String, phoneNumber: String): String {
            val phoneUtil = PhoneNumberUtil.getInstance()
            val regionCode = phoneUtil.getRegionCodeForCountryCode(Integer.parseInt(countryCode))
            // Here a NumberParseException is not caught and reaches the caller.
            return phoneUtil.format(
                phoneUtil.parse(
                    phoneNumber,
                    regionCode
                ), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL
            )
        }
    }

}
