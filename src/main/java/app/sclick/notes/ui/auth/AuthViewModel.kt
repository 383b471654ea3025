/*
 * Drives sign-in and sign-up for the auth screen. Each call trims the name and email but not the
 * password, asks the repository, and exposes progress, failure text and a post-registration notice
 * as Compose state. A successful login saves the token and user details, then sets the token in
 * TokenHolder before it calls the caller's callback.
 */
package app.sclick.notes.ui.auth

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.sclick.notes.data.ApiResult
import app.sclick.notes.data.Repository
import app.sclick.notes.data.TokenHolder
import app.sclick.notes.data.TokenStore

import kotlinx.coroutines.launch

class AuthViewModel(
    private val tokenStore: TokenStore,
    private val repo: Repository = Repository(),
) : ViewModel() {

    var loading by mutableStateOf(false)
        private set
    var error by mutableStateOf<String?>(null)
        private set
    var registeredMessage by mutableStateOf<String?>(null)
        private set

    fun login(email: String, password: String, onSuccess: () -> Unit) {
        // A call made while a request is still running is dropped, so repeated taps start only one
        // request.
        if (loading) return
        error = null
        loading = true
        viewModelScope.launch {
            when (val r = repo.login(email.trim(), password)) {
                is ApiResult.Success -> {
                    // The token is saved and set in TokenHolder before onSuccess runs, so both
                    // hold it by the time the callback fires.
                    tokenStore.save(r.data.token, r.data.user.name, r.data.user.email)
                    TokenHolder.current.value = r.data.token
                    loading = false
                    onSuccess()
                }
                is ApiResult.Failure -> {
                    error = r.message
                    loading = false
                }
            }
        }
    }

    fun register(name: String, email: String, password: String, onSuccess: () -> Unit) {
        if (loading) return
        error = null
        registeredMessage = null
        loading = true
        viewModelScope.launch {
            when (val r = repo.register(name.trim(), email.trim(), password)) {
                is ApiResult.Success -> {
                    // Registration stores no token. It only sets a fixed notice asking the user to
                    // confirm the account by email, then calls onSuccess.
                    loading = false
                    registeredMessage = "Проверьте почту: мы отправили ссылку для подтверждения аккаунта"
                    onSuccess()
                }
                is ApiResult.Failure -> {
                    error = r.message
                    loading = false
                }
            }
        }
    }

    fun clearError() {
        error = null
    }
}
