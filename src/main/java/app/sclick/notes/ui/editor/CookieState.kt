/*
 * Editor session state: loading, a ready cookie string, or an error message.
 */
package app.sclick.notes.ui.editor

sealed class CookieState {
    object Loading : CookieState()
    data class Ready(val cookie: String) : CookieState()
    data class Error(val message: String) : CookieState()
}
