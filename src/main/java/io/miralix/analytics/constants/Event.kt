/*
 * Names the analytics events and pairs each one with a key string, read through getKey. Because
 * getKey is abstract, every constant must override it, so a new event cannot compile without a
 * key.
 */
package io.miralix.analytics.constants

enum class Event {
    /**
     * Eight constants return a non-empty key: COMPLETE_REGISTRATION, ADD_PAYMENT_INFO,
     * CONTENT_VIEW, SHARE, UPDATE, COMPLETED_PREAPPT_SURVEY, COMPLETED_ACTION_ITEM and
     * ENCOUNTERED_ERROR. The rest return an empty string.
     */
    COMPLETE_REGISTRATION {
        override fun getKey(): String {
            return "af_registration_method"
        }
    },
    TUTORIAL_COMPLETION {
        override fun getKey(): String {
            return ""
        }
    },
    LOGIN {
        override fun getKey(): String {
            return ""
        }
    },
    ADD_PAYMENT_INFO {
        override fun getKey(): String {
            return "af_success"
        }
    },
    /**
     * CONTENT_VIEW, SHARE and UPDATE all return the same key, so a key alone does not identify its
     * event, and any lookup from key back to constant would be ambiguous.
     */
    CONTENT_VIEW {
        override fun getKey(): String {
            return "af_content"
        }
    },
    SHARE {
        override fun getKey(): String {
            return "af_content"
        }
    },
    OPENED_FROM_PUSH {
        override fun getKey(): String {
            return ""
        }
    },
    UPDATE {
        override fun getKey(): String {
            return "af_content"
        }
    },
    COMPLETED_PREAPPT_SURVEY {
        override fun getKey(): String {
            return "af_visit_date"
        }
    },
    ENTERED_UPGRADE_FLOW {
        override fun getKey(): String {
            return ""
        }
    },
    VIEWED_UPGRADE_CITY_PAGE {
        override fun getKey(): String {
            return ""
        }
    },
    VIEWED_UPGRADE_SCHEDULE_PAGE {
        override fun getKey(): String {
            return ""
        }
    },
    VIEWED_UPGRADE_CC_PAGE {
        override fun getKey(): String {
            return ""
        }
    },
    COMPLETED_UPGRADE_FLOW {
        override fun getKey(): String {
            return ""
        }
    },
    COMPLETED_ACTION_ITEM {
        override fun getKey(): String {
            return "action_item"
        }
    },
    COMPLETED_CONNECT_FLOW {
        override fun getKey(): String {
            return ""
        }
    },
    STARTED_ADD_PET_FLOW {
        override fun getKey(): String {
            return ""
        }
    },
    COMPLETED_ADD_PET_FLOW {
        override fun getKey(): String {
            return ""
        }
    },
    SENT_CHAT {
        override fun getKey(): String {
            return ""
        }
    },
    ENCOUNTERED_ERROR {
        override fun getKey(): String {
            return "error_details"
        }
    };

    /**
     * Each constant supplies its own body, so callers get a key with Event.X.getKey() and need no
     * when over all constants.
     */
    abstract fun getKey(): String

}
