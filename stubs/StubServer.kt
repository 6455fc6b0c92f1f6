// Stand-in for the app's backend server, for tests and local runs: an in-memory HTTP server
// (JDK com.sun.net.httpserver + Gson) that serves the app's API under /public/index.php/.
package stubs

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

/** Every reply is HTTP 200 with `{code, msg, data}`; code 1 = success. */
class Reply(val code: Int, val msg: String, val data: Any?)

/** Thrown by handlers to answer with a failure code and message. */
class StubFail(val code: Int, message: String) : Exception(message)

fun ok(data: Any? = null, msg: String = "ok") = Reply(1, msg, data)

fun fail(msg: String, code: Int = 0): Nothing = throw StubFail(code, msg)

const val NOT_LOGGED_IN = 401

/** An uploaded part of a multipart body. */
class UploadPart(val fileName: String, val contentType: String, val bytes: ByteArray)

/** A stored file, served without auth at /files/<name>. */
class StoredFile(val contentType: String, val bytes: ByteArray)

/** One request: query, form, JSON and multipart values merged into [params] (later sources win). */
class Req(val exchange: HttpExchange, val method: String, val path: String) {
    val params = LinkedHashMap<String, Any?>()
    val files = LinkedHashMap<String, UploadPart>()

    fun header(name: String): String = exchange.requestHeaders.getFirst(name) ?: ""

    val token: String
        get() = header("Authorization").removePrefix("Bearer").trim().ifEmpty { header("X-Token").trim() }

    val deviceId: String get() = header("X-Device-Id")

    /** The logged-in user, or null. */
    val user: User? get() = StubServer.state.sessionUser(token)

    /** The logged-in user; answers code 401 when there is none. */
    fun me(): User = user ?: fail("请先登录", NOT_LOGGED_IN)

    fun has(name: String) = params[name] != null

    fun str(name: String, default: String = ""): String = when (val v = params[name]) {
        null -> default
        is Double -> if (v % 1.0 == 0.0) v.toLong().toString() else v.toString()
        else -> v.toString()
    }

    fun int(name: String, default: Int = 0): Int = when (val v = params[name]) {
        is Number -> v.toInt()
        is String -> v.trim().toDoubleOrNull()?.toInt() ?: default
        else -> default
    }

    @Suppress("UNCHECKED_CAST")
    fun list(name: String): List<Any?> = params[name] as? List<Any?> ?: emptyList()
}

typealias Handler = (Req) -> Any?

/** Route table: method + path under /public/index.php/ (e.g. "api/user/login"). */
class Router {
    internal val routes = HashMap<String, Handler>()
    fun get(path: String, h: Handler) { routes["GET $path"] = h }
    fun post(path: String, h: Handler) { routes["POST $path"] = h }
}

/**
 * A group of endpoints with the part of the seed data it owns. Add new modules to [stubModules]
 * (Modules.kt). A handler returns the `data` of a success reply, or a [Reply] for a custom msg,
 * or calls [fail] / [Req.me].
 */
interface StubModule {
    fun seed(s: State) {}
    fun routes(r: Router)
}

object StubServer {
    const val API_PREFIX = "/public/index.php/"

    val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
    private val mapType = object : TypeToken<Map<String, Any?>>() {}.type

    private var server: HttpServer? = null
    private val router = Router().also { r -> stubModules.forEach { it.routes(r) } }

    /** "http://127.0.0.1:<port>" once started. */
    var origin: String = ""
        private set

    /** The app's base URL on this server, e.g. "http://127.0.0.1:8089/public/index.php/". */
    val baseUrl: String get() = origin + API_PREFIX

    /** The in-memory data; replaced by [reset]. Tests read and change it directly. */
    @Volatile var state: State = State()
        private set

    /** Starts on 127.0.0.1 (port 0 = any free port) and returns [baseUrl]; a second call is a no-op. */
    @Synchronized
    fun start(port: Int = 0): String {
        server?.let { return baseUrl }
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { ex -> synchronized(this) { handle(ex) } }
        s.start()
        server = s
        origin = "http://127.0.0.1:${s.address.port}"
        reset()
        return baseUrl
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Throws away all changes and seeds the data again. */
    @Synchronized
    fun reset() {
        state = State().also { s -> stubModules.forEach { it.seed(s) } }
    }

    /** Absolute URL of a file stored with [State.putFile]. */
    fun fileUrl(name: String) = "$origin/files/$name"

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            when {
                path.startsWith("/files/") -> serveFile(ex, path.removePrefix("/files/"))
                path.startsWith(API_PREFIX) -> {
                    val req = Req(ex, ex.requestMethod.uppercase(), path.removePrefix(API_PREFIX).trim('/'))
                    sendJson(ex, dispatch(req))
                }
                else -> send(ex, 404, "text/plain", "not found".toByteArray())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runCatching { sendJson(ex, Reply(500, "服务器错误：${e.message}", null)) }
        } finally {
            ex.close()
        }
    }

    private fun dispatch(req: Req): Reply {
        val h = router.routes["${req.method} ${req.path}"] ?: return Reply(404, "接口不存在：${req.path}", null)
        return try {
            parse(req)
            when (val out = h(req)) {
                is Reply -> out
                else -> ok(out)
            }
        } catch (f: StubFail) {
            Reply(f.code, f.message ?: "", null)
        }
    }

    private fun parse(req: Req) {
        req.exchange.requestURI.rawQuery?.let { req.params.putAll(decodeForm(it)) }
        val body = req.exchange.requestBody.readBytes()
        if (body.isEmpty()) return
        val type = req.header("Content-Type")
        when {
            type.startsWith("application/json") ->
                gson.fromJson<Map<String, Any?>>(String(body, Charsets.UTF_8), mapType)?.let { req.params.putAll(it) }
            type.startsWith("application/x-www-form-urlencoded") -> req.params.putAll(decodeForm(String(body, Charsets.UTF_8)))
            type.startsWith("multipart/form-data") -> Multipart.parse(type, body, req)
        }
    }

    private fun decodeForm(s: String): Map<String, String> = s.split('&').filter { it.isNotEmpty() }.associate {
        val i = it.indexOf('=')
        val k = if (i < 0) it else it.substring(0, i)
        val v = if (i < 0) "" else it.substring(i + 1)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }

    private fun serveFile(ex: HttpExchange, name: String) {
        val f = state.files[name]
        if (f == null) send(ex, 404, "text/plain", "not found".toByteArray())
        else send(ex, 200, f.contentType, f.bytes)
    }

    private fun sendJson(ex: HttpExchange, r: Reply) {
        val body = linkedMapOf<String, Any?>("code" to r.code, "msg" to r.msg)
        if (r.data != null) body["data"] = r.data
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(body).toByteArray(Charsets.UTF_8))
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        if (ex.requestMethod.equals("HEAD", true)) {
            ex.sendResponseHeaders(status, -1)
            return
        }
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}

/** Minimal multipart/form-data reader: text parts go to params, file parts to files. */
private object Multipart {
    fun parse(contentType: String, body: ByteArray, req: Req) {
        val boundary = contentType.substringAfter("boundary=", "").trim('"').ifEmpty { return }
        val delim = "--$boundary".toByteArray()
        var pos = indexOf(body, delim, 0)
        while (pos >= 0) {
            val start = pos + delim.size
            if (start + 2 <= body.size && body[start] == '-'.code.toByte() && body[start + 1] == '-'.code.toByte()) break
            val next = indexOf(body, delim, start)
            if (next < 0) break
            val part = body.copyOfRange(start + 2, maxOf(start + 2, next - 2)) // skip CRLF after delim and before next
            val split = indexOf(part, "\r\n\r\n".toByteArray(), 0)
            if (split >= 0) {
                val headers = String(part, 0, split, Charsets.UTF_8).lines()
                val data = part.copyOfRange(split + 4, part.size)
                val disp = headers.firstOrNull { it.startsWith("Content-Disposition", true) } ?: ""
                val name = Regex("""\bname="([^"]*)"""").find(disp)?.groupValues?.get(1) ?: ""
                val fileName = Regex("""filename="([^"]*)"""").find(disp)?.groupValues?.get(1)
                val type = headers.firstOrNull { it.startsWith("Content-Type", true) }?.substringAfter(':')?.trim()
                if (fileName != null) req.files[name] = UploadPart(fileName, type ?: "application/octet-stream", data)
                else req.params[name] = String(data, Charsets.UTF_8)
            }
            pos = next
        }
    }

    private fun indexOf(a: ByteArray, b: ByteArray, from: Int): Int {
        outer@ for (i in from..a.size - b.size) {
            for (j in b.indices) if (a[i + j] != b[j]) continue@outer
            return i
        }
        return -1
    }
}

/** Runs the stand-in until killed. Port: first argument, else -Dstub.port, else 8089. */
fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toIntOrNull() ?: System.getProperty("stub.port")?.toIntOrNull() ?: 8089
    println("Stub backend at " + StubServer.start(port))
    Thread.currentThread().join()
}
