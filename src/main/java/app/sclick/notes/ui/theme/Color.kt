/*
 * Top-level dark palette in ARGB hex, which the theme maps onto Material color roles.
 */
package app.sclick.notes.ui.theme

import androidx.compose.ui.graphics.Color

val Bg: Color         = Color(0xFF0D0D0F)
val Surface2: Color   = Color(0xFF131315)
val Surface3: Color   = Color(0xFF141416)
val Border: Color     = Color(0xFF232326)
val Text: Color       = Color(0xFFE9E9EC)
val Text2: Color      = Color(0xFFA0A0A8)
val Accent: Color     = Color(0xFFFF5A1F)
val Accent2: Color    = Color(0xFFFF8A3D)
/**
 * The low alpha byte makes this a translucent tint of Accent.
 */
val AccentSoft: Color = Color(0x24FF5A1F)
val Danger: Color     = Color(0xFFEF4444)
