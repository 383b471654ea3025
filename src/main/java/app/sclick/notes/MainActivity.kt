/*
 * Starts the app: loads the saved token before any UI exists, publishes it in TokenHolder for
 * every request, and starts on the notes list when a token is present, else on login. One factory
 * makes each screen's view model. The AuthViewModel is made outside the NavHost, so login and
 * register share its state. go() moves between auth and notes with an emptied back stack, while
 * opening a note pushes the editor, so back returns to the list.
 */
package app.sclick.notes

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.*
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.*
import app.sclick.notes.data.*
import app.sclick.notes.ui.auth.*
import app.sclick.notes.ui.common.ViewModelFactory
import app.sclick.notes.ui.editor.EditorScreen
import app.sclick.notes.ui.nav.Routes
import app.sclick.notes.ui.notes.NotesScreen
import app.sclick.notes.ui.theme.SclickTheme
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tokenStore = TokenStore(this)
        // runBlocking holds the main thread until DataStore emits once; the start route below
        // depends on this value.
        TokenHolder.current.value = runBlocking { tokenStore.token.first() }
        val factory = ViewModelFactory(tokenStore)
        val start = if (TokenHolder.current.value != null) Routes.NOTES else Routes.LOGIN
        setContent {
            SclickTheme {
                Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                    val nav = rememberNavController()
                    val auth: AuthViewModel = viewModel(factory = factory)
                    // Popping the graph itself, inclusive, clears the back stack, so back after
                    // login or logout can't reach the previous screen.
                    fun go(route: String) = nav.navigate(route) { popUpTo(nav.graph.id) { inclusive = true } }
                    NavHost(nav, start) {
                        composable(Routes.LOGIN) { AuthScreen(auth, false, { go(Routes.NOTES) }) { go(Routes.REGISTER) } }
                        composable(Routes.REGISTER) { AuthScreen(auth, true, { go(Routes.LOGIN) }) { go(Routes.LOGIN) } }
                        composable(Routes.NOTES) {
                            NotesScreen(viewModel(factory = factory), { nav.navigate(Routes.editor(it)) }) { go(Routes.LOGIN) }
                        }
                        composable(Routes.EDITOR) {
                            EditorScreen(viewModel(factory = factory), it.arguments?.getString("noteId").orEmpty())
                        }
                    }
                }
            }
        }
    }
}
