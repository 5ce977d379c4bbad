/*
 * Checks that action items from a login's data are written to the default Realm, can be found by
 * type, and are removed by clearActionItems. The private helper reads the stored ids directly from
 * Realm, so the assertions do not depend on the manager's own queries.
 */
package io.miralix.manager

import io.miralix.AppTest
import io.miralix.models.ActionItem
import io.miralix.models.LoginData
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The legacy action items: kept in the app's Realm from a login's data, found by type, and cleared at log-out. */
class ActionItemManagerTest : AppTest() {
    /**
     * Opens its own default Realm instance and closes it in finally. A null type returns every
     * stored ActionItem id; otherwise it returns only the ids whose type field equals the given
     * type.
     */
    private fun storedIds(type: String? = null): List<String> {
        val realm = Realm.getDefaultInstance()
        return try {
            realm.where(ActionItem::class.java).let { if (type == null) it else it.equalTo("type", type) }.findAll().map { it.id }
        } finally { realm.close() }
    }

    @Test
    fun loginItemsAreStoredFoundAndClearedFromRealm() {
        val items = arrayOf(
            ActionItem(id = "test-survey", type = ActionItemManager.WELLNESS_SURVEY, title = "Wellness survey"),
            ActionItem(id = "test-records", type = ActionItemManager.COLLECT_RECORDS, title = "Collect records"))
        ActionItemManager.setActionItemsData(LoginData(items, emptyArray(), emptyArray(), emptyArray()))

        assertTrue(storedIds().containsAll(listOf("test-survey", "test-records")))
        assertTrue(ActionItemManager.hasSurveyActionItem())
        // Only the survey item has the WELLNESS_SURVEY type, so the type filter must return its id
        // alone.
        assertEquals(listOf("test-survey"), storedIds(ActionItemManager.WELLNESS_SURVEY))

        ActionItemManager.clearActionItems()
        assertEquals(emptyList<String>(), storedIds())
    }
}
