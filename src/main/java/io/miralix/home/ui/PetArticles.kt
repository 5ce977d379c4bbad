/*
 * HomeEntity variant holding a list of articles as a single entry.
 */
package io.miralix.home.ui

import io.miralix.home.DomainArticle

data class PetArticles(val articlesItems: List<DomainArticle>) :
    HomeEntity()
