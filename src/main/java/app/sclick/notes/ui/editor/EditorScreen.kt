package app.sclick.notes.ui.editor

import android.webkit.CookieManager
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.sclick.notes.data.Repository

@Composable
fun EditorScreen(vm: EditorViewModel, noteId: String) {
    LaunchedEffect(Unit) { vm.prepareSession() }
    when (val s = vm.state) {
        CookieState.Loading -> Box(Modifier.fillMaxSize(), Alignment.Center) { CircularProgressIndicator() }
        is CookieState.Error -> Column(Modifier.padding(24.dp)) {
            Text(s.message, color = MaterialTheme.colorScheme.error)
            Button({ vm.prepareSession() }) { Text("Повторить") }
        }
        is CookieState.Ready -> AndroidView({
            CookieManager.getInstance().setCookie(Repository.baseUrl, s.cookie)
            WebView(it).apply {
                settings.javaScriptEnabled = true
                loadUrl("${Repository.baseUrl}editor/$noteId")
            }
        }, Modifier.fillMaxSize())
    }
}
