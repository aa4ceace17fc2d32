// The MutablePreferences constructor is internal to the datastore library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package prefs

import androidx.datastore.preferences.core.MutablePreferences

/**
 * The delegate edits a fresh copy of state's entries, and its return value is ignored.
 */
suspend fun updatePrefsSuspend(
  delegate: suspend (MutablePreferences) -> Any?,
  state: MutablePreferences,
): MutablePreferences =
  MutablePreferences(state.asMap().toMutableMap(), false).also { delegate(it) }
