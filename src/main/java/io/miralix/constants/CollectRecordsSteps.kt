/*
 * Names the record-collection steps, each holding a string identifier prefixed with
 * collect_records.
 */
package io.miralix.constants

enum class CollectRecordsSteps (val value: String) {
    Start ("collect_records"),
    Search ("collect_records_search"),
    Summary ("collect_records_summary"),
    Done ("collect_records_done"),
    NoRecordsDone ("collect_records_no_records_done")
}
