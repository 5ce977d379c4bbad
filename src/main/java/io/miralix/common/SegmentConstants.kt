/*
 * Declares top-level compile-time constants in package io.miralix.common: almost all are Strings,
 * plus three Booleans, and there are no types or functions. By their values they fall into three
 * groups. Title-case event names such as "Button Clicked" and "Product Added". Property keys such
 * as "location", "destination", "screen_title", "text", "type" and "funnel". Lowercase values that
 * describe one tap: its kind, place, target, funnel, screen and label. Each is a const val, so the
 * compiler copies the literal into every use, and a changed value reaches only code recompiled
 * against it. Many constants share a value with nothing linking them, so editing one leaves its
 * twins unchanged.
 */
package io.miralix.common

// KEYS
const val SEGMENT_TYPE = "type" // type of interaction: button, link, text etc
/**
 * These label texts keep their exact casing and spacing, and Kotlin String equality is
 * case-sensitive. So "Submit prescription" here and a lowercase "submit prescription" elsewhere
 * are different values; keep the casing as written when matching or comparing.
 */
const val SEGMENT_TEXT_LINK = "text link"
const val SEGMENT_TEXT_SUBMIT_PRESCRIPTION = "Submit prescription"
const val SEGMENT_TEXT_ADD_NEW_PRESCRIPTION = "Add new prescription"
const val SEGMENT_TEXT_UPLOAD_PRESCRIPTION = "upload prescription"
const val SEGMENT_TEXT_REQUEST_CHAT = "request through chat"
const val SEGMENT_TEXT_UPLOAD_FILE = "Browse files to upload"
const val SEGMENT_TEXT_PET_NAME = "pet name"
/**
 * The whole value is the single character "?", so any code or report that matches this label must
 * compare that exact one-character string.
 */
const val SEGMENT_RX_CHECKLIST_TEXT = "?"
const val SEGMENT_MX_CHAT_TEXT = "help"
const val SEGMENT_PET_HERO = "pet hero image"
const val SEGMENT_EXISTING_PET_SAVE_CONTINUE_TEXT = "save and continue"
const val SEGMENT_PET_SWITCHER_TEXT = "switch pet down arrow"
const val SEGMENT_PET_ADD_WELCOME_TEXT = "create pet profile"
const val SEGMENT_PET_ADD_NO_PET_TEXT = "i don't have a pet"
const val SEGMENT_DONT_SHOW_ACTION_ITEM = "don't show again"
const val SEGMENT_ACTION_CARD = "next action card"
const val SEGMENT_FOOTER = "footer"
const val SEGMENT_FOOTER_TEXT = "sign up today"
/**
 * Holds the same "get started" as SEGMENT_GET_STARTED and CARE_PLAN_CAROUSEL_HEALTH_TEXT. At
 * runtime the three cannot be told apart, and changing one leaves the other two as they are.
 */
const val SEGMENT_GET_STARTED_TEXT = "get started"
/**
 * "rx" is also the value of SEGMENT_RX_TAB and
 * SEGMENT_CHAT_DASHBOARD_INTENT_TRIAGE_RX_DESTINATION, so a recorded "rx" alone does not show
 * which of these constants produced it.
 */
const val SEGMENT_RX = "rx"

/**
 * These are the interaction kinds that the SEGMENT_TYPE key comment lists ("link", "button",
 * "navigation"). The same "button" and "navigation" strings are declared again under other names
 * further down, for example BUTTON, CARE_PLAN_BUTTON_TYPE and
 * SEGMENT_DASHBOARD_EXPERIMENT_VALUE_TYPE.
 */
const val SEGMENT_LINK = "link"
const val SEGMENT_BUTTON = "button"
const val SEGMENT_NAVIGATION = "navigation"
const val SEGMENT_RX_TAB = "rx"
const val SEGMENT_STORE_TAB = "store"
const val SEGMENT_COMPLETE_PROFILE_FUNNEL = "complete profile"
const val SEGMENT_FUNNEL = "funnel"
/**
 * Same value, "home_screen", as SEGMENT_SCREEN_HOME in the screen-name block.
 */
const val SEGMENT_HOME_SCREEN = "home_screen"
const val SEGMENT_DASHBOARD = "dashboard"
/**
 * The consult summary values use snake_case with underscores, unlike most neighbours. So
 * "consult_summary" here and RX_MEDICATION_CONSULT_SUMMARY's "consult summary" are two distinct
 * strings.
 */
const val SEGMENT_CONSULT_SUMMARY = "consult_summary"
const val SEGMENT_CONSULT_VIEW_PARAM_CLOSE = "close_consult_summary"
const val SEGMENT_CONSULT_VIEW_PARAM_READ_MORE_EXPAND = "read_more_notes"
const val SEGMENT_CONSULT_VIEW_PARAM_REFRESH = "refresh_consult_summary"
const val SEGMENT_CONSULT_VIEW_PARAM_TODO_EXPAND = "to_do"
const val SEGMENT_CONSULT_VIEW_PARAM_VIEW_FULL_CONSULT = "view_full_consult_summary"
const val SEGMENT_CONSULT_VIEW_PARAM_VIEW_PRODUCT = "product_details"
const val SEGMENT_CONSULT_VIEW_PARAM_VIEW_VET = "vet_name"
const val SEGMENT_CHOOSE_PLAN = "choose plan"
const val SEGMENT_GET_STARTED = "get started"
const val SEGMENT_COMPLETE_PET_PROFILE = "complete pet profile"
const val SEGMENT_SYNC_MEDICAL_RECORDS = "sync medical records"
const val SEGMENT_SET_REMINDER = "set reminder"
const val SEGMENT_START_FREE_TRIAL = "start free trial"
const val SEGMENT_CONNECT_ACCOUNT_BUTTON = "connect account"
const val SEGMENT_SKIP = "skip"
const val SEGMENT_CONTINUE = "continue"
const val SEGMENT_ENTER_CODE = "enter code"
const val SEGMENT_PROBLEM_RECEIVING_CODE = "problems receiving code"
const val SEGMENT_WINBACK_FUNNEL = "winback"
const val SEGMENT_WINBACK_OFFER = "Winback offer"
/**
 * Holds only a property key in snake_case, not a value. The same holds for
 * SEGMENT_TRIAL_EXPIRATION and SEGMENT_TRIAL_START_DATE; nothing here fixes the date format of
 * what is paired with them.
 */
const val SEGMENT_TRIAL_PLAN_NAME = "trial_plan_name"
/**
 * These title-case, spaced values, along with "Signed In", "Sign In Event" and "Chat From Push",
 * read as event names rather than property values. Their capital letters are part of the string.
 */
const val SEGMENT_TRIAL_STARTED = "Trial Started"
const val SEGMENT_ACCOUNT_CREATED = "Account Created"
const val SEGMENT_ACCOUNT_VERIFIED = "Account Verified"
const val SEGMENT_ACCOUNT_UPDATED = "Account Updated"
const val SEGMENT_PHARMACY_FUNNEL = "pharmacy"
const val SEGMENT_PARTNERSHIP_FUNNEL = "partner"
const val SEGMENT_START_CHECKOUT = "start checkout"
const val SEGMENT_PARTNER_ID = "partner_id"
const val SEGMENT_SIGNED_IN = "Signed In"
const val SEGMENT_SIGN_IN_EVENT = "Sign In Event"
const val SEGMENT_CHAT_FROM_PUSH = "Chat From Push"
const val SEGMENT_TRIAL_EXPIRATION = "trial_expiration_date"
const val SEGMENT_TRIAL_START_DATE = "trial_start_date"
const val SEGMENT_POST_SIGNUP_FUNNEL = "post signup new pet info capture"
const val SEGMENT_LETS_GET_STARTED = "lets get started"
const val SEGMENT_EXISTING_PET_FUNNEL = "post signup existing pet info confirmation"

/**
 * "pet profile" is shared with SEGMENT_JOURNAL_ADD_ENTRY_BUTTON_SCREEN_PET_PROFILE and
 * SEGMENT_SCREEN_PET_PROFILE_RX. It differs from SEGMENT_SCREEN_PET_PROFILE, whose value is
 * "pet_profile_screen".
 */
const val SEGMENT_ADD_PET_PROFILE = "pet profile"
const val SEGMENT_MX_CHAT = "pet parent menu"
const val DROP_DOWN_MENU = "drop down menu"
/**
 * From here the journal groups each take a subset of the suffixes DESTINATION, FUNNEL, LOCATION,
 * SCREEN_TITLE, TEXT and TYPE. These match the keys "destination", "funnel", "location",
 * "screen_title", "text" and "type" declared later. Groups differ in which suffixes they provide;
 * this one has no TEXT.
 */
const val SEGMENT_JOURNAL_ACCESS_JOURNAL_DAY_DESTINATION = "journal day view"
const val SEGMENT_JOURNAL_ACCESS_JOURNAL_DAY_FUNNEL = "journal"
const val SEGMENT_JOURNAL_ACCESS_JOURNAL_DAY_LOCATION = "journal ingress"
const val SEGMENT_JOURNAL_ACCESS_JOURNAL_DAY_SCREEN_TITLE = "Pet Profile"
const val SEGMENT_JOURNAL_ACCESS_JOURNAL_DAY_TYPE = "button"

const val SEGMENT_ADD_PET = "add pet"
/**
 * This button group offers five SCREEN_ values (academy, home, journal, journal today, pet
 * profile) instead of one SCREEN_TITLE. Its DESTINATION, "start journal entry", equals the screen
 * title used by the quick entry and tracker pop up groups.
 */
const val SEGMENT_JOURNAL_ADD_ENTRY_BUTTON_DESTINATION = "start journal entry"
const val SEGMENT_JOURNAL_ADD_ENTRY_BUTTON_TEXT = "add entry"
const val SEGMENT_JOURNAL_ADD_ENTRY_BUTTON_TYPE = "button"
const val SEGMENT_JOURNAL_ADD_ENTRY_BUTTON_FUNNEL = "journal"
const val SEGMENT_JOURNAL_ADD_ENTRY_BUTTON_LOCATION = "floating"
const val SEGMENT_JOURNAL_ADD_ENTRY_BUTTON_SCREEN_ACADEMY = "academy"
const val SEGMENT_JOURNAL_ADD_ENTRY_BUTTON_SCREEN_HOME = "home"
const val SEGMENT_JOURNAL_ADD_ENTRY_BUTTON_SCREEN_JOURNAL = "journal"
const val SEGMENT_JOURNAL_ADD_ENTRY_BUTTON_SCREEN_JOURNAL_TODAY = "journal today"
const val SEGMENT_JOURNAL_ADD_ENTRY_BUTTON_SCREEN_PET_PROFILE = "pet profile"

const val SEGMENT_JOURNAL_ADD_QUICK_ENTRY_FUNNEL = "journal"
const val SEGMENT_JOURNAL_ADD_QUICK_ENTRY_LOCATION = "quick entries list"
const val SEGMENT_JOURNAL_ADD_QUICK_ENTRY_SCREEN_TITLE = "start journal entry"
const val SEGMENT_JOURNAL_ADD_QUICK_ENTRY_TYPE = "button"

/**
 * The destination "dashboard" is the same string as SEGMENT_DASHBOARD and
 * SEGMENT_ACADEMY_DASHBOARD.
 */
const val SEGMENT_JOURNAL_CLOSE_JOURNAL_DAY_DESTINATION = "dashboard"
const val SEGMENT_JOURNAL_CLOSE_JOURNAL_DAY_FUNNEL = "journal"
const val SEGMENT_JOURNAL_CLOSE_JOURNAL_DAY_LOCATION = "close x"
const val SEGMENT_JOURNAL_CLOSE_JOURNAL_DAY_SCREEN_TITLE = "journal entry confirmation"
const val SEGMENT_JOURNAL_CLOSE_JOURNAL_DAY_TEXT = "x"
const val SEGMENT_JOURNAL_CLOSE_JOURNAL_DAY_TYPE = "navigation"

/**
 * The seven tracker screen titles below share one destination, location ("close"), funnel and type
 * ("navigation"). Each title is the same string as the SCREEN_TITLE of the matching finish-entry
 * group; for example "pee tracker" appears in both the close and finish groups for that tracker.
 */
const val SEGMENT_JOURNAL_CLOSE_TRACKER_FORM_DESTINATION = "dashboard"
const val SEGMENT_JOURNAL_CLOSE_TRACKER_FORM_PEE_SCREEN_TITLE = "pee tracker"
const val SEGMENT_JOURNAL_CLOSE_TRACKER_FORM_POOP_SCREEN_TITLE = "poop tracker"
const val SEGMENT_JOURNAL_CLOSE_TRACKER_FORM_NUTRITION_SCREEN_TITLE = "food tracker"
const val SEGMENT_JOURNAL_CLOSE_TRACKER_FORM_EXERCISE_SCREEN_TITLE = "exercise tracker"
const val SEGMENT_JOURNAL_CLOSE_TRACKER_FORM_GROOMING_SCREEN_TITLE = "grooming tracker"
const val SEGMENT_JOURNAL_CLOSE_TRACKER_FORM_MEDICATION_SCREEN_TITLE = "medication tracker"
const val SEGMENT_JOURNAL_CLOSE_TRACKER_FORM_WEIGHT_SCREEN_TITLE = "weight tracker"
const val SEGMENT_JOURNAL_CLOSE_TRACKER_FORM_FUNNEL = "journal"
const val SEGMENT_JOURNAL_CLOSE_TRACKER_FORM_LOCATION = "close"
const val SEGMENT_JOURNAL_CLOSE_TRACKER_FORM_TYPE = "navigation"

const val SEGMENT_JOURNAL_DATE_NAVIGATION_FUNNEL = "journal"
const val SEGMENT_JOURNAL_DATE_NAVIGATION_LOCATION = "date navigation"
const val SEGMENT_JOURNAL_DATE_NAVIGATION_SCREEN_TITLE = "journal day view"
const val SEGMENT_JOURNAL_DATE_NAVIGATION_TYPE = "navigation"

/**
 * The delete group has no LOCATION or DESTINATION. Its text "x" equals the close-day text and the
 * reminders popup close text.
 */
const val SEGMENT_JOURNAL_DELETE_ENTRY_FUNNEL = "journal"
const val SEGMENT_JOURNAL_DELETE_ENTRY_SCREEN_TITLE = "journal day view"
const val SEGMENT_JOURNAL_DELETE_ENTRY_TEXT = "x"
const val SEGMENT_JOURNAL_DELETE_ENTRY_TYPE = "button"

/**
 * The pop up group has LOCATION but no TEXT, so the label of the confirming tap is not fixed by
 * any constant here.
 */
const val SEGMENT_JOURNAL_DELETE_POPUP_FUNNEL = "journal"
const val SEGMENT_JOURNAL_DELETE_POPUP_LOCATION = "confirm delete pop up"
const val SEGMENT_JOURNAL_DELETE_POPUP_SCREEN_TITLE = "journal day view"
const val SEGMENT_JOURNAL_DELETE_POPUP_TYPE = "button"

/**
 * The seven finish-entry groups (exercise, grooming, medication, nutrition, pee, poop, and weight
 * further down) share destination "journal entry confirmation", funnel "journal", text "finish
 * entry" and type "button"; only SCREEN_TITLE differs between them.
 */
const val SEGMENT_JOURNAL_EXERCISE_FINISH_ENTRY_DESTINATION = "journal entry confirmation"
const val SEGMENT_JOURNAL_EXERCISE_FINISH_ENTRY_FUNNEL = "journal"
const val SEGMENT_JOURNAL_EXERCISE_FINISH_ENTRY_SCREEN_TITLE = "exercise tracker"
const val SEGMENT_JOURNAL_EXERCISE_FINISH_ENTRY_TEXT = "finish entry"
const val SEGMENT_JOURNAL_EXERCISE_FINISH_ENTRY_TYPE = "button"

const val SEGMENT_JOURNAL_GROOMING_FINISH_ENTRY_DESTINATION = "journal entry confirmation"
const val SEGMENT_JOURNAL_GROOMING_FINISH_ENTRY_FUNNEL = "journal"
const val SEGMENT_JOURNAL_GROOMING_FINISH_ENTRY_SCREEN_TITLE = "grooming tracker"
const val SEGMENT_JOURNAL_GROOMING_FINISH_ENTRY_TEXT = "finish entry"
const val SEGMENT_JOURNAL_GROOMING_FINISH_ENTRY_TYPE = "button"

const val SEGMENT_JOURNAL_MEDICATION_FINISH_ENTRY_DESTINATION = "journal entry confirmation"
const val SEGMENT_JOURNAL_MEDICATION_FINISH_ENTRY_FUNNEL = "journal"
const val SEGMENT_JOURNAL_MEDICATION_FINISH_ENTRY_SCREEN_TITLE = "medication tracker"
const val SEGMENT_JOURNAL_MEDICATION_FINISH_ENTRY_TEXT = "finish entry"
const val SEGMENT_JOURNAL_MEDICATION_FINISH_ENTRY_TYPE = "button"

const val SEGMENT_JOURNAL_NUTRITION_FINISH_ENTRY_DESTINATION = "journal entry confirmation"
const val SEGMENT_JOURNAL_NUTRITION_FINISH_ENTRY_FUNNEL = "journal"
const val SEGMENT_JOURNAL_NUTRITION_FINISH_ENTRY_SCREEN_TITLE = "food tracker"
const val SEGMENT_JOURNAL_NUTRITION_FINISH_ENTRY_TEXT = "finish entry"
const val SEGMENT_JOURNAL_NUTRITION_FINISH_ENTRY_TYPE = "button"

const val SEGMENT_JOURNAL_PEE_FINISH_ENTRY_DESTINATION = "journal entry confirmation"
const val SEGMENT_JOURNAL_PEE_FINISH_ENTRY_FUNNEL = "journal"
const val SEGMENT_JOURNAL_PEE_FINISH_ENTRY_SCREEN_TITLE = "pee tracker"
const val SEGMENT_JOURNAL_PEE_FINISH_ENTRY_TEXT = "finish entry"
const val SEGMENT_JOURNAL_PEE_FINISH_ENTRY_TYPE = "button"

const val SEGMENT_JOURNAL_POOP_FINISH_ENTRY_DESTINATION = "journal entry confirmation"
const val SEGMENT_JOURNAL_POOP_FINISH_ENTRY_FUNNEL = "journal"
const val SEGMENT_JOURNAL_POOP_FINISH_ENTRY_SCREEN_TITLE = "poop tracker"
const val SEGMENT_JOURNAL_POOP_FINISH_ENTRY_TEXT = "finish entry"
const val SEGMENT_JOURNAL_POOP_FINISH_ENTRY_TYPE = "button"

/**
 * The three quick-entry groups chain through their values. "save as quick entry" on "journal day
 * view" leads to "name quick entry", and "next" on "quick entry explainer" also leads there.
 * "save" on "name quick entry" then leads back to "journal day view". One group's destination
 * string is another's screen title.
 */
const val SEGMENT_JOURNAL_SAVE_AS_QUICK_ENTRY_NEXT_FUNNEL = "journal"
const val SEGMENT_JOURNAL_SAVE_AS_QUICK_ENTRY_NEXT_LOCATION = "quick entry creation flow"
const val SEGMENT_JOURNAL_SAVE_AS_QUICK_ENTRY_NEXT_SCREEN_DESTINATION = "name quick entry"
const val SEGMENT_JOURNAL_SAVE_AS_QUICK_ENTRY_NEXT_SCREEN_TITLE = "quick entry explainer"
const val SEGMENT_JOURNAL_SAVE_AS_QUICK_ENTRY_NEXT_TEXT = "next"
const val SEGMENT_JOURNAL_SAVE_AS_QUICK_ENTRY_NEXT_TYPE = "button"

const val SEGMENT_JOURNAL_SAVE_AS_QUICK_ENTRY_SAVE_FUNNEL = "journal"
const val SEGMENT_JOURNAL_SAVE_AS_QUICK_ENTRY_SAVE_LOCATION = "quick entry creation flow"
const val SEGMENT_JOURNAL_SAVE_AS_QUICK_ENTRY_SAVE_SCREEN_DESTINATION = "journal day view"
const val SEGMENT_JOURNAL_SAVE_AS_QUICK_ENTRY_SAVE_SCREEN_TITLE = "name quick entry"
const val SEGMENT_JOURNAL_SAVE_AS_QUICK_ENTRY_SAVE_TEXT = "save"
const val SEGMENT_JOURNAL_SAVE_AS_QUICK_ENTRY_SAVE_TYPE = "button"

const val SEGMENT_JOURNAL_SAVE_AS_QUICK_ENTRY_FUNNEL = "journal"
const val SEGMENT_JOURNAL_SAVE_AS_QUICK_ENTRY_LOCATION = "journal entry component"
const val SEGMENT_JOURNAL_SAVE_AS_QUICK_ENTRY_SCREEN_DESTINATION = "name quick entry"
const val SEGMENT_JOURNAL_SAVE_AS_QUICK_ENTRY_SCREEN_TITLE = "journal day view"
const val SEGMENT_JOURNAL_SAVE_AS_QUICK_ENTRY_TEXT = "save as quick entry"
const val SEGMENT_JOURNAL_SAVE_AS_QUICK_ENTRY_TYPE = "button"

/**
 * Short screen values for the new and quick entry paths. "quick entry" is a substring of other
 * values, so use exact equality, not contains, to tell them apart.
 */
const val SEGMENT_JOURNAL_SCREEN_NEW_ENTRY = "new entry"
const val SEGMENT_JOURNAL_SCREEN_QUICK_ENTRY = "quick entry"

/**
 * The destination is "journal entry", which differs from the "journal entry confirmation" used by
 * the finish groups. The screen title is "start journal entry", the same as the add-entry
 * destination.
 */
const val SEGMENT_JOURNAL_TRACKER_POP_UP_DESTINATION = "journal entry"
const val SEGMENT_JOURNAL_TRACKER_POP_UP_FUNNEL = "journal"
const val SEGMENT_JOURNAL_TRACKER_POP_UP_LOCATION = "tracker pop up"
const val SEGMENT_JOURNAL_TRACKER_POP_UP_SCREEN_TITLE = "start journal entry"
const val SEGMENT_JOURNAL_TRACKER_POP_UP_TYPE = "button"

const val SEGMENT_JOURNAL_VIEW_JOURNAL_DAY_DESTINATION = "journal day view"
const val SEGMENT_JOURNAL_VIEW_JOURNAL_DAY_FUNNEL = "journal"
const val SEGMENT_JOURNAL_VIEW_JOURNAL_DAY_SCREEN_TITLE = "journal entry confirmation"
const val SEGMENT_JOURNAL_VIEW_JOURNAL_DAY_TEXT = "view journal"
/**
 * Unlike the finish groups, this group's type is "text" rather than "button".
 */
const val SEGMENT_JOURNAL_VIEW_JOURNAL_DAY_TYPE = "text"

const val SEGMENT_JOURNAL_WEIGHT_FINISH_ENTRY_DESTINATION = "journal entry confirmation"
const val SEGMENT_JOURNAL_WEIGHT_FINISH_ENTRY_FUNNEL = "journal"
const val SEGMENT_JOURNAL_WEIGHT_FINISH_ENTRY_SCREEN_TITLE = "weight tracker"
const val SEGMENT_JOURNAL_WEIGHT_FINISH_ENTRY_TEXT = "finish entry"
const val SEGMENT_JOURNAL_WEIGHT_FINISH_ENTRY_TYPE = "button"

/**
 * These values carry no SEGMENT_ prefix in their names but are plain lowercase strings like the
 * rest. RX_MEDICATION_CREATE_PET_PROFILE has the same value as SEGMENT_PET_ADD_WELCOME_TEXT.
 */
const val RX_MEDICATION_BACK_DASHBOARD_BUTTON = "back to dashboard"
const val RX_MEDICATION_CHAT_SUPPORT = "chat with fuzzy support team"
const val RX_MEDICATION_KEEP_ME_INFORMED_BUTTON = "keep me informed"
const val RX_MEDICATION_CREATE_PET_PROFILE = "create pet profile"
const val RX_MEDICATION_ADD_PET_PROFILE = "add a pet profile"
const val RX_MEDICATION_DETAILS = "details"
const val RX_MEDICATION_CONSULT_SUMMARY = "consult summary"
const val RX_MEDICATION_RX_DETAILS = "rx details"
const val RX_MEDICATION_CHAT_HELP = "chat with our team for help"
const val RX_MEDICATION_NON_PRESCRIBING_SCREEN = "non prescribing state"
const val RX_MEDICATION_STATE_CONFIRMATION = "state confirmation"
const val RX_MEDICATION_KNOWN_MED = "known med"
const val RX_MEDICATION_PICK_MEDICATION = "pick a med"
/**
 * The value keeps the uppercase "FAQ", so it is the only entry in this group that is not fully
 * lowercase.
 */
const val RX_MEDICATION_EXPANDED_FAQ = "expanded FAQ"
const val RX_MEDICATION_REFILL = "refill"
const val RX_MEDICATION_REFILL_NOW = "refill now"
const val RX_MEDICATION_SEARCH_NO_RESULTS = "no results"
const val RX_MEDICATION_ORDER_HISTORY = "order history"
const val RX_MEDICATION_GET_PRESCRIPTION = "get prescription"
const val RX_MEDICATION_HOME_SCREEN = "rx home"

/**
 * The carousel values differ only in their trailing digit, from 1 to 3.
 */
const val SEGMENT_WELCOME = "welcome"
const val SEGMENT_ONBOARDING_CAROUSEL_1 = "enrollment carousel 1"
const val SEGMENT_ONBOARDING_CAROUSEL_2 = "enrollment carousel 2"
const val SEGMENT_ONBOARDING_CAROUSEL_3 = "enrollment carousel 3"
/**
 * These are location values in three styles: spaced and hyphenated ("add pet pop-up"), snake_case
 * ("photo_upload") and single words ("top").
 */
const val SEGMENT_LOCATION_ADD_PET = "add pet pop-up"
const val SEGMENT_LOCATION_UPDATE_PET = "update pet pop-up"
const val SEGMENT_PET_UPLOAD_PHOTO_LOCATION = "photo_upload"
const val SEGMENT_LOCATION_UPLOAD_FILE = "file upload"
const val SEGMENT_LOCATION_TOP = "top"

/**
 * These screen names each begin with "psic" and use spaces. They are separate strings from the
 * snake_case pet_add_*_screen values further down; the birthday step, for example, has both "psic
 * pets bday" and "pet_add_birthday_screen".
 */
const val SEGMENT_PET_ADD_BIRTHDATE_SCREEN = "psic pets bday"
const val SEGMENT_PET_ADD_BREED_SCREEN = "psic pets breed"
const val SEGMENT_PET_ADD_GENDER_SCREEN = "psic pets gender"
const val SEGMENT_PET_GET_STARTED_SCREEN = "psic confirmation"
const val SEGMENT_PET_ADD_PHOTO_SCREEN = "psic pet photo"
const val SEGMENT_PET_ADD_NAME_SCREEN = "psic add pets name"
const val SEGMENT_PET_ADD_SPECIES_SCREEN = "psic pet type"
const val SEGMENT_PET_ADD_WEIGHT_SCREEN = "psic pets weight"
const val SEGMENT_PET_ADD_WELCOME_SCREEN = "psic welcome screen"
const val SEGMENT_EXISTING_PET_SCREEN = "existing psic confirmation"
const val SEGMENT_PHOTO_ICON_TEXT = "photo icon"

/**
 * Title-case values. SEGMENT_IDENTIFY_CALL holds "Identity Call" exactly as written.
 */
const val TRACK_VIEW = "Track View"
const val SEGMENT_IDENTIFY_CALL = "Identity Call"
const val SEGMENT_STORE = "Store"

/**
 * Most screen names end in "_screen" and use snake_case. The rx and store entries, and
 * SEGMENT_SCREEN_SELECT_PET, use spaced lowercase instead, so one screen can appear under both
 * styles, as pet profile does.
 */
const val SEGMENT_SCREEN_HOME = "home_screen"
const val SEGMENT_SCREEN_LOGIN = "login_screen"
const val SEGMENT_SCREEN_LOGIN_VALIDATION = "login_validation_screen"
const val SEGMENT_SCREEN_ACADEMY = "academy_screen"
const val SEGMENT_SCREEN_ARTICLE = "article_screen"
const val SEGMENT_SCREEN_LESSON_DETAIL = "lesson_detail_screen"
const val SEGMENT_SCREEN_LESSON_LIST = "lesson_list_screen"
const val SEGMENT_SCREEN_MEDICAL_RECORDS = "medical_records_screen"
const val SEGMENT_SCREEN_SHOP = "shop_screen"
const val SEGMENT_SCREEN_CONSULT_SUMMARY = "consult_summary_screen"
const val SEGMENT_SCREEN_DETAIL_CONSULT_SUMMARY = "detail_consult_summary_screen"
const val SEGMENT_SCREEN_CONTACT_INFO = "contact_info_screen"
const val SEGMENT_SCREEN_ADDRESSES = "addresses_screen"
const val SEGMENT_SCREEN_ORDER_HISTORY = "order_history_screen"
const val SEGMENT_SCREEN_MANAGE_SUBSCRIPTIONS = "manage_subscriptions_screen"
const val SEGMENT_SCREEN_PROFILE = "profile_screen"
const val SEGMENT_SCREEN_SIGN_UP = "sign_up_screen"
const val SEGMENT_SCREEN_SIGN_UP_LANDING = "sign_up_landing_screen"
const val SEGMENT_SCREEN_SIGN_UP_SUBSCRIPTION_PURCHASE = "sign_up_subscription_purchase_screen"
const val SEGMENT_SCREEN_SIGN_UP_SUBSCRIPTION_SELECTION = "sign_up_subscription_selection_screen"
const val SEGMENT_SCREEN_SIGN_UP_UPSELL = "sign_up_upsell_screen"
const val SEGMENT_SCREEN_UPLOAD_PRESCRIPTION = "rx upload"
const val SEGMENT_SCREEN_RX_CHAT = "rx chat connecting"
const val SEGMENT_SCREEN_UPLOAD_PRESCRIPTION_SUCCESS = "rx upload submitted"
const val SEGMENT_SCREEN_RX_SUBMISSION = "rx submission"
const val SEGMENT_SCREEN_PET_PROFILE_RX = "pet profile"
const val SEGMENT_SCREEN_STORE_RX_STARTED = "rx and store"
const val SEGMENT_SCREEN_STORE_RX = "store"
const val SEGMENT_SCREEN_PET_PROFILE = "pet_profile_screen"
const val SEGMENT_SCREEN_PET_EDIT_PROFILE = "pet_edit_profile_screen"
const val SEGMENT_SCREEN_PET_ADD_ANOTHER = "pet_add_another_screen"
const val SEGMENT_SCREEN_PET_ADD_BIRTHDAY = "pet_add_birthday_screen"
const val SEGMENT_SCREEN_PET_ADD_BREED = "pet_add_breed_screen"
const val SEGMENT_SCREEN_PET_ADD_BREED_SIZE = "pet_add_adult_size_screen"
const val SEGMENT_SCREEN_PET_ADD_GENDER = "pet_add_gender_screen"
const val SEGMENT_SCREEN_PET_ADD_IMAGE = "pet_add_image_screen"
const val SEGMENT_SCREEN_PET_ADD_NAME = "pet_add_name_screen"
const val SEGMENT_SCREEN_PET_ADD_SPAYED_NEUTERED = "pet_add_spayed_neutered_screen"
const val SEGMENT_SCREEN_PET_ADD_SPECIES = "pet_add_species_screen"
const val SEGMENT_SCREEN_PET_ADD_TYPE = "pet_add_type_screen"
const val SEGMENT_SCREEN_SELECT_PET = "select pet"
const val SEGMENT_ACADEMY_CATEGORY = "academy"
const val SEGMENT_ACADEMY_CARD = "academy card"
const val SEGMENT_ACADEMY_BUTTON = "button"
const val SEGMENT_ACADEMY_DASHBOARD = "dashboard"
const val SEGMENT_ACADEMY_LESSON_DETAILS = "lesson details"
/**
 * The two VIEW constants hold camelCase strings, while their neighbours are spaced. "lesson
 * details" and "academyLessonDetails" are therefore distinct values.
 */
const val SEGMENT_ACADEMY_LESSON_DETAILS_VIEW = "academyLessonDetails"
const val SEGMENT_ACADEMY_COURSE_DETAILS = "course details"
const val SEGMENT_ACADEMY_COURSE_DETAILS_VIEW = "academyCourseDetails"
/**
 * Each event name is paired with a key constant that holds "name". This is the same string as
 * NAME, so a property keyed with either constant lands under the same key.
 */
const val SEGMENT_ARTICLE_SELECTED = "Academy Article Click"
const val SEGMENT_ARTICLE_SELECTED_PARAM = "name"
const val SEGMENT_ARTICLE_SHARE = "Academy Article Share"
const val SEGMENT_ARTICLE_SHARE_PARAM = "name"

const val SEGMENT_TYPE_PET_PICTURE = "pet picture"
const val SEGMENT_ENTER_PHONE_NUMBER = "enter phone number"
const val SEGMENT_ENTER_LOYALTY_NUMBER = "enter loyalty number"
/**
 * "close_x" differs from "close x" used by the chat triage close text and from "closeX" in the
 * dashboard experiment values, so each close tap keeps its own spelling.
 */
const val SEGMENT_CLOSE = "close_x"
const val SEGMENT_PRIMARY_CTA = "primary_cta"
const val SEGMENT_SECONDARY_CTA = "secondary_cta"
/**
 * In the chat triage group, TEXT_TYPE, BUTTON_TYPE and RICH_CARD_TYPE give three interaction
 * kinds. The four DESTINATION values name where each choice leads. NAME and SCREEN_TITLE hold the
 * identical "chat type selector".
 */
const val SEGMENT_CHAT_EMERGENCY_SCREEN_NAME = "dh chat connecting"
const val SEGMENT_CHAT_EMERGENCY_SCREEN_CATEGORY = "chat"
const val SEGMENT_CHAT_DASHBOARD_INTENT_TRIAGE_CATEGORY = "chat"
const val SEGMENT_CHAT_DASHBOARD_INTENT_TRIAGE_EMERGENCY_TEXT = "emergency"
const val SEGMENT_CHAT_DASHBOARD_INTENT_TRIAGE_QUESTION_TEXT = "chat with our veterinary team"
/**
 * The triage label texts keep sentence case and the capital "I", unlike most values here.
 */
const val SEGMENT_CHAT_DASHBOARD_INTENT_TRIAGE_HELP_TEXT = "I have an account question"
const val SEGMENT_CHAT_DASHBOARD_INTENT_TRIAGE_PRESCRIPTION_TEXT = "I need help with a prescription"
const val SEGMENT_CHAT_DASHBOARD_INTENT_TRIAGE_CLOSE_TEXT = "close x"
const val SEGMENT_CHAT_DASHBOARD_INTENT_TRIAGE_TEXT_TYPE = "text"
const val SEGMENT_CHAT_DASHBOARD_INTENT_TRIAGE_BUTTON_TYPE = "button"
const val SEGMENT_CHAT_DASHBOARD_INTENT_TRIAGE_RICH_CARD_TYPE = "rich card"
const val SEGMENT_CHAT_DASHBOARD_INTENT_TRIAGE_MX_CHAT_DESTINATION = "mx chat"
const val SEGMENT_CHAT_DASHBOARD_INTENT_TRIAGE_RX_DESTINATION = "rx"
const val SEGMENT_CHAT_DASHBOARD_INTENT_TRIAGE_DH_CHAT_DESTINATION = "dh chat"
const val SEGMENT_CHAT_DASHBOARD_INTENT_TRIAGE_DH_CHAT_TRIAGE_DESTINATION = "dh automated triage flow"
const val SEGMENT_CHAT_DASHBOARD_INTENT_TRIAGE_NAME = "chat type selector"
const val SEGMENT_CHAT_DASHBOARD_INTENT_TRIAGE_SCREEN_TITLE = "chat type selector"

/**
 * Several selector values repeat triage destinations. "dh chat" equals
 * SEGMENT_CHAT_DASHBOARD_INTENT_TRIAGE_DH_CHAT_DESTINATION and
 * CARE_PLAN_CAROUSEL_CHAT_DESTINATION, and "mx chat" equals the MX chat destination.
 */
const val SEGMENT_CHAT_EXISTING_SELECTOR = "chat existing selector"
const val SEGMENT_CHAT_EXISTING_SELECTOR_CANCEL = "cancel"
const val SEGMENT_CHAT_EXISTING_SELECTOR_CARE = "care plan"
const val SEGMENT_CHAT_EXISTING_SELECTOR_DH = "dh chat"
const val SEGMENT_CHAT_EXISTING_SELECTOR_DH_VIDEO = "dh video chat"
const val SEGMENT_CHAT_EXISTING_SELECTOR_EMERGENCY = "emergency"
const val SEGMENT_CHAT_EXISTING_SELECTOR_MX = "mx chat"
const val SEGMENT_CHAT_EXISTING_SELECTOR_NEW = "start a new chat"
const val SEGMENT_CHAT_EXISTING_SELECTOR_RESUME = "resume existing"
const val SEGMENT_CHAT_EXISTING_SELECTOR_RX = "rx chat"

/**
 * Same strings as BUTTON_CLICK and CTA_CLICK further down.
 */
const val SEGMENT_DASHBOARD_EXPERIMENT_BUTTON_CLICKED = "Button Clicked"
const val SEGMENT_DASHBOARD_EXPERIMENT_CTA_CLICKED = "CTA Clicked"

/**
 * These keys line up with the VALUE constants that follow: LOCATION with VALUE_LOCATION and
 * VALUE_LOCATION_2, DESTINATION with the two destination values, and TEXT with VALUE_TEXT_2 to
 * VALUE_TEXT_4. The key strings equal LOCATION and SCREEN_TITLE in the generic block.
 */
const val SEGMENT_DASHBOARD_EXPERIMENT_KEY_LOCATION = "location"
const val SEGMENT_DASHBOARD_EXPERIMENT_KEY_TYPE = "type"
const val SEGMENT_DASHBOARD_EXPERIMENT_KEY_DESTINATION = "destination"
const val SEGMENT_DASHBOARD_EXPERIMENT_KEY_SCREEN_TITLE = "screen_title"
const val SEGMENT_DASHBOARD_EXPERIMENT_KEY_TEXT = "text"

/**
 * These values mix camelCase ("primaryCta", "closeX", "dashboardExperiment") with title-case
 * phrases. Each must be sent exactly as spelled.
 */
const val SEGMENT_DASHBOARD_EXPERIMENT_VALUE_LOCATION = "primaryCta"
const val SEGMENT_DASHBOARD_EXPERIMENT_VALUE_LOCATION_2 = "closeX"
const val SEGMENT_DASHBOARD_EXPERIMENT_VALUE_TYPE = "navigation"
const val SEGMENT_DASHBOARD_EXPERIMENT_VALUE_DESTINATION = "Pharmacy Experience Popover"
const val SEGMENT_DASHBOARD_EXPERIMENT_VALUE_DESTINATION_2 = "Sync Medical Records"
const val SEGMENT_DASHBOARD_EXPERIMENT_VALUE_SCREEN_TITLE = "dashboardExperiment"
const val SEGMENT_DASHBOARD_EXPERIMENT_VALUE_TEXT_2 = "Dismissed Pharmacy Experiment"
const val SEGMENT_DASHBOARD_EXPERIMENT_VALUE_TEXT_3 = "Sync Medical Records clicked"
const val SEGMENT_DASHBOARD_EXPERIMENT_VALUE_TEXT_4 = "Close button tapped"

/**
 * There are three reminders popup groups: close, dismiss and view presets. All share location
 * "preset reminder popup" and screen title "dashboard". Only dismiss has type "text", and only
 * view presets leads to "reminders" instead of "dashboard".
 */
const val SEGMENT_DASHBOARD_REMINDERS_POPUP_CLOSE_DESTINATION = "dashboard"
const val SEGMENT_DASHBOARD_REMINDERS_POPUP_CLOSE_FUNNEL = "reminders"
const val SEGMENT_DASHBOARD_REMINDERS_POPUP_CLOSE_LOCATION = "preset reminder popup"
const val SEGMENT_DASHBOARD_REMINDERS_POPUP_CLOSE_SCREEN_TITLE = "dashboard"
const val SEGMENT_DASHBOARD_REMINDERS_POPUP_CLOSE_TEXT = "x"
const val SEGMENT_DASHBOARD_REMINDERS_POPUP_CLOSE_TYPE = "button"
const val SEGMENT_DASHBOARD_REMINDERS_POPUP_DISMISS_DESTINATION = "dashboard"
const val SEGMENT_DASHBOARD_REMINDERS_POPUP_DISMISS_FUNNEL = "reminders"
const val SEGMENT_DASHBOARD_REMINDERS_POPUP_DISMISS_LOCATION = "preset reminder popup"
const val SEGMENT_DASHBOARD_REMINDERS_POPUP_DISMISS_SCREEN_TITLE = "dashboard"
const val SEGMENT_DASHBOARD_REMINDERS_POPUP_DISMISS_TEXT = "dismiss"
const val SEGMENT_DASHBOARD_REMINDERS_POPUP_DISMISS_TYPE = "text"
const val SEGMENT_DASHBOARD_REMINDERS_POPUP_VIEW_PRESETS_DESTINATION = "reminders"
const val SEGMENT_DASHBOARD_REMINDERS_POPUP_VIEW_PRESETS_FUNNEL = "reminders"
const val SEGMENT_DASHBOARD_REMINDERS_POPUP_VIEW_PRESETS_LOCATION = "preset reminder popup"
const val SEGMENT_DASHBOARD_REMINDERS_POPUP_VIEW_PRESETS_SCREEN_TITLE = "dashboard"
const val SEGMENT_DASHBOARD_REMINDERS_POPUP_VIEW_PRESETS_TEXT = "view your preset reminders"
const val SEGMENT_DASHBOARD_REMINDERS_POPUP_VIEW_PRESETS_TYPE = "button"

/**
 * These title-case values all begin with "Deeplink " followed by the target, for example "Deeplink
 * Shop".
 */
const val SEGMENT_DEEPLINK_HOME = "Deeplink Home"
const val SEGMENT_DEEPLINK_ACADEMY = "Deeplink Academy"
const val SEGMENT_DEEPLINK_SHOP = "Deeplink Shop"
const val SEGMENT_DEEPLINK_MEDICAL_RECORDS_UPLOAD = "Deeplink Medical Records Upload"
const val SEGMENT_DEEPLINK_RECORDS = "Deeplink Records"
const val SEGMENT_DEEPLINK_CHAT = "Deeplink Chat"
const val SEGMENT_DEEPLINK_CONSULT_SUMMARY = "Deeplink Consult Summary"

/**
 * The deferred values are snake_case. "chat_with_a_vet" is also the value of
 * SEGMENT_ACADEMY_CHAT_WITH_A_VET.
 */
const val SEGMENT_DEFERRED_CREATE_PET_PROFILE = "create_pet_profile"
const val SEGMENT_DEFERRED_CHAT_WITH_VET = "chat_with_a_vet"
const val SEGMENT_DEFERRED_SIGN_IN_FUNNEL = "sign_in_deep_link"
const val SEGMENT_DEFERRED_SIGN_IN = "sign_in"

const val SEGMENT_SPLASH_SCREEN = "splash_screen"

const val SEGMENT_PRODUCT_ADDED = "Product Added"
const val CARE_PLAN_FUNNEL = "care plans"
const val SEGMENT_BACK_BUTTON = "back button"
const val SEGMENT_BOTTOM_NAVIGATION_HOME = "home"
const val SEGMENT_BOTTOM_NAVIGATION_SHOP = "shop"

/**
 * "next" here equals SEGMENT_JOURNAL_SAVE_AS_QUICK_ENTRY_NEXT_TEXT.
 */
const val SEGMENT_NEXT = "next"
const val SEGMENT_ACADEMY_FINISH_LESSON = "finish_lesson"
const val SEGMENT_ACADEMY_VIEW_LESSON = "lesson"
const val SEGMENT_ACADEMY_VIEW_LESSON_ARROW = "view_lesson_arrow"
const val SEGMENT_ACADEMY_START_LESSON = "start_lesson"
const val SEGMENT_ACADEMY_CHAT_WITH_A_VET = "chat_with_a_vet"

const val SEGMENT_EXTERNAL_LINK = "external link"

const val SEGMENT_ACADEMY_SELECTED = "Academy View"

/*

KEY VALUES

*/
const val RECOMMENDATION_FUNNEL = "care plans"
const val RECOMMENDATION_TYPE_TEXT = "text"
const val RECOMMENDATION_TYPE_BUTTON = "button"
/**
 * The type is Boolean, not String, so it fits only where a Boolean or Any is expected. Stored in a
 * map of Any, it stays the Boolean true rather than the text "true".
 */
const val RECOMMENDATION_IS_CTA_TRUE = true
const val RECOMMENDATION_DESTINATION_TYPE = "destination"
const val RECOMMENDATION_CATEGORY_ARTICLE = "behavior training"
const val RECOMMENDATION_SCREEN_TITLE = "care plan"
const val RECOMMENDATION_TEXT_READ_MORE = "read more"
const val RECOMMENDATION_TEXT_SKIP = "skip"
const val RECOMMENDATION_TEXT_SCHEDULE = "schedule your consult"
const val RECOMMENDATION_ACTION_TYPE = "action"
/**
 * The DESTINATION_SKIP and SCREEN_TITLE_SKIP constants hold the identical string.
 */
const val RECOMMENDATION_DESTINATION_SKIP = "skip recommendation pop up"
const val RECOMMENDATION_SCREEN_TITLE_SKIP = "skip recommendation pop up"
const val RECOMMENDATION_DESTINATION_PAYMENT = "payment pop up"
const val RECOMMENDATION_PRODUCT_TYPE = "product"
const val RECOMMENDATION_TEXT_MARK_COMPLETE = "mark as completed"
const val RECOMMENDATION_TEXT_SKIP_TODAY = "skip today"
const val RECOMMENDATION_TEXT_BUY_NOW = "buy now"
const val RECOMMENDATION_CATEGORY = "vet consult"
const val RECOMMENDATION_SCHEDULE_TYPE = "schedule"
const val RECOMMENDATION_FOLLOW_UP_CHAT_TYPE = "follow up chat"
/**
 * Both follow-up and chat-now texts are "chat now", so the label alone does not tell the two
 * actions apart.
 */
const val RECOMMENDATION_TEXT_FOLLOW_UP_CHAT = "chat now"
const val RECOMMENDATION_TEXT_CHAT_NOW = "chat now"
const val RECOMMENDATION_TEXT_IS_HELPFUL = "is helpful"
const val RECOMMENDATION_SOURCE_TYPE_DEFAULT = "default"
/**
 * Boolean false, typed like RECOMMENDATION_IS_CTA_TRUE.
 */
const val RECOMMENDATION_REQUIRED_DEFAULT = false
const val RECOMMENDATION_TEXT_MARK_READ = "mark as read"
const val RECOMMENDATION_ARTICLE_TYPE = "article"
/**
 * A single lowercase word with no spaces, which must be matched exactly.
 */
const val RECOMMENDATION_SOURCE_TYPE_ARTICLE = "generatedlifestagerecommendation"
const val RECOMMENDATION_TEXT_DESTINATION = "visit destination"
const val RECOMMENDATION_LOCATION_TODAY = "today"
const val RECOMMENDATION_TEXT_READ_ARTICLE = "read article"
const val RECOMMENDATION_TEXT_SKIP_NOT_NOT = "not now"
const val RECOMMENDATION_TEXT_SKIP_ALL = "skip all"
const val CARE_PLAN_DESTINATION = "care plan"
const val CARE_PLAN_QUIZ_CARD_DESTINATION = "quiz"
const val CARE_PLAN_TITLE = "care plan"
const val CARE_PLAN_NAME = "care plan"
/**
 * The nine category names all start with "care plan ". For example,
 * CARE_PLAN_CAROUSEL_HEALTH_DESTINATION holds "care plan health check", the same string as
 * CARE_PLAN_HEALTH_CHECK.
 */
const val CARE_PLAN_BEHAVIOR_TRAINING = "care plan behavior training"
const val CARE_PLAN_STOMACH_HEALTH = "care plan stomach health"
const val CARE_PLAN_BONES_JOINTS = "care plan bones joints"
const val CARE_PLAN_DENTAL_HEALTH = "care plan dental health"
const val CARE_PLAN_VACCINE_TESTING = "care plan vaccines and medications"
const val CARE_PLAN_NUTRITION_WEIGHT = "care plan nutrition weight"
const val CARE_PLAN_HEALTH_CHECK = "care plan health check"
const val CARE_PLAN_SKIN_COAT = "care plan skin coat"
const val CARE_PLAN_GENERAL = "care plan general"
const val CARE_PLAN_HOME_CATEGORY_DESTINATION = "care plan section"
const val CARE_PLAN_UPDATE_PET_ACTION_CARD_DESTINATION = "update pet profile"
const val CARE_PLAN_UPDATE_PET_ACTION_CARD_TEXT = "update profile"
const val CARE_PLAN_CAROUSEL = "bottom carousel"
const val CARE_PLAN_CAROUSEL_RECORDS_TEXT = "sync medical records"
const val CARE_PLAN_CAROUSEL_CHAT_TEXT = "connect with a vet"
const val CARE_PLAN_CAROUSEL_HEALTH_TEXT = "get started"
const val CARE_PLAN_CAROUSEL_RECORDS_DESTINATION = "medical records"
const val CARE_PLAN_CAROUSEL_CHAT_DESTINATION = "dh chat"
const val CARE_PLAN_CAROUSEL_HEALTH_DESTINATION = "care plan health check"
const val CARE_PLAN_GENERATING_RECOMMENDATION_NAME = "care plan generating recommendations"
const val CARE_PLAN_BOTTOM_SHEET_TITLE = "care plan welcome"
const val CARE_PLAN_BOTTOM_SHEET_NAME = "care plan welcome"
const val CARE_PLAN_BOTTOM_SHEET_TEXT = "verify pet profile"
const val CARE_PLAN_BOTTOM_SHEET_SKIP_TEXT = "skip"
const val CARE_PLAN_PET_EDIT_TITLE = "update pet profile"
const val CARE_PLAN_PET_EDIT_TEXT = "save profile"
const val CARE_PLAN_CONSULT_SUMMARY_NAME = "care plan vet consults"
const val CARE_PLAN_CATEGORY = "care plans"
const val CARE_PLAN_BUTTON_TYPE = "button"
const val CARE_PLAN_TEXT_TYPE = "text"
const val CARE_PLAN_ICON_TYPE = "icon"
const val CARE_PLAN_RICH_CARD_TYPE = "rich card"
/**
 * Boolean true, like RECOMMENDATION_IS_CTA_TRUE; the two are separate constants with equal values.
 */
const val CARE_PLAN_IS_CTA = true

/**
 * These generic keys and values are single words or snake_case. LOCATION, FUNNEL and SCREEN_TITLE
 * hold the same strings as the journal suffix keys and the dashboard experiment keys.
 */
const val NAME = "name"
const val WEB = "web"
const val LAST_NAME = "last_name"
const val FIRST_NAME = "first_name"
const val PHONE = "phone"
const val ADDRESS = "address"
const val SEARCH = "search"
const val LOCATION = "location"
const val EMAIL = "email"
const val TEXT = "text"
const val BOTTOM = "bottom"
const val BUTTON = "button"
const val ICON = "icon"
const val CATEGORY = "category"
const val FUNNEL = "funnel"
const val SCREEN_TITLE = "screen_title"
const val BUTTON_CLICK = "Button Clicked"
const val CTA_CLICK = "CTA Clicked"

// Streaks

const val STREAKS_FUNNEL = "myfuzzy streaks"
/**
 * STREAKS_CATEGORY repeats the funnel string. STREAKS_ICON_SCREEN_TITLE is "care plan", the same
 * as CARE_PLAN_TITLE.
 */
const val STREAKS_CATEGORY = "myfuzzy streaks"
const val STREAKS_ICON_DESTINATION = "streaks"
const val STREAKS_ICON_TEXT = "streaks"
const val STREAKS_ICON_SCREEN_TITLE = "care plan"
const val STREAKS_DASHBOARD_NAME = "streaks"
const val STREAKS_DASHBOARD_SCREEN_TITLE = "streaks"
const val STREAKS_ICON_LOCATION = "upper nav"

const val STREAKS_INFO_NAME = "streaks welcome"
const val STREAKS_INFO_SCREEN_TITLE = "streaks welcome"
const val STREAKS_INFO_DESTINATION = "streaks"
/**
 * Both celebration values are format patterns with one %s. String.format(STREAKS_CELEBRATION_NAME,
 * 3) gives "streak week 3". Calling it with no argument throws MissingFormatArgumentException, and
 * using the constant unformatted leaves the literal "%s" in the text.
 */
const val STREAKS_CELEBRATION_NAME = "streak week %s"
const val STREAKS_CELEBRATION_SCREEN_TITLE = "streak week %s"
const val STREAKS_CELEBRATION_DESTINATION = "streaks"
const val STREAKS_INFO_TEXT = "continue"
const val STREAKS_CELEBRATION_TEXT = "continue"
const val STREAKS_DASHBOARD_TEXT_SURVEY = "reward survey"
const val STREAKS_DASHBOARD_TEXT_NOTIFY = "notify me"
const val STREAKS_TYPE_TEXT = "text"
const val STREAKS_TYPE_BUTTON = "button"
const val STREAKS_TYPE_ICON = "icon"

// Wellness Plan

const val WELLNESS_PLAN_FUNNEL = "myfuzzy petwellness plan and tracking"
/**
 * Several wellness funnel and category constants hold identical strings.
 * WELLNESS_EMPTY_RECS_CATEGORY and WELLNESS_PLAN_CATEGORY, for example, both hold the plan name.
 */
const val WELLNESS_PLAN_SCREEN_TITLE = "myfuzzy petwellness plan"
const val WELLNESS_PLAN_CATEGORY = "myfuzzy petwellness plan"
const val WELLNESS_EMPTY_RECS_CATEGORY = "myfuzzy petwellness plan"
const val WELLNESS_EMPTY_RECS_NAME = "empty recommendations"
const val WELLNESS_PLAN_BACK_HOME_TEXT = "home"

const val WELLNESS_PLAN_TRACKING_WELCOME_NAME = "petwellness plan and tracking welcome"
const val WELLNESS_PLAN_POPUP_FUNNEL = "myfuzzy petwellness plan and tracking"
const val WELLNESS_PLAN_POPUP_TEXT = "check it out"
const val WELLNESS_PLAN_VIEW_NOW_DESTINATION = "myfuzzy petwellness plan"
const val WELLNESS_PLAN_VIEW_NOW_FUNNEL = "myfuzzy petwellness plan and tracking"
const val WELLNESS_PLAN_VIEW_NOW_TEXT = "view now"
const val WELLNESS_PLAN_START_TRACKING_TEXT = "start"
const val WELLNESS_PLAN_START_TRACKING_LOCATION = "petwellness card"
const val WELLNESS_PLAN_NAME = "petwellness plan home"
const val WELLNESS_PLAN_UPDATE_PET_TEXT = "update pet profile"

const val WELLNESS_PLAN_DESTINATION = "myfuzzy petwellness plan"
const val WELLNESS_PLAN_UPDATE_PET_DESTINATION = "update pet profile"
const val WELLNESS_PLAN_UPDATE_PET_FUNNEL = "myfuzzy petwellness plan and tracking"

/**
 * ACTION_TYPE, SOURCE_TYPE and RECOMMENDATION_ACTION_TYPE all hold "tracking".
 */
const val WELLNESS_PLAN_START_TRACKING_ACTION_TYPE = "tracking"
const val WELLNESS_PLAN_TRACKING_CATEGORY = "myfuzzy petwellness plan and tracking"
const val WELLNESS_PLAN_TRACKING_FUNNEL = "myfuzzy petwellness plan and tracking"
const val WELLNESS_PLAN_TRACKING_SOURCE_TYPE = "tracking"
const val WELLNESS_PLAN_TRACKING_RECOMMENDATION_ACTION_TYPE = "tracking"
const val WELLNESS_PLAN_TRACKING_REMINDER_NAME = "tracking reminder"
const val WELLNESS_PLAN_TRACKING_REMINDER_SETTINGS_DESTINATION = "reminder settings"
/**
 * The reminder labels are fixed texts; the "yes" label includes its wording in full rather than a
 * %s slot.
 */
const val WELLNESS_PLAN_TRACKING_REMINDER_TEXT_YES = "yes for fido"
const val WELLNESS_PLAN_TRACKING_REMINDER_TEXT_NO = "don't remind me"
const val WELLNESS_PLAN_TRACKING_REMINDER_TEXT_SETTINGS = "go to reminder settings"
/**
 * Both values end with a space, so appending a word gives, for example, "start tracking walks".
 * Trimming the constant would run the two words together.
 */
const val WELLNESS_PLAN_TRACKING_START_TRACKING_TEXT = "start tracking "
const val WELLNESS_PLAN_TRACKING_UPDATE_TRACKING_TEXT = "great job "
