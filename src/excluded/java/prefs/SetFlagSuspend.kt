// freeze() is internal to the datastore library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package prefs

import androidx.datastore.preferences.core.MutablePreferences

suspend fun setFlagSuspend(delegate: suspend (MutablePreferences) -> Any?, prefs: MutablePreferences): MutablePreferences {
  // The delegate must return a MutablePreferences; anything else throws ClassCastException here.
  val r = delegate(prefs) as MutablePreferences
  r.freeze()
  return r
}
