/*
 * Outcome of a Repository call: the extracted value, or a message to show the user.
 */
package app.sclick.notes.data

sealed class ApiResult<out T> {
    data class Success<T>(val data: T) : ApiResult<T>()
    data class Failure(val message: String) : ApiResult<Nothing>()
}
