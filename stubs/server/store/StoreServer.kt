// Stands in for the store's server (the WooCommerce site with the app's plugin API) that q5.ApiService
// talks to; it cannot be had. Test class path only: com.sun.net.httpserver + Gson on 127.0.0.1, its
// store in stubs/server/resources/store-seed.json, changed by the requests it serves.
package store

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

/** Start it with [start], point utils.baseUrl at [url], stop it with [stop]; each starts from a fresh seed. */
class StoreServer private constructor(private val http: HttpServer) {
    val url = "http://127.0.0.1:${http.address.port}"
    val db = JsonParser.parseString(StoreServer::class.java.getResource("/store-seed.json")!!.readText().replace("{base}", url)).asJsonObject
    private val tokens = HashMap<String, Int>()

    fun stop() = http.stop(0)

    private class Call(val method: String, val segs: List<String>, val query: Map<String, String>, val body: JsonObject, val ex: HttpExchange) {
        var args = listOf<String>()

        /** True when the request is [m] on [pattern]; a "*" segment is captured into [args]. */
        fun at(m: String, pattern: String): Boolean {
            val ps = pattern.split('/')
            if (m != method || ps.size != segs.size || ps.indices.any { ps[it] != "*" && ps[it] != segs[it] }) return false
            args = ps.indices.filter { ps[it] == "*" }.map { segs[it] }
            return true
        }

        fun param(key: String): String? = query[key] ?: body.str(key)
    }

    private class Refused(val code: Int, message: String) : Exception(message)

    private fun handle(ex: HttpExchange) {
        val (code, out) = try {
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
            val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
                .associate { it.split('=', limit = 2).let { kv -> decode(kv[0]) to decode(kv.getOrElse(1) { "" }) } }
            200 to route(Call(ex.requestMethod, ex.requestURI.path.trim('/').split('/'), query, body, ex))
        } catch (e: Refused) {
            e.code to obj("code" to e.code, "message" to e.message)
        } catch (e: Exception) {
            500 to obj("code" to 500, "message" to e.toString())
        }
        val bytes = gson.toJson(out).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun route(c: Call): Any? = with(c) {
        when {
            at("GET", "api/default") -> db["default"]
            at("GET", "api/init") -> db["init"]
            at("GET", "api/dashboard") -> obj("products" to array(products().sortedByDescending { it.str("date_created") }))
            at("POST", "api/register") -> register(body)
            at("POST", "api/verify-user") -> verifyUser(body.str("username").orEmpty())
            at("POST", "api/login") -> login(body.str("username").orEmpty(), body.str("password").orEmpty())
            at("GET", "api/auth-cookies") -> authCookies(query["id"])
            at("GET", "api/user/profile") -> profile(profileOwner(query["id"]))
            at("POST", "api/user/profile") || at("POST", "api/user/billing") -> updateProfile(userOf(query["id"]), body)
            at("POST", "api/user/change-password") -> changePassword(userOf(query["id"]), body)
            at("POST", "api/forgot-password") -> forgotPassword(body.str("email").orEmpty())
            at("GET", "api/countries") -> db["countries"]
            at("GET", "api/checkout-fields") -> db["checkout_fields"]
            at("GET", "api/categories") || at("POST", "api/categories") ->
                if (param("category") != null) productList(c) else array(list("categories").map { cat -> cat.deepCopy().apply {
                    addProperty("count", products().count { p -> p.inCategory(cat.str("id")!!) }) } })
            at("POST", "api/products") -> productList(c)
            at("GET", "api/filters") -> filters()
            at("POST", "api/search") -> body.str("search").orEmpty().let { s -> array(products().filter { it.str("name")!!.contains(s, true) }) }
            at("GET", "api/products/variations") -> product(query["product_id"]).getAsJsonArray("variations") ?: JsonArray()
            at("GET", "api/products/related") -> product(query["product_id"]).let { p ->
                array(products().filter { it != p && it.getAsJsonArray("categories").any { cat -> p.inCategory(cat.asString) } }) }
            at("GET", "api/reviews/rating") -> rating(query["product_id"])
            at("GET", "api/reviews") -> reviews("approved", query["product_id"])
            at("GET", "api/reviews/*") -> reviews(args[0], query["product_id"])
            at("POST", "api/reviews") -> addReview(body.str("product_id"), body)
            at("POST", "api/products/*/reviews") -> addReview(args[0], body)
            at("GET", "api/rewards/settings") -> db["rewards"]
            at("POST", "api/rewards/effective-discount") -> effectiveDiscount(body)
            at("GET", "api/coupons/*") -> coupon(args[0])
            at("POST", "api/customers/*/orders") -> createOrder(args[0], query["id"], body)
            at("GET", "api/orders/*") -> myOrder(args[0], query["id"])
            at("POST", "api/orders/*/payment") -> order(args[0]).takeIf { it.str("order_key") == body.str("order_key") } ?: throw Refused(403, "Wrong order key")
            at("GET", "api/blog/categories") -> db["blog_categories"]
            at("GET", "api/page-list") -> array(list("pages").map { obj("id" to it.int("id"), "title" to it.str("title")) })
            at("GET", "api/pages") -> pages(query)
            at("GET", "api/page-details") -> pageDetails(query["page_id"].orEmpty(), query["page_title"].orEmpty())
            at("GET", "api/custom") -> db["custom"]
            at("GET", "api/menu") -> db.getAsJsonObject("menus")[query["menu_id"].orEmpty()] ?: throw Refused(404, "No menu ${query["menu_id"]}")
            at("POST", "api/apps") -> userOf(bearer()).let { u -> array(list("apps").filter { it.int("user_id") == u.int("id") }) }
            at("POST", "api/logout") -> userOf(bearer()).let { tokens.remove(bearer()!!.removePrefix("Bearer ")); obj("message" to "Logged out") }
            else -> throw Refused(404, "No route for $method /${segs.joinToString("/")}")
        }
    }

    private fun Call.bearer(): String? = ex.requestHeaders.getFirst("Authorization")

    /** A new account; with no password, a known email's account takes the billing and shipping sent (checkout's update account). */
    private fun register(body: JsonObject): JsonObject {
        val email = body.str("email").orEmpty().trim()
        if (!email.contains('@')) throw Refused(400, "Please provide a valid email address")
        val user = userByName(email)?.also { if (!body.str("password").isNullOrEmpty()) throw Refused(409, "An account is already registered with $email") }
            ?: obj("id" to list("users").maxOf { it.int("id") } + 1, "username" to email.substringBefore('@'), "email" to email).also { user ->
                listOf("password", "first_name", "last_name").forEach { user.addProperty(it, body.str(it).orEmpty()) }
                db.getAsJsonArray("users").add(user)
            }
        listOf("billing", "shipping").forEach { key -> body[key]?.takeIf { it.isJsonObject }?.let { user.add(key, it) } }
        return issueToken(user)
    }

    private fun verifyUser(username: String) = userByName(username).let { obj("username" to username, "exists" to (it != null), "user_id" to it?.int("id")) }

    private fun login(username: String, password: String) =
        issueToken(userByName(username)?.takeIf { it.str("password") == password } ?: throw Refused(401, "Incorrect username or password"))

    private fun issueToken(user: JsonObject): JsonObject {
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = user.int("id")
        return obj("token_type" to "Bearer", "access_token" to token, "user_id" to user.int("id").toString())
    }

    /** The user a "Bearer <token>" (or bare token) belongs to; 401 when missing or unknown. */
    private fun userOf(token: String?): JsonObject {
        val id = token?.removePrefix("Bearer ")?.let { tokens[it] } ?: throw Refused(401, "Invalid or missing token")
        return list("users").first { it.int("id") == id }
    }

    /** The user named by an id: a user id or a token. */
    private fun profileOwner(id: String?): JsonObject = id?.toIntOrNull()?.let { uid ->
        list("users").firstOrNull { it.int("id") == uid } ?: throw Refused(404, "No user $uid")
    } ?: userOf(id)

    private fun userByName(name: String) = list("users").firstOrNull { it.str("email").equals(name, true) || it.str("username").equals(name, true) }

    private fun profile(user: JsonObject) = user.deepCopy().apply { remove("password") }

    /**
     * The cookie is named plain wordpress_logged_in and its value is the username and the first 12
     * characters of the token, with no expiry and no signature. A WordPress logged-in cookie has
     * the site hash at the end of its name and the value username|expiration|token|hmac, and
     * WordPress checks the hmac, so WordPress would not accept this one.
     */
    private fun authCookies(token: String?) = obj("cookie" to "wordpress_logged_in=${userOf(token).str("username")}|${token!!.substringAfter(' ').take(12)}")

    private fun updateProfile(user: JsonObject, body: JsonObject): JsonObject {
        listOf("first_name", "last_name").forEach { k -> body.str(k)?.let { user.addProperty(k, it) } }
        listOf("billing", "shipping").forEach { k ->
            val address = body[k]?.takeIf { it.isJsonObject }?.asJsonObject ?: return@forEach
            val stored = user.getAsJsonObject(k) ?: JsonObject().also { user.add(k, it) }
            address.entrySet().forEach { (f, v) -> stored.add(f, v) }
        }
        return profile(user)
    }

    private fun changePassword(user: JsonObject, body: JsonObject): JsonObject {
        val new = body.str("new_password").orEmpty()
        when {
            body.str("old_password") != user.str("password") -> throw Refused(400, "The old password is incorrect")
            new.isEmpty() || new != body.str("confirm_password") -> throw Refused(400, "The new passwords do not match")
        }
        user.addProperty("password", new)
        return obj("message" to "Password changed")
    }

    private fun forgotPassword(email: String): JsonObject {
        val user = userByName(email)?.takeIf { email.contains('@') } ?: throw Refused(404, "No account with $email")
        return obj("message" to "A password reset link has been sent to ${user.str("email")}")
    }

    private fun products() = list("products")
    private fun product(id: String?) = products().firstOrNull { it.str("id") == id } ?: throw Refused(404, "No product $id")

    private fun JsonObject.inCategory(id: String) = getAsJsonArray("categories").any { it.asString == id }

    /** Products of the category (empty: all) with a value of each filter (filter[key]=v1,v2 in query or body), sorted. */
    private fun productList(c: Call): JsonArray {
        val filters = c.query.filterKeys { it.startsWith("filter[") }.mapKeys { it.key.removeSurrounding("filter[", "]") } +
            (c.body.getAsJsonObject("filter")?.entrySet()?.associate { it.key to it.value.asString } ?: emptyMap())
        val category = c.param("category").orEmpty()
        var list = products().filter { p ->
            (category.isEmpty() || p.inCategory(category)) && filters.all { (key, values) ->
                val has = p.getAsJsonObject("attributes").getAsJsonArray(key)?.map { it.asString }.orEmpty()
                values.split(',').map { v -> v.toIntOrNull()?.let { options(key).getOrNull(it - 1) } ?: v }.any { it in has }
            }
        }
        list = when (c.param("orderby") ?: "date") {
            "price" -> list.sortedBy { it.str("price")!!.toDouble() }
            "popularity" -> list.sortedBy { it.int("total_sales") }
            "rating" -> list.sortedBy { p -> approved(p.str("id")).map { it.int("rating") }.average().takeIf { !it.isNaN() } ?: 0.0 }
            "title" -> list.sortedBy { it.str("name") }
            else -> list.sortedBy { it.str("date_created") }
        }
        return array(if (c.param("order").equals("asc", true)) list else list.reversed())
    }

    /** The values products carry for an attribute; a filter option's id is its place here, from 1. */
    private fun options(key: String) =
        products().flatMap { it.getAsJsonObject("attributes").getAsJsonArray(key)?.map { v -> v.asString }.orEmpty() }.distinct().sorted()

    private fun filters() = array(products().flatMap { it.getAsJsonObject("attributes").keySet() }.distinct().map { key ->
        obj("key" to key, "name" to key.removePrefix("pa_").replaceFirstChar { it.uppercase() },
            "options" to array(options(key).mapIndexed { i, v -> obj("id" to i + 1, "name" to v) }))
    })

    private fun approved(productId: String?) = reviewsOf(productId).filter { it.str("status") == "approved" }
    private fun reviewsOf(productId: String?) = list("reviews").filter { productId == null || it.str("product_id") == productId }

    /** Reviews by status ("approved", "hold" or "all"), of one product when given. */
    private fun reviews(status: String, productId: String?) = array(reviewsOf(productId).filter { status == "all" || it.str("status") == status })

    private fun rating(productId: String?): JsonObject {
        val ratings = approved(productId).map { it.int("rating") }.filter { it > 0 }
        val counts = JsonObject().apply { (1..5).forEach { n -> addProperty("$n", ratings.count { it == n }) } }
        return obj("product_id" to productId, "average_rating" to "%.2f".format(if (ratings.isEmpty()) 0.0 else ratings.average()),
            "rating_count" to ratings.size, "rating_counts" to counts)
    }

    private fun addReview(productId: String?, body: JsonObject): JsonObject {
        val p = product(productId)
        val text = body.str("review").orEmpty()
        if (text.isBlank()) throw Refused(400, "The review is empty")
        val review = obj("id" to list("reviews").maxOf { it.int("id") } + 1, "product_id" to p.int("id"),
            "reviewer" to body.str("reviewer").orEmpty(), "reviewer_email" to body.str("reviewer_email").orEmpty(), "review" to text,
            "rating" to (body.str("rating")?.toDoubleOrNull()?.toInt() ?: 0), "status" to "approved")
        db.getAsJsonArray("reviews").add(review)
        return review
    }

    /** The money [points] are worth at the redeem ratio ("points:amount"), at most the cart max discount and the cart total. */
    private fun effectiveDiscount(body: JsonObject): JsonObject {
        val rewards = db.getAsJsonObject("rewards")
        val (points, amount) = rewards.str("wc_points_rewards_redeem_points_ratio")!!.split(':').map { it.toDouble() }
        val asked = body.int("points")
        val limit = listOfNotNull(rewards.str("wc_points_rewards_cart_max_discount")?.toDoubleOrNull(), body.str("cart_total")?.toDoubleOrNull())
        val discount = (listOf(asked * amount / points) + limit).min()
        return obj("points" to Math.ceil(discount * points / amount).toInt(), "discount" to "%.2f".format(discount))
    }

    private fun coupon(code: String) = list("coupons").firstOrNull { it.str("code").equals(code, true) } ?: throw Refused(404, "Coupon \"$code\" does not exist!")

    /** Stores an order priced from its products (or variations), coupon_lines, fee_lines and tax_lines, plus shipping_lines; a customer other than "0" (guest) sends their token. */
    private fun createOrder(customerId: String, token: String?, body: JsonObject): JsonObject {
        if (customerId != "0" && userOf(token).str("id") != customerId) throw Refused(403, "Not your account")
        val lines = body.getAsJsonArray("line_items")?.map { it.asJsonObject }.orEmpty()
        if (lines.isEmpty()) throw Refused(400, "The order has no lines")
        val items = lines.map { line ->
            val p = product(line.str("product_id"))
            val variation = line.str("variation_id")?.let { v -> p.getAsJsonArray("variations")?.map { it.asJsonObject }?.firstOrNull { it.str("id") == v } }
            val price = (variation ?: p).str("price")!!.toDouble()
            val qty = line.str("quantity")?.toIntOrNull() ?: 1
            obj("product_id" to p.int("id"), "variation_id" to variation?.int("id"), "name" to p.str("name"), "quantity" to qty,
                "price" to "%.2f".format(price), "total" to "%.2f".format(price * qty))
        }
        val subtotal = items.sumOf { it.str("total")!!.toDouble() }
        val discount = body.getAsJsonArray("coupon_lines")?.sumOf { line ->
            val cp = coupon(line.asJsonObject.str("code").orEmpty())
            val amount = cp.str("amount")!!.toDouble()
            // Every discount type other than percent comes off the subtotal once as a flat amount.
            // WooCommerce takes a fixed_product coupon's amount off each qualifying unit. For
            // example, an amount of 5 on 3 units gives 15 in WooCommerce but 5 here.
            if (cp.str("discount_type") == "percent") subtotal * amount / 100 else amount
        }?.coerceAtMost(subtotal) ?: 0.0
        fun sum(key: String, vararg fields: String) = body.getAsJsonArray(key)?.sumOf { l -> fields.sumOf { l.asJsonObject.str(it)?.toDouble() ?: 0.0 } } ?: 0.0
        val total = (subtotal - discount + sum("fee_lines", "total") + sum("tax_lines", "tax_total")).coerceAtLeast(0.0) + sum("shipping_lines", "total", "total_tax")
        val order = obj("id" to (list("orders").maxOfOrNull { it.int("id") } ?: 1000) + 1,
            "order_key" to "wc_order_" + UUID.randomUUID().toString().take(8), "customer_id" to customerId.toInt(),
            "status" to (body.str("status") ?: "pending"), "currency" to db.getAsJsonObject("default").str("currency_symbol"),
            "payment_method" to body.str("payment_method").orEmpty(), "line_items" to array(items), "subtotal" to "%.2f".format(subtotal),
            "discount_total" to "%.2f".format(discount), "total" to "%.2f".format(total))
        listOf("billing", "shipping", "coupon_lines", "fee_lines").forEach { k -> body[k]?.let { order.add(k, it) } }
        db.getAsJsonArray("orders").add(order)
        return order
    }

    private fun order(id: String) = list("orders").firstOrNull { it.str("id") == id } ?: throw Refused(404, "No order $id")

    private fun myOrder(id: String, token: String?) = userOf(token).let { u ->
        order(id).takeIf { it.int("customer_id") == u.int("id") } ?: throw Refused(403, "Not your order")
    }

    /** Pages with a tag (tags=x) or all, one page of per_page at a time. */
    private fun pages(q: Map<String, String>): JsonObject {
        val tag = q["tags"].orEmpty()
        val all = list("pages").filter { p -> tag.isEmpty() || p.getAsJsonArray("tags").any { it.asString == tag } }
        val page = q["page"]?.toIntOrNull() ?: 1
        val perPage = q["per_page"]?.toIntOrNull() ?: 10
        return obj("page" to page, "total" to all.size, "total_pages" to (all.size + perPage - 1) / perPage,
            "pages" to array(all.drop((page - 1) * perPage).take(perPage)))
    }

    private fun pageDetails(id: String, title: String) = list("pages").firstOrNull {
        if (id.isNotEmpty()) it.str("id") == id else it.str("title").equals(title, true)
    } ?: throw Refused(404, "No page ${id.ifEmpty { title }}")

    private fun list(key: String) = db.getAsJsonArray(key).map { it.asJsonObject }

    companion object {
        private val gson = Gson()

        fun start() = StoreServer(HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)).apply { http.createContext("/") { handle(it) }; http.start() }

        private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")
        private fun JsonObject.str(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString
        private fun JsonObject.int(key: String): Int = str(key)?.toDoubleOrNull()?.toInt() ?: 0
        private fun array(items: List<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }

        private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
            pairs.forEach { (k, v) -> add(k, if (v is JsonElement) v else gson.toJsonTree(v)) }
        }
    }
}
