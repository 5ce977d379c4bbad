/*
 * Open base type, with no members, that AddPet extends.
 */
package io.miralix.home

open class Pet
