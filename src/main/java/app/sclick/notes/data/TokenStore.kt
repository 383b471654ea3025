/*
 * Keeps the login token and the user's name and email in the "auth" preferences DataStore and
 * exposes them as flows.
 */
package app.sclick.notes.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private val Context.authStore by preferencesDataStore("auth")
private val TOKEN = stringPreferencesKey("token")
private val NAME = stringPreferencesKey("name")
private val EMAIL = stringPreferencesKey("email")

class TokenStore(context: Context) {
    private val store = context.authStore

    val token: Flow<String?> = store.data.map { it[TOKEN] }

    // Falls back to the email when no name was saved.
    val userName: Flow<String?> = store.data.map { it[NAME] ?: it[EMAIL] }

    suspend fun save(token: String, name: String?, email: String) {
        // Clearing first drops a previous account's name when the new login has none.
        store.edit { it.clear(); it[TOKEN] = token; it[EMAIL] = email; name?.let { n -> it[NAME] = n } }
    }

    suspend fun clear() {
        store.edit { it.clear() }
    }
}
