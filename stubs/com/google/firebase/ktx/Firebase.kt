// Stands in for com.google.firebase.ktx.Firebase of firebase-common, the receiver of the Firebase
// KTX extensions. firebase-common is served (com.google.firebase:firebase-common:21.0.0): drop this
// file once the build lists it.
package com.google.firebase.ktx

object Firebase
