/*
 * Intent extra keys that PetActivity reads for its add-pet and post-sign-up flags.
 */
@file:JvmName("PetActivityKt")

package io.miralix.pet.ui.screens

const val IS_ADD_PET_ARG = "Is_Add_Pet_Arg"

const val IS_POST_SIGN_UP = "Is_Post_Sign_Up_Arg"
