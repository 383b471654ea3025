/*
 * Fetches a cookie for the editor session from the repository and exposes the outcome as
 * CookieState, which starts as Loading.
 */
package app.sclick.notes.ui.editor

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.sclick.notes.data.ApiResult
import app.sclick.notes.data.Repository

import kotlinx.coroutines.launch

class EditorViewModel(private val repo: Repository = Repository()) : ViewModel() {

    var state by mutableStateOf<CookieState>(CookieState.Loading)
        private set

    fun prepareSession() {
        // Resetting to Loading first means a retry after an error shows progress until the new
        // result replaces it.
        state = CookieState.Loading
        viewModelScope.launch {
            state = when (val r = repo.webviewCookie()) {
                is ApiResult.Success -> CookieState.Ready(r.data)
                is ApiResult.Failure -> CookieState.Error(r.message)
            }
        }
    }
}
