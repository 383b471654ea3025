/*
 * Pairs a token string and expiresIn count with a UserDto for the user.
 */
package app.sclick.notes.data.model

data class LoginResponse(
    val token: String,
    val expiresIn: Long,
    val user: UserDto
)
