package app.sclick.notes.data

import kotlinx.coroutines.flow.MutableStateFlow

// Null when signed out; every request sends it as a bearer token.
object TokenHolder {
    val current = MutableStateFlow<String?>(null)
}
