/*
 * Keeps the notes screen state in Compose-observable fields and edits it locally before saving.
 * load replaces notes and folders with what the repository returns, while the create, delete and
 * pin actions build new lists and then call persist, which sends the whole notes and folders
 * payload. visibleNotes derives the shown list from notes and selectedFolderId each time it is
 * called. A failed save only sets error, and the local lists keep the edit.
 */
package app.sclick.notes.ui.notes

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.sclick.notes.data.ApiResult
import app.sclick.notes.data.Repository
import app.sclick.notes.data.TokenHolder
import app.sclick.notes.data.TokenStore
import app.sclick.notes.data.model.DataPayload
import app.sclick.notes.data.model.Folder
import app.sclick.notes.data.model.Note
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.UUID

class NotesViewModel(
    private val tokenStore: TokenStore,
    private val repo: Repository = Repository()
) : ViewModel() {

    var loading by mutableStateOf(false); private set
    var error by mutableStateOf<String?>(null); private set
    var notes by mutableStateOf<List<Note>>(emptyList()); private set
    var folders by mutableStateOf<List<Folder>>(emptyList()); private set
    var selectedFolderId by mutableStateOf<String?>(null); private set // null = all folders
    var userLabel by mutableStateOf(""); private set

    init {
        viewModelScope.launch { userLabel = tokenStore.userName.first().orEmpty() }
    }

    fun selectFolder(id: String?) { selectedFolderId = id }

    /**
     * Soft-deleted notes are dropped, then pinned notes come first and each group runs newest
     * updatedAt first; a null folder selection keeps notes from every folder.
     */
    fun visibleNotes(): List<Note> =
        notes.filter { !it.deleted }
            .filter { selectedFolderId == null || it.folderId == selectedFolderId }
            .sortedWith(compareByDescending<Note> { it.pinned }.thenByDescending { it.updatedAt })

    fun load() {
        loading = true; error = null
        viewModelScope.launch {
            when (val r = repo.fetchData()) {
                is ApiResult.Success -> { notes = r.data.notes; folders = r.data.folders; loading = false }
                is ApiResult.Failure -> { error = r.message; loading = false }
            }
        }
    }

    fun createNote(onCreated: (String) -> Unit) {
        // A UUID without dashes is 32 hex characters, and take(16) keeps the first 16 as the id.
        val id = UUID.randomUUID().toString().replace("-", "").take(16)
        val now = System.currentTimeMillis()
        val note = Note(id = id, title = "", content = "", folderId = selectedFolderId, pinned = false, deleted = false, updatedAt = now, createdAt = now)
        // The note is added locally before onCreated runs, so a caller can navigate to an id
        // already present in notes.
        notes = notes + note
        persist()
        onCreated(id)
    }

    fun createFolder(name: String) {
        if (name.isBlank()) return
        val id = UUID.randomUUID().toString().replace("-", "").take(16)
        folders = folders + Folder(id = id, name = name.trim(), createdAt = System.currentTimeMillis())
        persist()
    }

    fun deleteNote(id: String) {
        val now = System.currentTimeMillis()
        // Deletion is soft: the note stays in the list with deleted set, and visibleNotes filters
        // it out.
        notes = notes.map { if (it.id == id) it.copy(deleted = true, updatedAt = now, deletedAt = now) else it }
        persist()
    }

    fun togglePinned(id: String) {
        notes = notes.map { if (it.id == id) it.copy(pinned = !it.pinned, updatedAt = System.currentTimeMillis()) else it }
        persist()
    }

    private fun persist() {
        // The save is launched without awaiting, so callers return before it finishes, and only a
        // Failure result changes error.
        viewModelScope.launch { (repo.saveData(DataPayload(notes, folders)) as? ApiResult.Failure)?.let { error = it.message } }
    }

    fun logout(onDone: () -> Unit) {
        viewModelScope.launch { tokenStore.clear(); TokenHolder.current.value = null; onDone() }
    }
}
