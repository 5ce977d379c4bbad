/*
 * Holds the shared string keys and values used across chat code for message metadata, message and
 * action types, conversation status payloads, chat URL parameters and GraphQL response fields.
 * Each is a top-level compile-time constant, so it can be read anywhere with no setup or call
 * order. Several names share one value, so code comparing against either name behaves the same.
 * Kotlin string equality is case-sensitive, so changing a value's spelling or case changes what
 * any code matching on it will accept.
 */
package io.miralix.chat.domain

/**
 * Starts with a slash, so it fits onto a base URL that has no trailing slash.
 */
const val SHOPIFY_BASE_URL_PRODUCT_SUFFIX = "/products"

const val VET_ID_PREFIX = "agent:"
const val NOTIFICATION_CHAT_VIDEO = "Chat video consult is ready"
const val NOTIFICATION_IMAGE_SUFFIX = "sent an Image"
const val NOTIFICATION_HANDOFF_PREFIX = "Connected with"

const val SHOPIFY_PRODUCT_PREFIX = "gid://shopify/ProductVariant/"
const val FUZZY_BOT_FALLBACK = "Fuzzy Bot"
const val FUZZY_ADMIN_FALLBACK = "Fuzzy Admin"

const val PARAM_VARIANT = "variant"

/**
 * Standard UTM campaign tracking query parameter names.
 */
const val PARAM_UTM_SOURCE = "utm_source"
const val PARAM_UTM_MEDIUM = "utm_medium"
const val PARAM_UTM_CAMPAIGN = "utm_campaign"
const val PARAM_UTM_CONTENT = "utm_content"

const val METADATA_PET_ID_KEY = "pet_id"
const val METADATA_USER_ID_KEY = "user_id"
const val METADATA_TYPE_KEY = "response_type"
const val METADATA_TYPE_TEXT_OPTION = "text_option"
const val METADATA_TYPE_MESSAGE_ACTION = "message_action"
const val METADATA_TYPE_MULTI_ACTION = "multi_action_answers"

const val METADATA_MESSAGE_STYLE = "message_style"
const val METADATA_MESSAGE_STYLE_EMERGENCY = "emergency"

const val METADATA_QUESTION_TYPE_KEY = "question_type"

const val METADATA_VIDEO_CHAT_VALUE = "video_consult"
const val METADATA_VIDEO_HANDOFF = "video_handoff"
const val METADATA_MODAL_NEXT_STEP = "next_step"
const val METADATA_CONTEXT_KEY = "context"
const val METADATA_FLOW_KEY = "flow"
const val METADATA_FLOW_VALUE = "Support"
const val METADATA_FLOW_VIDEO_CHAT_VALUE = "VideoChat"
const val METADATA_FLOW_JOURNAL_EMERGENCY_POO_VALUE = "PooEmergency"
const val METADATA_FLOW_JOURNAL_EMERGENCY_PEE_VALUE = "PeeEmergency"
const val METADATA_FLOW_EMERGENCY_CHAT_VALUE = "Emergency"
const val METADATA_FLOW_CARE_PLANS_VALUE = "CarePlan"

const val METADATA_FLOW_RX_DH_CHAT_VALUE = "PrescribingStateRX"
const val METADATA_MOBILE_RX_FLOW_VALUE = "MobileRx"
const val METADATA_MOBILE_RX_REFILL_FLOW_VALUE = "RxRefill"

const val METADATA_MOBILE_RX_CATEGORY = "rx_category"
const val METADATA_MOBILE_MEDICATION_NAME = "medication_name"

const val METADATA_PET_NAME_KEY = "pet_name"
/**
 * Same value as METADATA_AGENT_ID_KEY, so both names read or write the same metadata entry.
 */
const val METADATA_VET_PROFILE_ID_KEY = "__zendesk_msg.agent.id"
const val METADATA_AGENT_ID_KEY = "__zendesk_msg.agent.id"
const val METADATA_VIDEO_CONSULT_TOKEN = "video_consult_token"
const val METADATA_VIDEO_QUEUE_MESSAGE = "queue_position"
const val METADATA_WAIT_MESSSAGE_KEY = "wait_message"
const val METADATA_WAIT_TIME_KEY = "wait_time"
const val METADATA_SINGLE_SELECT_VALUE = "single_action"
const val METADATA_MODAL_PET_ADD = "pet_info_created"
const val METADATA_MODAL_PET_EDIT = "pet_info_updated"
const val METADATA_MODAL_ADDRESS_EDIT = "address_info_created"
const val METADATA_VIDEO_EXPIRED = "video_chat_expired"
const val METADATA_EMERGENCY_HANDOFF = "emergency_handoff"
const val METADATA_EMERGENCY_LABEL = "emergency_label"
const val METADATA_IS_TRIAGE_ACTION = "isTriageAction"

const val METADATA_MODAL_TYPE_SYMPTOM_SLIDER = "slider"
const val METADATA_MODAL_TYPE_ADDRESS = "address"
const val METADATA_MODAL_TYPE_MULTI_SELECT = "multi_select"
const val METADATA_MODAL_TYPE_SINGLE_SELECT = "single_select"
const val METADATA_MODAL_TYPE_PET = "pet"
const val METADATA_MODAL_OPTION_TEXT = "text"
const val METADATA_MODAL_TYPE_MEDICATION = "medication"
const val METADATA_MODAL_ROUTE_CONCERN = "route_concern"
const val METADATA_MODAL_ADDITIONAL_MEDICATION = "additional_medication"
const val METADATA_NEXT_FLOW = "next_flow"
const val METADATA_NEXT_STEP = "next_step"
/**
 * Shares the value noop with PARAM_REQUIRE_RESPONSE, just as METADATA_NEXT_STEP shares next_step
 * with METADATA_MODAL_NEXT_STEP, so each pair is interchangeable in comparisons.
 */
const val METADATA_NO_OPTION = "noop"
const val METADATA_AGENT_CONNECTED = "assignee_changed"
const val METADATA_VIDEO_TO_TEXT_CHAT = "text_chat_switch_confirmed"
const val METADATA_QUEUE_NAME_HANDOFF = "queue_name"
const val METADATA_QUEUE_NAME_DVM_VALUE = "DVM"
const val METADATA_QUEUE_NAME_MX_VALUE = "MX"
const val METADATA_QUEUE_NAME_VN_VALUE = "VN"
const val METADATA_RESPONSE_VALUE = "response"
const val METADATA_PARENT_QUESTION_ID = "parentQuestionId"
const val METADATA_SINGLE_SELECT_CONCERN = "concern"
const val METADATA_PHARMACY_VALUE = "Pharmacy"
const val METADATA_SUBTITLE = "subtitle"
const val METADATA_VIDEO_CONSULT_EXPIRATION = "time_of_expiration_in_minutes"

const val PARAM_REQUIRE_RESPONSE = "noop"
const val HAND_OFF_MESSAGE = "connecting you with"

const val FIRST_TRIAGE_OPTION_ONE = "do you have follow up"
const val TRIAGE_VALUE = "triage"
/**
 * Same key string as METADATA_CONTEXT_KEY.
 */
const val TRIAGE_KEY = "context"
const val ACTION_TYPE = "action_type"
const val MESSAGE_FORMAT_TYPE = "message_format_type"
/**
 * Same string as METADATA_TYPE_KEY.
 */
const val RESPONSE_TYPE = "response_type"


const val CHAT_TYPE_CONVERSATION_ADDED = "CONVERSATION_ADDED"
const val CHAT_TYPE_MULTI_ACTION = "multi_action"
const val CHAT_TYPE_TEXT = "text"
const val CHAT_TYPE_IMAGE_RECEIVED = "image"
/**
 * Equal to the received image type, so the type string alone cannot tell sent and received images
 * apart; the two video types below both use file in the same way.
 */
const val CHAT_TYPE_IMAGE_SENT = "image"
const val CHAT_TYPE_VIDEO_RECEIVED = "file"
const val CHAT_TYPE_VIDEO_SENT = "file"
const val CHAT_TYPE_ACTION_MODAL = "modal"
const val CHAT_TYPE_ACTION_EXIT = "end_chat"
const val CHAT_TYPE_ACTION_WEBVIEW = "webview"
const val CHAT_TYPE_ACTION_SELECT_MEDIA = "select_media"
const val CHAT_TYPE_ACTION_CREATE_MEDIA = "create_media"
/**
 * Typing start and stop event names are upper case, as is CHAT_TYPE_CONVERSATION_ADDED, unlike the
 * lower-case message types.
 */
const val CHAT_TYPE_START = "TYPING_START"
const val CHAT_TYPE_END = "TYPING_STOP"

const val CONVERSATION_STATUS_KEY = "conversation_status"
const val CONVERSATION_CLOSE = "closed"

const val CONVERSATION_END_BY_AGENT = "conversation_ended_by_agent"

const val CONVERSATION_END_BY_AGENT_EXIT = "conversation_ended_by_agent_exit"

const val CONVERSATION_END_BY_AGENT_NEW_CHAT = "conversation_ended_by_agent_new_chat"
const val CONVERSATION_END_BY_USER = "conversation_ended_by_user"
const val CANCEL_PAYLOAD = "user_end_chat"

const val MODAL_OPTIONS_TITLE = "modal_title"
const val MODAL_TYPE = "modal_type"
const val MODAL_OPTIONS_URL = "url"
const val MODAL_OPTIONS_DESCRIPTION = "modal_description"
const val MODAL_OPTIONS_DESCRIPTION_DEFAULT = "Select all that apply"

//Urls
const val CHAT_URL_PET_ID = "pet_id"
const val CHAT_URL_JWT = "token"
/**
 * These three are complete key=true query pairs, while CHAT_URL_PET_ID and CHAT_URL_JWT are bare
 * key names that still need a value.
 */
const val CHAT_URL_SHOULD_SKIP_QUESTIONS = "should_skip_questions=true"
const val CHAT_URL_MOBILE_HEADER_ENABLED = "mobile_header_enabled=true"
const val CHAT_URL_IN_APP_VIEW = "mobile_in_app_view=true"

const val CHAT_ARTICLES_URL_SUFFIX = "blogs/"

const val BITLY_URL = "bit.ly"

//GraphQL Response
const val GRAPH_RESPONSE_DATA_MESSAGE = "message"

/**
 * Shopify Storefront GraphQL mutation field and the userErrors field in which that API reports
 * input validation errors.
 */
const val GRAPH_CHECKOUT_CREATE = "checkoutCreate"
const val GRAPH_USER_ERROR = "userErrors"
