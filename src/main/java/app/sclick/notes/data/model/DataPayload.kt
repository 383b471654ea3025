/*
 * Groups a non-null list of notes with a non-null list of folders.
 */
package app.sclick.notes.data.model

data class DataPayload(
    val notes: List<Note>,
    val folders: List<Folder>
)
