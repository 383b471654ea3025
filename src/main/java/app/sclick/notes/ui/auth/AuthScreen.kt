/*
 * Draws the login form, or the registration form when register is true. Field text lives in local
 * state, while loading, error and the registered message come from the shared AuthViewModel, which
 * receives the fields and onDone. The switch link clears the view model's error before onSwitch,
 * so the error doesn't carry over to the other form.
 */
package app.sclick.notes.ui.auth

import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

@Composable
fun AuthScreen(vm: AuthViewModel, register: Boolean, onDone: () -> Unit, onSwitch: () -> Unit) {
    var name by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    Column(Modifier.padding(24.dp)) {
        Text(if (register) "Регистрация" else "Вход")
        if (register) OutlinedTextField(name, { name = it }, label = { Text("Имя") })
        OutlinedTextField(email, { email = it }, label = { Text("Email") })
        OutlinedTextField(password, { password = it }, label = { Text("Пароль") },
            visualTransformation = PasswordVisualTransformation())
        vm.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        if (!register) vm.registeredMessage?.let { Text(it) }
        Button({ if (register) vm.register(name, email, password, onDone) else vm.login(email, password, onDone) },
            enabled = !vm.loading) { Text(if (register) "Зарегистрироваться" else "Войти") }
        TextButton({ vm.clearError(); onSwitch() }) { Text(if (register) "Уже есть аккаунт" else "Создать аккаунт") }
    }
}
