/*
 * Passes the dog and cat string lists unchanged into a domain categories object.
 */
package io.miralix.academy.data

import io.miralix.academy.domain.DomainCategories

data class NetworkAcademyCategories(val dog: List<String>, val cat: List<String>){
    fun toDomain(): DomainCategories{
        return DomainCategories(dog, cat)
    }
}
