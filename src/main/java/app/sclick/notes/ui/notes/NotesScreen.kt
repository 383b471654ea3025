package app.sclick.notes.ui.notes

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun NotesScreen(vm: NotesViewModel, onOpen: (String) -> Unit, onLogout: () -> Unit) {
    // Loads each time the screen shows, so what the editor changed shows on return.
    LaunchedEffect(Unit) { vm.load() }
    var folderName by remember { mutableStateOf("") }
    Column(Modifier.padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(vm.userLabel, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
            TextButton({ vm.logout(onLogout) }) { Text("Выйти") }
        }
        Row(Modifier.horizontalScroll(rememberScrollState())) {
            FilterChip(vm.selectedFolderId == null, { vm.selectFolder(null) }, { Text("Все") })
            vm.folders.forEach { f -> FilterChip(vm.selectedFolderId == f.id, { vm.selectFolder(f.id) }, { Text(f.name) }) }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(folderName, { folderName = it }, Modifier.weight(1f), label = { Text("Новая папка") })
            TextButton({ vm.createFolder(folderName); folderName = "" }) { Text("Создать") }
        }
        if (vm.loading) LinearProgressIndicator(Modifier.fillMaxWidth())
        vm.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        Button({ vm.createNote(onOpen) }) { Text("Новая заметка") }
        LazyColumn {
            items(vm.visibleNotes(), key = { it.id }) { n ->
                Row(Modifier.fillMaxWidth().clickable { onOpen(n.id) }, verticalAlignment = Alignment.CenterVertically) {
                    Text(n.title.ifEmpty { "Без названия" }, Modifier.weight(1f))
                    TextButton({ vm.togglePinned(n.id) }) { Text(if (n.pinned) "Открепить" else "Закрепить") }
                    TextButton({ vm.deleteNote(n.id) }) { Text("Удалить") }
                }
            }
        }
    }
}
