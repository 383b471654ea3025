/*
 * Turns the server's REST endpoints into suspend calls that report failures as ApiResult. Each
 * call goes through call(), which runs the Retrofit request and passes a 2xx response to a
 * per-method extractor; anything else becomes a Failure message. The one Retrofit client in the
 * companion reads the token from TokenHolder on each request, so login and logout need no rebuild.
 */
package app.sclick.notes.data

import app.sclick.notes.data.model.*
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.*

private interface Api {
    @POST("api/auth/login") suspend fun login(@Body body: Map<String, String>): Response<LoginResponse>
    @POST("api/auth/register") suspend fun register(@Body body: RegisterRequest): Response<Unit>
    @GET("api/data") suspend fun fetchData(): Response<DataPayload>
    @PUT("api/data") suspend fun saveData(@Body body: DataPayload): Response<Unit>
    @POST("api/webview-session") suspend fun webviewSession(): Response<WebviewSessionResponse>
}

class Repository {
    suspend fun login(email: String, password: String) =
        call({ login(mapOf("email" to email, "password" to password)) }) { it.body() }

    /**
     * The extractor returns Unit, never null, so any 2xx counts as success.
     */
    suspend fun register(name: String, email: String, password: String) =
        call({ register(RegisterRequest(name, email, password)) }) { }

    suspend fun fetchData() = call({ fetchData() }) { it.body() }

    suspend fun saveData(data: DataPayload) = call({ saveData(data) }) { }

    /**
     * A 2xx whose body lacks ok == true, or that has no cookie, yields null and so becomes a
     * Failure with the status code, e.g. "Ошибка сервера (200)".
     */
    suspend fun webviewCookie() =
        call({ webviewSession() }) { r -> r.headers()["Set-Cookie"]?.takeIf { r.body()?.ok == true } }

    private suspend fun <T, R> call(request: suspend Api.() -> Response<T>, result: (Response<T>) -> R?): ApiResult<R> =
        try {
            val r = api.request()
            // A 404 with {"error":"X"} gives Failure("X"); a 500 with a non-JSON body makes
            // runCatching return null, giving "Ошибка сервера (500)".
            r.takeIf { it.isSuccessful }?.let(result)?.let { ApiResult.Success(it) } ?: ApiResult.Failure(
                runCatching { gson.fromJson(r.errorBody()!!.string(), ApiError::class.java).error }.getOrNull()
                    ?: "Ошибка сервера (${r.code()})"
            )
        } catch (e: Exception) {
            // Covers network errors and also a 2xx body Gson can't parse; both are reported as no
            // connection.
            ApiResult.Failure("Нет связи с сервером")
        }

    companion object {
        /** The server's; the system property sclick.server points runs and tests at this machine. */
        val baseUrl: String = System.getProperty("sclick.server") ?: "https://sclick.app/"
        private val gson = Gson()
        private val api = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient.Builder().addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder()
                    .apply { TokenHolder.current.value?.let { header("Authorization", "Bearer $it") } }.build())
            }.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(Api::class.java)
    }
}
