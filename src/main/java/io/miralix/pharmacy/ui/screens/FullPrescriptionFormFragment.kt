package io.miralix.pharmacy.ui.screens

/**
 * Issue and expiry codes must stay distinct so one handler can tell the two dates apart.
 */
const val DATE_ISSUE_TYPE: Int = 1
const val DATE_EXPIRE_TYPE: Int = 2
