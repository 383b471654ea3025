/*
 * Describes one folder; color defaults to null and may be omitted when constructing.
 */
package app.sclick.notes.data.model

data class Folder(
    val id: String,
    val name: String,
    val color: String? = null,
    val createdAt: Long
)
