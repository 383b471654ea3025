/*
 * Process-wide current token; each request reads it, and null sends no Authorization header.
 */
package app.sclick.notes.data

import kotlinx.coroutines.flow.MutableStateFlow

object TokenHolder {
    val current = MutableStateFlow<String?>(null)
}
