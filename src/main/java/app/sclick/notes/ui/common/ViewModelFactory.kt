/*
 * Builds the app's view models for ViewModelProvider. The auth and notes models get the shared
 * TokenStore, and the editor model gets no arguments. Any other requested class throws
 * IllegalArgumentException.
 */
package app.sclick.notes.ui.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.sclick.notes.data.TokenStore
import app.sclick.notes.ui.auth.AuthViewModel
import app.sclick.notes.ui.editor.EditorViewModel
import app.sclick.notes.ui.notes.NotesViewModel

class ViewModelFactory(private val tokenStore: TokenStore) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches when a supertype of a listed class is requested, and the
        // first matching branch wins.
        return when {
            modelClass.isAssignableFrom(AuthViewModel::class.java) ->
                AuthViewModel(tokenStore) as T
            modelClass.isAssignableFrom(NotesViewModel::class.java) ->
                NotesViewModel(tokenStore) as T
            modelClass.isAssignableFrom(EditorViewModel::class.java) ->
                EditorViewModel() as T
            else -> throw IllegalArgumentException("Unknown ViewModel class $modelClass")
        }
    }
}
