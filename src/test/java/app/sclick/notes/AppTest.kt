/*
 * Robolectric end-to-end tests that drive the real MainActivity through Compose test APIs against
 * the server named by sclick.server, started in-process from NotesServer when the property is
 * unset. Each test begins signed out with a fresh email. It acts through the UI and checks both
 * the screen and what Repository reads back, polling up to 9 seconds for text.
 */
package app.sclick.notes

import android.view.*
import android.webkit.*
import androidx.compose.ui.semantics.SemanticsProperties.Text
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.core.view.children
import androidx.test.core.app.ActivityScenario
import androidx.test.espresso.Espresso.pressBack
import app.sclick.notes.data.*
import app.sclick.notes.data.model.*
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import stubs.NotesServer
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * Runs before the activity launches and before Repository's companion reads baseUrl; clearing
     * DataStore makes every test start on the login screen.
     */
    private val signedOut = runBlocking {
        System.getProperty("sclick.server") ?: System.setProperty("sclick.server", NotesServer().url)
        TokenStore(RuntimeEnvironment.getApplication()).clear()
    }
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Unique per test, so registering doesn't meet an account left by another test on the same
     * server.
     */
    private val email = "${System.nanoTime()}@mail.ru"
    private val repo get() = Repository()

    private fun type(label: String, text: String) = rule.onNodeWithText(label).performTextReplacement(text)
    private fun click(text: String, i: Int = 0) = rule.onAllNodesWithText(text)[i].performClick()
    /**
     * Matches substrings, so part of a longer message is enough.
     */
    private fun waitFor(text: String) = rule.waitUntil(9000) { rule.onAllNodesWithText(text, true).fetchSemanticsNodes().any() }
    private fun titles() = rule.onAllNodesWithText("№", true).fetchSemanticsNodes().map { it.config[Text][0].text }
    private fun saved() = runBlocking { (repo.fetchData() as ApiResult.Success).data }
    private fun View.webView(): WebView? = this as? WebView ?: (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.webView() }
    private fun back() = rule.waitForIdle().also { pressBack() }
    /**
     * Closing then relaunching rebuilds the activity, which reloads the token from DataStore.
     */
    private fun restart(old: ActivityScenario<*> = rule.activityRule.scenario) =
        old.close().let { ActivityScenario.launch(MainActivity::class.java) }
    private fun login(password: String) { type("Email", email); type("Пароль", password); click("Войти") }

    private fun signIn(vararg titles: String) {
        runBlocking {
            repo.register("Аня", email, "pw")
            TokenHolder.current.value = (repo.login(email, "pw") as ApiResult.Success).data.token
            // Seeds the notes straight on the server. The sixth argument is true only from the
            // third title on, and the last grows with the index; the list test expects the third
            // note hidden and №2 above №1.
            repo.saveData(DataPayload(titles.mapIndexed { i, t -> Note("n$i", t, "", null, false, i > 1, 0, i + 1L) }, listOf()))
        }
        login("pw")
        waitFor(titles[0])
    }

    @Test fun registerLoginRestartLogout() {
        fun register() { click("Создать аккаунт"); type("Имя", "Аня"); type("Email", email); type("Пароль", "pw"); click("Зарегистрироваться") }
        register()
        waitFor("Проверьте почту")
        register()
        waitFor("Email уже занят")
        click("Уже есть аккаунт"); login("bad")
        waitFor("Неверный email или пароль")
        login("pw")
        waitFor("Аня")
        val restarted = restart()
        waitFor("Аня")
        click("Выйти")
        waitFor("Вход")
        // After logout a restart must open on login, so the token is gone from storage too.
        restart(restarted).use { waitFor("Вход") }
    }

    @Test fun listPinsFirstThenRecentHidesDeletedAndSaves() {
        signIn("№1", "№2", "№3")
        assertEquals(listOf("№2", "№1"), titles())
        click("Закрепить", 1)
        assertEquals(listOf("№1", "№2"), titles())
        // Waits until the pin reaches the server; the saved list keeps its order, so №1 is still
        // first.
        rule.waitUntil(9000) { saved().notes[0].pinned }
        click("Удалить", 1)
        assertEquals(listOf("№1"), titles())
        rule.waitUntil(9000) { saved().notes[1].run { deleted && deletedAt != null } }
        // The test server answers an unknown token with 401 "Нет доступа", which the screen must
        // show.
        TokenHolder.current.value = "x"; click("Открепить"); waitFor("Нет доступа")
    }

    @Test fun foldersNewNoteAndEditorSession() {
        signIn("№1")
        // A click with the field still blank must create nothing; the single() check below counts
        // the folders.
        click("Создать")
        type("Новая папка", "Работа"); click("Создать"); click("Работа")
        rule.onNodeWithText("№1").assertDoesNotExist()
        click("Новая заметка")
        rule.waitUntil(9000) { saved().notes.size == 2 }
        saved().run { assertEquals(listOf(null, folders.single().id), notes.map { it.folderId }) }
        back()
        val token = TokenHolder.current.value
        // The unknown token makes the session request fail, so the retry button appears.
        TokenHolder.current.value = "x"
        click("Все"); click("№1")
        waitFor("Повторить")
        TokenHolder.current.value = token
        click("Повторить")
        val web = { rule.activity.window.decorView.webView() }
        rule.waitUntil(9000) { web() != null }
        val url = shadowOf(web()).lastLoadedUrl
        (URL(url).openConnection() as HttpURLConnection).run {
            // Sends the editor form as the page would, with the WebView's cookie; doOutput makes
            // it a POST, and closing the input stream completes the request.
            setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url)); doOutput = true
            outputStream.write("title=%E2%84%965&content=".toByteArray()); inputStream.close()
        }
        back()
        waitFor("№5")
    }
}
