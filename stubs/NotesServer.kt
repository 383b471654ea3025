// Stand-in for the notes server, which can't be had here: the JDK's HTTP server and Gson, all in memory.
package stubs

import app.sclick.notes.data.model.*
import com.google.gson.Gson
import com.sun.net.httpserver.*
import java.net.*
import java.util.UUID

class NotesServer(port: Int = 0) {
    private class Account(val user: UserDto, val password: String, var data: DataPayload)
    private val gson = Gson()
    private val accounts = mutableMapOf<String, Account>()
    private val keys = mutableMapOf<String?, Account>() // bearer tokens and session cookies
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val url = "http://127.0.0.1:${http.address.port}/"

    init {
        http.createContext("/") { ex ->
            val (code, body) = handle(ex, ex.requestBody.reader().readText())
            if (body is String) ex.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
            val bytes = (body as? String ?: gson.toJson(body)).toByteArray()
            ex.sendResponseHeaders(code, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        http.start()
    }

    private fun key(a: Account) = UUID.randomUUID().toString().also { keys[it] = a }

    private fun handle(ex: HttpExchange, body: String): Pair<Int, Any> {
        val ok = WebviewSessionResponse(true)
        val account = keys[ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")]
        when ("${ex.requestMethod} ${ex.requestURI.path}") {
            "POST /api/auth/register" -> {
                val r = gson.fromJson(body, RegisterRequest::class.java)
                if (listOf<String?>(r.name, r.email, r.password).any { it.isNullOrBlank() }) return 400 to ApiError("Заполните все поля")
                if (r.email in accounts) return 409 to ApiError("Email уже занят")
                accounts[r.email] = Account(UserDto(r.email, r.email, r.name, "user"), r.password, DataPayload(listOf(), listOf()))
                return 201 to ok
            }
            "POST /api/auth/login" -> {
                val r = gson.fromJson(body, RegisterRequest::class.java)
                val a = accounts[r.email]?.takeIf { it.password == r.password } ?: return 401 to ApiError("Неверный email или пароль")
                return 200 to LoginResponse(key(a), 86400, a.user)
            }
            "GET /api/data" -> if (account != null) return 200 to account.data
            "PUT /api/data" -> if (account != null) return 200 to ok.also { account.data = gson.fromJson(body, DataPayload::class.java) }
            "POST /api/webview-session" -> if (account != null) {
                ex.responseHeaders.add("Set-Cookie", "sid=${key(account)}; Path=/")
                return 200 to ok
            }
        }
        // A note's editor page, for the session cookie alone; its form saves title and content.
        val a = keys[ex.requestHeaders.getFirst("Cookie")?.substringAfter("sid=")] ?: return 401 to ApiError("Нет доступа")
        val id = ex.requestURI.path.removePrefix("/editor/")
        if (ex.requestMethod == "POST") {
            val form = body.split('&').associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            a.data = a.data.copy(notes = a.data.notes.map {
                if (it.id == id) it.copy(title = form["title"]!!, content = form["content"]!!, updatedAt = System.currentTimeMillis()) else it
            })
        }
        val n = a.data.notes.find { it.id == id } ?: return 404 to ApiError("Нет заметки")
        fun field(name: String, s: String) = "<textarea name=$name>${s.replace("&", "&amp;").replace("<", "&lt;")}</textarea>"
        return 200 to "<form method=post>${field("title", n.title)}${field("content", n.content)}<button>Сохранить</button></form>"
    }
}

fun main(args: Array<String>) = println(NotesServer(args[0].toInt()).url)
