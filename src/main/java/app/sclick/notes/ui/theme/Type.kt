/*
 * Material 3's default type scale, with nothing overridden.
 */
package app.sclick.notes.ui.theme

import androidx.compose.material3.Typography

val sclickTypography = Typography()
