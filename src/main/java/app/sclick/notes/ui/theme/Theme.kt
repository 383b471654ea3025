/*
 * Wraps content in a Material 3 theme built from the dark palette, so composables inside read
 * these colors through MaterialTheme.
 */
package app.sclick.notes.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/**
 * Maps palette colors onto Material roles; any role not set here keeps its darkColorScheme
 * default.
 */
private val SclickColorScheme = darkColorScheme(
    primary = Accent,
    onPrimary = Text,
    secondary = Accent2,
    background = Bg,
    onBackground = Text,
    surface = Surface2,
    onSurface = Text,
    surfaceVariant = Surface3,
    error = Danger,
    outline = Border
)

@Composable
fun SclickTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = SclickColorScheme,
        typography = sclickTypography,
        content = content
    )
}
