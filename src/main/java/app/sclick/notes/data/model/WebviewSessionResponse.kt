/*
 * Wraps a single Boolean ok flag; equality and copying depend only on it.
 */
package app.sclick.notes.data.model

data class WebviewSessionResponse(val ok: Boolean)
