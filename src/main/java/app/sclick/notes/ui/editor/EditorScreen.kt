/*
 * Opens a note in the server's web editor. It asks the view model for a session cookie and shows a
 * spinner, or an error with retry, meanwhile. Once ready, it sets the cookie for the base URL and
 * loads baseUrl + editor/noteId in a WebView with JavaScript on.
 */
package app.sclick.notes.ui.editor

import android.webkit.CookieManager
import android.webkit.WebView
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.viewinterop.AndroidView
import app.sclick.notes.data.Repository

@Composable
fun EditorScreen(vm: EditorViewModel, noteId: String) {
    LaunchedEffect(Unit) { vm.prepareSession() }
    when (val s = vm.state) {
        CookieState.Loading -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
        is CookieState.Error -> Column {
            Text(s.message, color = MaterialTheme.colorScheme.error)
            Button({ vm.prepareSession() }) { Text("Повторить") }
        }
        is CookieState.Ready -> AndroidView({
            // Set before loadUrl so the page's first request already carries the session.
            CookieManager.getInstance().setCookie(Repository.baseUrl, s.cookie)
            WebView(it).apply {
                settings.javaScriptEnabled = true
                loadUrl("${Repository.baseUrl}editor/$noteId")
            }
        }, Modifier.fillMaxSize())
    }
}
