/*
 * Describes a user whose id and email are required but name and role may be null.
 */
package app.sclick.notes.data.model

data class UserDto(
    val id: String,
    val email: String,
    val name: String?,
    val role: String?
)
