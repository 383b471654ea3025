/*
 * Shows the user's label and logout, folder filter chips, a field for a new folder, and the notes
 * from vm.visibleNotes(). Every action is a call to NotesViewModel; the screen keeps only the
 * folder name being typed. Opening a listed note and the callback handed to createNote both go
 * through onOpen.
 */
package app.sclick.notes.ui.notes

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.unit.dp

@Composable
fun NotesScreen(vm: NotesViewModel, onOpen: (String) -> Unit, onLogout: () -> Unit) {
    // Each time it shows, so the editor's changes show on return.
    LaunchedEffect(Unit) { vm.load() }
    var folderName by remember { mutableStateOf("") }
    Column(Modifier.padding(16.dp)) {
        Row {
            Text(vm.userLabel, Modifier.weight(1f))
            TextButton({ vm.logout(onLogout) }) { Text("Выйти") }
        }
        Row(Modifier.horizontalScroll(rememberScrollState())) {
            FilterChip(vm.selectedFolderId == null, { vm.selectFolder(null) }, { Text("Все") })
            vm.folders.forEach { f -> FilterChip(vm.selectedFolderId == f.id, { vm.selectFolder(f.id) }, { Text(f.name) }) }
        }
        Row {
            OutlinedTextField(folderName, { folderName = it }, Modifier.weight(1f), label = { Text("Новая папка") })
            // The field is emptied right after the call, whatever the view model does with the
            // name.
            TextButton({ vm.createFolder(folderName); folderName = "" }) { Text("Создать") }
        }
        if (vm.loading) LinearProgressIndicator()
        vm.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        Button({ vm.createNote(onOpen) }) { Text("Новая заметка") }
        LazyColumn {
            // Keys by id so rows keep their identity when pinning reorders the list.
            items(vm.visibleNotes(), key = { it.id }) { n ->
                Row(Modifier.fillMaxWidth().clickable { onOpen(n.id) }) {
                    Text(n.title.ifEmpty { "Без названия" }, Modifier.weight(1f))
                    TextButton({ vm.togglePinned(n.id) }) { Text(if (n.pinned) "Открепить" else "Закрепить") }
                    TextButton({ vm.deleteNote(n.id) }) { Text("Удалить") }
                }
            }
        }
    }
}
