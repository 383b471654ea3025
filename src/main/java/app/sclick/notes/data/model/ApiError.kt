/*
 * Holds one nullable error message, so callers must handle its absence.
 */
package app.sclick.notes.data.model

data class ApiError(val error: String?)
