/*
 * Signs in, asks MainViewModel for article 1003, waits for selectedArticle to hold a SUCCESS
 * outcome and checks its loaded fields.
 */
package io.miralix.article

import io.miralix.AppTest
import io.miralix.core.Status
import io.miralix.home.ui.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.get

/** Reading an academy article by its id, as the article screen loads it. */
class ArticleTest : AppTest() {
    @Test
    fun anArticleIsLoadedWithItsTitleAuthorBodyAndShareLink() {
        signIn()
        val vm = get<MainViewModel>()

        // The article id is passed as a string.
        vm.getAcademyArticle("1003")

        val article = await("article") { vm.selectedArticle.value?.takeIf { it.status == Status.SUCCESS }?.data }
        assertEquals("Caring for a large-breed dog's joints", article.title)
        // author is nullable, so !! fails the test if the article has none.
        assertEquals("Dr. Lena Ortiz", article.author!!.name)
        assertEquals("<p>Keep them lean and moving on soft ground.</p>", article.body)
        assertEquals("https://academy.example/articles/large-breed-joints", article.externalUrl)
    }
}
