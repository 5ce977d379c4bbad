/*
 * Lists pronoun words, each constant carrying its lowercase text.
 */
package io.miralix.home

enum class Pronoun(val value: String) {
    SHE("she"),
    HER("her"),
    HE("he"),
    HIS("his"),
    HIM("him"),
    THEY("they"),
    THEIR("their"),
    THEM("them"),
}
