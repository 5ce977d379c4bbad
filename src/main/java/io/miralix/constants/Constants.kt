/*
 * Holds app-wide compile-time constants in a companion object: billing plan ids, web URLs and
 * query fragments, intent and preference keys, request codes and navigation positions. Because
 * each is a const val, it is inlined where it is used, so changing one means recompiling its
 * callers. Several URLs are built with string templates over WEBVIEW_IN_APP, which works only
 * because that value is also const.
 */
package io.miralix.constants

class Constants {
    companion object {
        const val PLAY_STORE_ANNUAL_PLAN = "tele_health_annual"
        const val PLAY_STORE_MONTHLY_PLAN = "tele_health_monthly"
        const val WEBVIEW_IN_APP = "mobile_in_app_view=true"
        const val PACKAGE_NAME = "com.miralix.fuzzy"
        const val DEEPLINK_BASE_URL = "https://petlinks.example"
        /**
         * Milliseconds, so 20000L is 20 seconds, held as a Long.
         */
        const val LOGIN_TIMEOUT = 20000L
        const val PET_PAGER_WIDTH = 200
        const val NEW_ACTION_ITEM_FLAG_KEY = "new_action_item_flag_key"
        const val NEW_ACTION_ITEM_KEY = "action_item"
        const val FIRST_NAME = "first_name"
        const val LAST_NAME = "last_name"
        const val FLOW_DATA_KEY = "flow_data"
        const val HELP_URL = "https://help.petclinic.example/hc/en-us/requests/new"

        /**
         * Ends with ? so query parameters can be appended straight onto it.
         */
        const val SHOPIFY_URL = "https://www.petclinic.example/pages/subscription?"
        const val ARTICLE_URL = "https://www.petclinic.example/advice/"
        /**
         * Ends with & so more parameters can follow; the template inlines WEBVIEW_IN_APP, giving
         * ...collections/all?mobile_in_app_view=true&should_render_back_button=true&.
         */
        const val STORE_URL = "https://vetshop.example/collections/all?$WEBVIEW_IN_APP&should_render_back_button=true&"
        const val MEMBER_MANAGEMENT_SHOPIFY = "https://members.petclinic.example/member/subscriptions?$WEBVIEW_IN_APP"
        /**
         * Begins with ? so it suits a URL with no query string yet, whereas STORE_UTM_TRACKER
         * begins with & to follow an existing one.
         */
        const val STORE_URL_MOBILE_IN_APP_PARAM = "?$WEBVIEW_IN_APP&should_render_back_button=true"
        const val BRIGHTBACK_URL = "https://www.petclinic.example/plans/cancel/recharge"
        const val APP_UPDATE = "app_update"
        /**
         * Bare paths with no host, unlike the full URLs above.
         */
        const val BRIGHTBACK_BACK = "/member/manage/subscription"
        const val BRIGHTBACK_SAVE = "/plans/meds/brightback_save"
        const val BRIGHTBACK_CANCEL = "/plans/meds/brightback_cancel"
        const val UTM_FROM_MANAGE =  "utm_term=account_management_app_view"
        const val STORE_UTM_TRACKER = "&utm_source=in_app&utm_medium=android&utm_campaign=menu_tab"
        /**
         * Request codes 2021, 918, 864 and 100 all differ, so a result callback can tell which
         * request returned.
         */
        const val APP_UPDATE_REQUEST_CODE = 2021
        /**
         * Ends with _ga= so a value can be appended directly.
         */
        const val MARKETING_URL_FROM_STORE = "http://petclinic.example/?_ga="
        const val REMOTE_CONFIG_APP_UPDATE_TITLE = "updates"
        const val REMOTE_CONFIG_APP_UPDATE_VERSION = "version"
        const val REMOTE_CONFIG_APP_UPDATE_PRIORITY = "updatePriority"
        const val REMOTE_CONFIG_APP_UPDATE_FLEXIBLE_INTERVAL = "flexible_update_minutes_interval"

        /**
         * A preference file name, followed by key names for the stored purchase token, signature
         * and order id.
         */
        const val SUBSCRIPTION_PREF_NAME = "subscription_pref_name"
        const val SUBSCRIPTION_PREF_PURCHASE_TOKEN = "subscription_pref_purchase_token"
        const val SUBSCRIPTION_PREF_PURCHASE_SIGNATURE = "subscription_pref_purchase_signature"
        const val SUBSCRIPTION_PREF_PURCHASE_ORDER_ID = "subscription_pref_purchase_order_id"
        const val SUBSCRIPTION_LOG_TAG = "subscription_log_tag"

        const val CREDIT_CARD_PUSH_KEY = "credit_card"
        const val PHONE_NUMBER_KEY = "phone_number"

        const val PARAM_FLOW_VIDEO_CHAT_ACCESS_TOKEN = "video_chat_access_token"
        const val PARAM_FLOW_ONBOARDING = "onboarding"
        const val PARAM_FLOW_FROM_SIGNUP = "FROM_SIGNUP"

        const val PARAM_TELEHEALTH_FORCE_PAYWALL = "telehealth_force_paywall"
        const val PARAM_TELEHEALTH_WEBVIEW_USER = "telehealth_webview_user"
        const val PARAM_TELEHEALTH_PAYWALL_PET_NAME = "telehealth_paywall_pet_name"
        const val PARAM_TELEHEALTH_PAYWALL_USER_NAME = "telehealth_paywall_user_name"
        const val PARAM_TELEHEALTH_ALLOW_TO_GO_BACK = "telehealth_allow_to_go_back"

        const val PARAM_PET_NAME = "pet_name"
        const val PARAM_PET_IMAGEURL = "pet_imageurl"
        const val GOOGLE_PAY_REQUEST_CODE = 918
        const val MEMBERSHIP_REQUEST_CODE = 864
        const val PETS_NAMES = "pets_names"
        const val NOTIFICATION_TAG = 400
        const val TRACKER_REQUEST_CODE = 100

        const val FLOW_ROUTE_DATA_KEY = "flow_route_data"
        const val OPENED_FROM_PUSH_FLAG_KEY = "opened_from_push_flag_key"

        /**
         * Positions 0 to 4 are declared out of numeric order: ACADEMY is 1 and CHAT is 2.
         */
        const val HOME_NAV_POSITION = 0
        const val CHAT_NAV_POSITION = 2
        const val ACADEMY_NAV_POSITION = 1
        const val SHOP_NAV_POSITION = 3
        const val PROFILE_NAV_POSITION = 4

        const val MEMBERSHIP_MORE_FUZZY = "membership_more_fuzzy"
    }
}
