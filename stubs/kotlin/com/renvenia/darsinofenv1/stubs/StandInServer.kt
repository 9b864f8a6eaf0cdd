package com.renvenia.darsinofenv1.stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

/**
 * Stand-in for the app's server, which can't be had here: a real HTTP server on 127.0.0.1 (random
 * port) answering every path the app calls (check_update.php, ai_assistant.php, home_api.php,
 * get_course_detail.php, api_blog.php, all_api.php and the courses list api.php) from the data file
 * stubs/data.json and the state the calls build up. It sends no SMS: each OTP code is logged and kept
 * in [otpCodes]. The licence check always refuses, and the AI reply is computed from the message.
 * Wallet charges are refused unless a test's own call to [markPaid] said the store was paid.
 */
class StandInServer(dataFile: File = File("stubs/data.json")) {
    /** The data file's content; a test's own call may change it before the app asks. */
    val data = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val courses = data.getAsJsonArray("courses").map { it.asJsonObject }
    private val posts = data.getAsJsonArray("posts").map { it.asJsonObject }
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val random = SecureRandom()
    private val gson = Gson()

    val origin get() = "http://127.0.0.1:${http.address.port}"

    class User(val id: Int, val phone: String, var name: String) {
        var email = ""
        var balance = 0
        val licences = mutableMapOf<Int, String>()
    }

    private val users = mutableMapOf<String, User>()
    private val tokens = mutableMapOf<String, User>()
    private val paidPurchases = mutableSetOf<String>()
    private val creditedPurchases = mutableSetOf<String>()
    private val chats = mutableMapOf<String, MutableList<JsonObject>>()
    private val uploads = mutableMapOf<String, ByteArray>()

    /** The last OTP code sent to each phone (what the SMS would have carried). */
    val otpCodes: MutableMap<String, String> = ConcurrentHashMap()

    /** While not counted down, licence checks wait before refusing. */
    @Volatile var licenceCheckGate = CountDownLatch(0)

    init {
        http.createContext("/") { ex ->
            try {
                val (f, fileParts) = parse(ex)
                if (ex.requestURI.path.endsWith("ai_assistant.php") && f["action"] == "verify") {
                    licenceCheckGate.await()
                }
                val upload = synchronized(this) { uploads[ex.requestURI.path.substringAfter("/uploads/", "")] }
                val (code, bytes) = if (upload != null) 200 to upload
                    else synchronized(this) { route(ex.requestURI.path, f, fileParts) }.let { (c, body) -> c to body.toByteArray() }
                ex.responseHeaders.add("Content-Type", if (upload != null) "application/octet-stream" else "application/json; charset=utf-8")
                ex.sendResponseHeaders(code, bytes.size.toLong())
                ex.responseBody.use { it.write(bytes) }
            } catch (e: Exception) {
                e.printStackTrace()
                ex.sendResponseHeaders(500, -1)
            } finally {
                ex.close()
            }
        }
        http.executor = Executors.newCachedThreadPool()
        http.start()
    }

    /** A test's own call: the store reports this purchase paid. */
    @Synchronized fun markPaid(purchaseToken: String) { paidPurchases += purchaseToken }

    /** A test's own call: the wallet balance of the user with this phone. */
    @Synchronized fun setBalance(phone: String, balance: Int) { users.getValue(phone).balance = balance }

    @Synchronized fun balanceOf(phone: String) = users.getValue(phone).balance

    // --- request parsing -------------------------------------------------------------------------

    /** Text fields of the query string and of a form, multipart or JSON body; and the file parts by name. */
    private fun parse(ex: HttpExchange): Pair<Map<String, String>, Map<String, Pair<String, ByteArray>>> {
        val out = decodeForm(ex.requestURI.rawQuery).toMutableMap()
        val fileParts = mutableMapOf<String, Pair<String, ByteArray>>()
        val raw = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
        when {
            type.startsWith("application/x-www-form-urlencoded") -> out += decodeForm(String(raw))
            type.startsWith("application/json") -> JsonParser.parseString(String(raw)).asJsonObject.entrySet()
                .forEach { (k, v) -> if (!v.isJsonNull) out[k] = v.asString }
            type.startsWith("multipart/form-data") -> {
                val boundary = "--" + type.substringAfter("boundary=").trim('"')
                // ISO-8859-1 maps each byte to one char, so file bytes survive the split.
                for (part in String(raw, Charsets.ISO_8859_1).split(boundary).drop(1).dropLast(1)) {
                    val head = part.substringBefore("\r\n\r\n")
                    val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
                    val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
                    val fileName = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
                    val bytes = content.toByteArray(Charsets.ISO_8859_1)
                    if (fileName != null) fileParts[name] = fileName to bytes else out[name] = String(bytes)
                }
            }
        }
        return out to fileParts
    }

    private fun decodeForm(s: String?): Map<String, String> = s.orEmpty().split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun json(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
        for ((k, v) in pairs) add(k, if (v is JsonElement) v else gson.toJsonTree(v))
    }

    private fun ok(o: JsonElement) = 200 to o.toString()

    // --- routes ----------------------------------------------------------------------------------

    private fun route(path: String, f: Map<String, String>, fileParts: Map<String, Pair<String, ByteArray>>): Pair<Int, String> {
        return when (path.substringAfterLast('/')) {
            "check_update.php" -> ok(data.getAsJsonObject("latest_version").deepCopy().apply { addProperty("status", "success") })
            "home_api.php" -> home(f)
            "get_course_detail.php" -> courses.find { it["id"].asInt == f["id"]?.toIntOrNull() }
                ?.let { ok(it.deepCopy().apply { addProperty("status", "success") }) }
                ?: (404 to json("status" to "error", "message" to "دوره یافت نشد").toString())
            "api_blog.php" -> if (f["id"] == null) ok(JsonArray().apply { posts.forEach { add(it) } })
                else posts.find { it["id"].asInt == f["id"]?.toIntOrNull() }?.let { ok(it) }
                    ?: (404 to json("status" to "error", "message" to "مقاله یافت نشد").toString())
            "api.php" -> ok(json("status" to "success", "data" to json("courses" to JsonArray().apply {
                courses.forEach { c ->
                    val price = c["price"].asLong
                    add(json("id" to c["id"], "title" to c["title"], "description" to c["description"], "price" to price,
                        "price_formatted" to if (price == 0L) "رایگان" else String.format("%,d تومان", price),
                        "teacher" to (c["teacher"].takeUnless { it.isJsonNull }?.asString ?: "نامشخص"), "image_url" to c["thumbnail"]))
                }
            })))
            "all_api.php" -> allApi(f)
            "ai_assistant.php" -> assistant(f, fileParts)
            else -> 404 to json("status" to "error", "message" to "not found").toString()
        }
    }

    private fun home(f: Map<String, String>): Pair<Int, String> = when (f["action"]) {
        "get_sliders" -> ok(json("status" to "success", "data" to data.getAsJsonArray("sliders")))
        "get_latest_courses" -> ok(json("status" to "success", "data" to JsonArray().apply {
            courses.sortedByDescending { it["id"].asInt }.forEach {
                add(json("id" to it["id"], "title" to it["title"], "teacher" to it["teacher"], "price" to it["price"], "thumbnail" to it["thumbnail"]))
            }
        }))
        "get_latest_blogs" -> ok(json("status" to "success", "data" to JsonArray().apply {
            posts.sortedByDescending { it["id"].asInt }.forEach {
                add(json("id" to it["id"], "title" to it["title"], "thumbnail" to it["thumbnail"], "date" to it["date"], "short_desc" to it["short_desc"]))
            }
        }))
        "search" -> {
            val q = f["query"].orEmpty().trim()
            val hits = JsonArray()
            for ((type, list) in listOf("course" to courses, "blog" to posts)) {
                list.filter { q.isNotEmpty() && it["title"].asString.contains(q, ignoreCase = true) }
                    .forEach { hits.add(json("id" to it["id"], "title" to it["title"], "type" to type)) }
            }
            ok(json("status" to "success", "data" to hits))
        }
        else -> 400 to json("status" to "error", "message" to "unknown action").toString()
    }

    private fun userJson(u: User) = json("id" to u.id, "full_name" to u.name, "phone" to u.phone, "email" to u.email, "role" to "student", "balance" to u.balance)

    private fun allApi(f: Map<String, String>): Pair<Int, String> {
        val user = tokens[f["api_token"]]
        fun answer(status: Int, message: String, data: JsonObject? = null) = ok(json("status" to status, "message" to message, "data" to data))
        return when (f["action"]) {
            "send_otp" -> {
                val phone = f["phone"].orEmpty()
                if (!phone.matches(Regex("09\\d{9}"))) return answer(0, "شماره موبایل نامعتبر است")
                val code = (10000 + random.nextInt(90000)).toString()
                otpCodes[phone] = code
                println("[stand-in SMS] OTP for $phone: $code")
                answer(1, "کد تایید ارسال شد", json("is_registered" to (phone in users)))
            }
            "verify_otp" -> {
                val phone = f["phone"].orEmpty()
                if (otpCodes[phone] == null || otpCodes[phone] != f["code"]) return answer(0, "کد تایید اشتباه است")
                val u = users[phone] ?: f["full_name"]?.takeIf { it.isNotBlank() }
                    ?.let { User(users.size + 1, phone, it).also { n -> users[phone] = n } }
                    ?: return answer(0, "نام و نام خانوادگی الزامی است")
                otpCodes.remove(phone)
                val token = UUID.randomUUID().toString()
                tokens[token] = u
                answer(1, "ورود موفق", json("api_token" to token, "user" to userJson(u)))
            }
            "get_user_info" -> if (user == null) 401 to json("status" to 0, "message" to "توکن نامعتبر است").toString()
                else ok(json("status" to 1, "data" to userJson(user)))
            "update_profile" -> {
                if (user == null) return answer(0, "توکن نامعتبر است")
                f["full_name"]?.takeIf { it.isNotBlank() }?.let { user.name = it }
                f["email"]?.let { user.email = it }
                answer(1, "پروفایل ${user.name} به‌روز شد")
            }
            "buy_course_with_wallet" -> {
                if (user == null) return answer(0, "ابتدا وارد حساب خود شوید")
                val course = courses.find { it["id"].asInt == f["course_id"]?.toDoubleOrNull()?.toInt() }
                    ?: return answer(0, "دوره یافت نشد")
                val id = course["id"].asInt
                val price = course["price"].asInt
                user.licences[id]?.let { return answer(-3, "این دوره قبلاً خریداری شده است", json("license_key" to it)) }
                if (user.balance < price) return answer(-2, "موجودی کافی نیست", json("needed_amount" to price - user.balance))
                user.balance -= price
                val licence = "DRS-%d-%08X".format(id, random.nextInt())
                user.licences[id] = licence
                answer(1, "خرید انجام شد", json("license_key" to licence))
            }
            "charge_wallet_myket", "charge_wallet_bazaar" -> {
                if (user == null) return answer(0, "توکن نامعتبر است")
                val amount = data.getAsJsonObject("skus")[f["sku"].orEmpty()]?.asInt ?: return answer(0, "محصول نامعتبر است")
                val purchase = f["purchase_token"].orEmpty()
                if (purchase !in paidPurchases) return answer(0, "پرداخت از سوی فروشگاه تایید نشد")
                if (!creditedPurchases.add(purchase)) return answer(0, "این خرید قبلاً ثبت شده است")
                user.balance += amount
                ok(json("status" to 1, "message" to "کیف پول شارژ شد", "new_balance" to user.balance))
            }
            "check_notifications" -> {
                // A notice with max_version_code goes only to app versions up to that code.
                val version = f["version_code"]?.toIntOrNull() ?: return answer(0, "version_code الزامی است")
                ok(json("status" to 1, "message" to "", "data" to JsonArray().apply {
                    data.getAsJsonArray("notifications").map { it.asJsonObject }
                        .filter { n -> n["max_version_code"]?.asInt?.let { version <= it } ?: true }.forEach { add(it) }
                }))
            }
            else -> answer(0, "unknown action")
        }
    }

    private fun assistant(f: Map<String, String>, fileParts: Map<String, Pair<String, ByteArray>>): Pair<Int, String> {
        val key = f["license_key"].orEmpty()
        if (f["action"] == "verify" || key.isBlank()) {
            return ok(json("status" to "error", "message" to "Invalid License", "reply" to null))
        }
        val history = chats.getOrPut(key) { mutableListOf() }
        return when (f["action"]) {
            "chat" -> {
                val text = f["message"].orEmpty()
                var fileUrl = ""
                var reply = if (text.isNotBlank()) "پیام شما (${text.length} نویسه) دریافت شد: «$text»" else "پیام متنی نداشتید."
                fileParts["file"]?.let { (name, bytes) ->
                    val stored = "${uploads.size + 1}_$name"
                    uploads[stored] = bytes
                    fileUrl = "$origin/uploads/$stored"
                    reply += " تصویر $name (${bytes.size} بایت) هم رسید."
                }
                history += json("role" to "user", "message" to text, "file_url" to fileUrl)
                history += json("role" to "assistant", "message" to reply, "file_url" to "")
                ok(json("status" to "success", "message" to null, "reply" to reply))
            }
            "get_history" -> ok(json("status" to "success", "data" to JsonArray().apply { history.forEach { add(it) } }))
            else -> ok(json("status" to "error", "message" to "unknown action", "reply" to null))
        }
    }
}
