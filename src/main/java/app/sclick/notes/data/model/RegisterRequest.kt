/*
 * Groups a name, email and password into one immutable value.
 */
package app.sclick.notes.data.model

data class RegisterRequest(
    val name: String,
    val email: String,
    val password: String
)
