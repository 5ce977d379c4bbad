/*
 * Holds the preference file name, the keys that ChatSharedPreferences reads and writes, and the
 * string values used for chat types. JvmName fixes the name of the Java facade class.
 */
@file:JvmName("ChatSharedPreferencesKt")

package io.miralix.chat.data

const val CHAT_SHARED_PREFERENCES = "chat_shared_preferences"
const val CHAT_CONVERSATION_ID_KEY = "chat_conversation_id_key"

const val CHAT_RATE_CONVERSATION_ID_KEY = "chat_rate_conversation_id_key"

const val USER_INITIATED_VIDEO_VISIBILITY_KEY = "user_initiated_video_key"
const val PHARMACY_VISIBILITY_KEY = "pharmacy_visibility_key"

//these are for chat threads
const val CHAT_THREADS_CONVERSATION_ID_KEY = "chat_threads_conversation_id_key"

/**
 * storeActiveChatType saves one of the CHAT_TYPE_ values below under this key.
 */
const val ACTIVE_CHAT_TYPE = "active_chat_type"

const val CHAT_TYPE_DH = "chat_type_dh"

const val CHAT_TYPE_DH_VIDEO = "chat_type_dh_video"

const val CHAT_TYPE_EMERGENCY = "chat_type_emergency"

const val CHAT_TYPE_DH_CARE_PLAN = "chat_type_dh_care_plan"

const val CHAT_TYPE_DH_JOURNAL_PEE_EMERGENCY = "chat_type_dh_journal_pee_emergency"
const val CHAT_TYPE_DH_JOURNAL_POO_EMERGENCY = "chat_type_dh_journal_poo_emergency"

const val CHAT_TYPE_MX = "chat_type_mx"

const val CHAT_TYPE_RX_DH = "chat_type_rx_dh"
