/*
 * Holds a note's text, nullable folder link, pinned and deleted flags, and timestamps.
 */
package app.sclick.notes.data.model

data class Note(
    val id: String,
    val title: String,
    val content: String,
    val folderId: String?,
    val pinned: Boolean,
    val deleted: Boolean,
    val createdAt: Long,
    val updatedAt: Long,
    val deletedAt: Long? = null,
    val lastEditedByName: String? = null,
    val lastEditedAt: Long? = null
)
