/*
 * Drives MainViewModel's academy calls against the test backend after signing in, and checks what
 * each LiveData publishes for the dog species. Each test first loads the pets and the home data
 * through dogViewModel. It then calls one academy method and blocks in loaded until that LiveData
 * holds a SUCCESS outcome. The article test depends on call order: repeated getAcademyArticles
 * calls append pages until resetPagination is called.
 */
package io.miralix.academy

import io.miralix.AppTest
import io.miralix.academy.ui.main.AcademyArticleCategoryEntity
import io.miralix.academy.ui.main.AcademyCoursesListEntity
import io.miralix.academy.domain.DomainAcademyCourse
import io.miralix.academy.domain.DomainAcademyHeaderSection
import io.miralix.academy.domain.DomainFeaturedContent
import io.miralix.constants.Species
import io.miralix.core.Outcome
import io.miralix.core.Status
import io.miralix.home.ui.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.get
import androidx.lifecycle.LiveData

/** The academy tab and its content lists, for the selected pet's species (Biscuit, a dog). */
class AcademyTest : AppTest() {
    /**
     * Polls through AppTest's await until the LiveData's current Outcome has status SUCCESS, then
     * returns its data. A null value, LOADING or ERROR keeps it waiting, and what labels the wait.
     */
    private fun <T> LiveData<Outcome<T>>.loaded(what: String): T =
        await(what) { value?.takeIf { it.status == Status.SUCCESS }?.data }

    /**
     * Waiting on homeData after getPets makes the seeded dog's data ready before any academy call
     * is made.
     */
    private fun dogViewModel() = get<MainViewModel>().apply {
        getPets()
        homeData.loaded("home data")
    }

    @Test
    fun theTabShowsFeaturedInProgressCategoriesAndPopularForTheSpecies() {
        signIn()
        val vm = dogViewModel()

        vm.getAcademyData()

        val academy = vm.academyData.loaded("academy data")
        assertEquals("Nutrition basics", (academy.first() as DomainFeaturedContent).title)
        assertEquals("In progress courses", (academy[1] as DomainAcademyHeaderSection).sectionName)
        // The in-progress slot may hold a course list entity or a single course, so both shapes
        // become a list before the titles are checked.
        val inProgress = (academy[2] as? AcademyCoursesListEntity)?.coursesItems ?: listOf(academy[2] as DomainAcademyCourse)
        assertTrue(inProgress.any { it.title == "Nutrition basics" })
        assertFalse(inProgress.any { it.title == "Puppy manners" })
        // single() also asserts that the academy list holds exactly one category entity.
        val categories = academy.filterIsInstance<AcademyArticleCategoryEntity>().single().articleItems.map { it.name }
        assertTrue("Training" in categories)
        assertFalse("Litter box" in categories)
        // Popular courses are checked as the last element and in this exact order.
        assertEquals(listOf("Nutrition basics", "Healthy teeth", "Puppy manners"),
            (academy.last() as AcademyCoursesListEntity).coursesItems.map { it.title })
    }

    @Test
    fun articlesArePagedAndAppendedUntilTheLastPageAndANewCategoryStartsOver() {
        signIn()
        val vm = dogViewModel()

        // A blank category asks for every category. The first page holds four articles and sets
        // the next page to 2.
        vm.getAcademyArticles(" ")
        assertEquals(4, vm.academyArticleData.loaded("page 1").size)
        assertEquals(2, vm.articlesPaginationNextPage.value)

        vm.getAcademyArticles(" ")
        // The second call appends rather than replaces, so the wait is for a list longer than the
        // first page. Page 2 adds 1005 and 1009, giving six.
        val all = await("page 2") { vm.academyArticleData.value?.data?.takeIf { it.size > 4 } }
        assertEquals(listOf(1001, 1002, 1003, 1004, 1005, 1009), all.map { it.id })
        // After page 2, the pagination header reports the last page.
        assertTrue(vm.articlesHeadersPagination.value!!.data!!.isLastPage())

        // After resetPagination, the Training result is just [1004, 1005], not appended to the six
        // loaded earlier.
        vm.resetPagination()
        vm.getAcademyArticles("Training")
        assertEquals(listOf(1004, 1005), vm.academyArticleData.loaded("training articles").map { it.id })
    }

    @Test
    fun aSpeciesChosenOnTheAcademyScreenWinsOverThePets() {
        signIn()
        val vm = dogViewModel()
        // academyPet is set before the call, so the article request uses Cat although the loaded
        // pets are dogs.
        vm.academyPet.value = Species.Cat

        vm.getAcademyArticles("Behavior")

        assertEquals(listOf(1006, 1008), vm.academyArticleData.loaded("cat articles").map { it.id })
    }

    @Test
    fun courseListsHaveTheSpeciesCategoriesAndFilterByOne() {
        signIn()
        val vm = dogViewModel()

        vm.getAcademyCoursesCategories()
        // Categories come back as plain strings, in this order.
        assertEquals(listOf("Nutrition", "Dental", "Training", "Behavior"), vm.academyCoursesCategoriesData.loaded("course categories"))

        vm.getAcademyCourses("Dental")
        assertEquals(listOf("Healthy teeth"), vm.academyCoursesData.loaded("dental courses").map { it.title })
    }
}
