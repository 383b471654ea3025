/*
 * Holds navigation route strings; editor() fills the noteId placeholder that EDITOR declares.
 */
package app.sclick.notes.ui.nav

object Routes {
    const val LOGIN = "login"
    const val REGISTER = "register"
    const val NOTES = "notes"
    const val EDITOR = "editor/{noteId}"

    fun editor(noteId: String) = "editor/$noteId"
}
