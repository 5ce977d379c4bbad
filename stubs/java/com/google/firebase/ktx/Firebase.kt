// Stand-in for Firebase's Kotlin entry point (com.google.firebase:firebase-common-ktx, not on Maven Central): the receiver of the ktx extension properties.
package com.google.firebase.ktx

object Firebase
