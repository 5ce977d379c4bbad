// Stands in for the app's REST backend (https://api.service.example/ and https://api.signup-service.example/),
// which cannot be reached here. It answers the method and path of each call declared by the app's Retrofit
// interfaces (core/ApiServices.kt, core/AuthenticatedApiServices.kt, retrofit/ApiInterface.kt,
// retrofit/AnalyticsInterface.kt, retrofit/StoreInterface.kt) with the JSON field names that the app's network
// classes read, and the shop's checkouts that the Storefront stand-in (com/shopify) creates. State lives in memory,
// seeded from standin/backend/seed.json; every reply is computed from that
// state and the request, and POST/PUT/PATCH/DELETE change it. Sign-in by phone writes the one-time code to stdout.
// The seed's documents are served under /uploads/ as one-page PDFs that it makes.
package standin.backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.UUID
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.random.Random

class BackendStandIn private constructor(private val db: JsonObject) {

    private class Upload(val name: String, val type: String, val bytes: ByteArray)
    private class Call(
        val p: Map<String, String>, val q: Map<String, List<String>>, val body: JsonObject,
        val uploads: List<Upload>, val user: JsonObject?, var pet: JsonObject? = null
    ) {
        fun q(k: String) = q[k]?.firstOrNull()?.trim()?.takeIf { it.isNotEmpty() }
        fun qs(k: String) = q[k].orEmpty().flatMap { it.split(",") }.map { it.trim() }.filter { it.isNotEmpty() }
        val uid get() = user!!.s("id")!!
    }
    private class Reply(val status: Int, val body: JsonElement, val headers: Map<String, String> = emptyMap(), val file: Upload? = null)
    private class Route(val method: String, pattern: String, val auth: Boolean, val handle: (Call) -> Reply) {
        val names = Regex("\\{(\\w+)}").findAll(pattern).map { it.groupValues[1] }.toList()
        val regex = Regex(pattern.trim('/').replace(Regex("\\{\\w+}"), "([^/]+)"))
    }

    private lateinit var server: HttpServer
    private val pendingCodes = HashMap<String, String>()
    private val lastCodes = HashMap<String, String>()
    private val files = HashMap<String, Upload>()
    private val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    /** Value of the x-min-app-build-supported header sent with GET /v2/user. */
    var minAppBuildSupported: Int
        get() = synchronized(db) { db.s("min_app_build_supported")?.toInt() ?: 798 }
        set(value) = synchronized(db) { db.addProperty("min_app_build_supported", value) }

    /** The last one-time code made for this phone number (any formatting), or null. */
    fun lastCodeFor(phone: String): String? = synchronized(db) { lastCodes[digits(phone)] }

    /** What a collection of the state holds now, each item as JSON (e.g. "events" for the app events received). */
    fun records(collection: String): List<String> = synchronized(db) { arr(collection).map { it.toString() } }

    fun stop() = server.stop(0)

    // ---- routes: method, path (leading/trailing slashes ignored), whether the Authorization header is required ----

    private val routes: List<Route> = listOf(
        // sign-up and sign-in (ApiServices)
        open("POST /v2/authentication/phone") { c -> sendCode(c) },
        open("PUT /v2/authentication/phone") { c -> verifyCode(c) },
        open("GET /v2/authentication/email") { c ->
            ok(obj("email_exists" to (users().any { it.s("email").equals(c.q("email"), true) }), "email" to c.q("email")))
        },
        open("POST /v2/users") { c -> createUser(c) },
        open("GET /v2/breeds") { ok(db["breeds"]) },
        open("GET /v2/mobile_product_plans", list("mobile_product_plans")),
        open("GET /v2/winback/external_products") { c -> ok(rows("plans", c).filter { it.b("winback") }) },
        open("GET /v2/partners/{partner_id}/external_products") { c ->
            ok(rows("plans", c).filter { it.s("partner_id") == c.p["partner_id"] })
        },
        open("GET /v2/partners/{id}", one("partners", "id")),
        open("POST /v2/external_subscriptions") { c -> purchase("external_subscriptions", c) },
        auth("PATCH /v2/external_subscriptions/{id}") { c ->
            val sub = find("external_subscriptions", c.p["id"]) ?: return@auth notFound()
            sub.addProperty("user_id", c.uid); sub.addProperty("status", "active"); ok(sub)
        },
        auth("GET /v2/user/sunshine_jwt") { c -> ok(obj("jwt" to jwt(c.user!!, "sunshine"))) },

        // user, devices, events, flags, video queue
        auth("GET /v2/user") { c ->
            Reply(200, renderUser(c.user!!), mapOf("x-min-app-build-supported" to minAppBuildSupported.toString()))
        },
        auth("PATCH /v2/user") { c -> patchUser(c) },
        auth("POST /v2/devices") { c ->
            val devices = arr("devices")
            devices.removeAll { it.obj().s("device_id") == c.body.s("device_id") }
            ok(add("devices", c.body.deepCopy().also { it.addProperty("user_id", c.uid); it.addProperty("created_at", now()) }))
        },
        open("POST /v2/events") { c -> ok(add("events", c.body.deepCopy().also { it.addProperty("created_at", now()) })) },
        open("GET /v2/feature_flags") { ok(db["feature_flags"]) },
        auth("GET /v2/user/feature_flags") { c -> ok(c.user!!["feature_flags"] ?: JsonObject()) },
        auth("GET /v2/user/video_chat_queue") { c -> ok(videoQueue(c)) },
        auth("DELETE /v2/user/video_chat_queue") { c ->
            db["video_chat_queue"].obj().getAsJsonArray("queued_user_ids").remove(JsonPrimitive(c.uid)); ok(videoQueue(c))
        },

        // everyday wellness
        auth("GET /v2/recommendations", list("wellness_categories")),
        auth("GET /v2/recommendations/{category}") { c ->
            rows("wellness_categories", c).firstOrNull { it.s("category") == c.p["category"] }
                ?.let { ok(obj("category" to it.s("category"), "text" to (it.s("detail") ?: it.s("text")))) } ?: notFound()
        },
        auth("GET /v2/academy", list("wellness_academy", "category", "age_group", "breed_group", "size_category")),
        auth("GET /v2/external_products", list("wellness_products", "category", "age_group", "breed_group", "size_category")),
        auth("GET /v2/videos", list("videos", "species", "category")),

        // pets
        auth("GET /v2/user/pets", list("pets")),
        auth("POST /v2/user/pets") { c -> createPet(c) },
        auth("GET /v2/user/pets/{pet_id}") { c -> ok(render("pets", c.pet!!, c)) },
        auth("PATCH /v2/user/pets/{pet_id}") { c -> patchPet(c) },
        auth("GET /v2/user/pets/{pet_id}/action_items", list("action_items") { _, item -> item.s("completed_at") == null }),
        auth("PATCH /v2/user/pets/{pet_id}/action_items/{action_item_id}", update("action_items", "action_item_id") { item, _ ->
            item.addProperty("completed_at", now())
        }),
        auth("GET /v2/user/pets/{pet_id}/popups", list("popups")),
        auth("DELETE /v2/user/pets/{pet_id}/popups/{name}", delete("popups", "name", "name")),
        auth("GET /v2/user/pets/{pet_id}/dashboard_experiments", list("dashboard_experiments")),
        auth("GET /v2/user/pets/{pet_id}/dashboard_experiments/{id}", one("dashboard_experiments", "id")),
        auth("DELETE /v2/user/pets/{pet_id}/dashboard_experiments/{id}", delete("dashboard_experiments", "id")),
        auth("GET /v2/user/pets/{pet_id}/documents", list("documents")),
        auth("GET /v2/user/pets/{pet_id}/vaccines", list("vaccines")),

        // care plan
        auth("GET /v2/user/pets/{pet_id}/recommendations") { c -> recommendations(c) },
        auth("GET /v2/user/pets/{pet_id}/recommendations/{id}", one("recommendations", "id")),
        auth("POST /v2/user/pets/{pet_id}/recommendations/{id}/complete", update("recommendations", "id") { rec, c ->
            rec.addProperty("status", "completed"); rec["tracker"]?.takeIf { it.isJsonObject }?.obj()?.let { completeTracker(it) }
            earn(c, "track_care_task")
        }),
        auth("POST /v2/user/pets/{pet_id}/recommendations/{id}/skip", update("recommendations", "id") { rec, c ->
            val same = if (c.body.b("should_skip_all")) rows("recommendations", c).filter { it.s("title") == rec.s("title") } else listOf(rec)
            same.forEach { r -> find("recommendations", r.s("id"))!!.addProperty("status", "skipped") }
        }),
        auth("POST /v2/user/pets/{pet_id}/recommendations/{id}/feedback") { c ->
            val rec = find("recommendations", c.p["id"]) ?: return@auth notFound()
            rec.addProperty("helpfulness", c.body.s("helpfulness"))
            ok(obj("id" to rec.s("id"), "helpfulness" to rec.s("helpfulness")))
        },
        auth("POST /v2/user/pets/{pet_id}/trackers") { c ->
            val rec = rows("recommendations", c).firstOrNull { it.s("id") == c.body.s("recommendation_id") && it["tracker"].isObj() }
                ?: return@auth notFound()
            completeTracker(find("recommendations", rec.s("id"))!!["tracker"].obj())
            earn(c, "track_care_task")
            ok(find("recommendations", rec.s("id"))!!["tracker"])
        },

        // consult summaries, clinics, records
        auth("GET /v2/user/pets/{pet_id}/consult_summaries", list("consult_summaries")),
        auth("GET /v2/user/pets/{pet_id}/consult_summaries/{soap_id}", one("consult_summaries", "soap_id")),
        auth("GET /v2/chat_threads/{conversation_id}/consult_summaries") { c ->
            ok(rows("consult_summaries", c).filter { it.s("sunshine_conversation_id") == c.p["conversation_id"] || it.s("chat_thread_id") == c.p["conversation_id"] })
        },
        auth("GET /v2/vet_profiles/{external_agent_id}") { c ->
            find("vet_profiles", c.p["external_agent_id"])?.let { ok(obj("url" to it.s("url"))) } ?: notFound()
        },
        auth("GET /v2/clinics/{id}", one("clinics", "id")),
        auth("POST /v2/clinics/search") { c ->
            val s = c.body.s("search").orEmpty()
            ok(rows("clinics", c).filter { r -> listOf("name", "city", "zip", "streetAddress").any { r.s(it).orEmpty().contains(s, true) } })
        },
        auth("POST /v2/user/pets/{pet_id}/pawprint_records_request") { c ->
            ok(add("records_requests", obj("pet_id" to c.pet!!.s("id"), "clinic_ids" to c.body["ids"], "status" to "requested", "created_at" to now())))
        },

        // trackers and journal
        auth("GET /v2/user/pets/{pet_id}/trackable_types", list("trackable_types")),
        auth("GET /v2/user/pets/{pet_id}/trackable_types/{trackable_type}") { c ->
            db["trackable_forms"].obj()[c.p["trackable_type"]]?.let { ok(it) } ?: notFound()
        },
        auth("POST /v2/user/pets/{pet_id}/trackable_events/{trackable_type}") { c -> trackEvent(c) },
        auth("GET /v2/user/pets/{pet_id}/trackable_events/search") { c ->
            val from = c.q("tracked_at_start")?.let(::instant); val to = c.q("tracked_at_end")?.let(::instant)
            ok(rows("trackable_events", c).filter { e -> instant(e.s("tracked_at")!!).let { (from == null || it >= from) && (to == null || it <= to) } }
                .sortedByDescending { it.s("tracked_at") })
        },
        auth("DELETE /v2/user/pets/{pet_id}/trackable_events/{tracker_type}/{entry_id}", delete("trackable_events", "entry_id")),
        auth("GET /v2/user/pets/{pet_id}/trackable_templates", list("trackable_templates")),
        auth("POST /v2/user/pets/{pet_id}/trackable_templates") { c ->
            val type = c.body.s("trackable_type")
            val t = rows("trackable_types", c).firstOrNull { it.s("type") == type }
            ok(add("trackable_templates", obj("pet_id" to c.pet!!.s("id"), "name" to c.body.s("name"), "type" to type,
                "trackable_id" to c.body.s("trackable_id"), "title" to (t?.s("title") ?: type), "icon_url" to t?.s("icon_url"))))
        },
        auth("DELETE /v2/user/pets/{pet_id}/trackable_templates/{quick_entry_id}", delete("trackable_templates", "quick_entry_id")),

        // reminders
        auth("GET /v2/user/pets/{pet_id}/reminder_types", list("reminder_types")),
        auth("GET /v2/user/pets/{pet_id}/reminders", list("reminders")),
        auth("GET /v2/user/pets/{pet_id}/reminders/{reminder_id}", one("reminders", "reminder_id")),
        auth("POST /v2/user/pets/{pet_id}/reminders") { c ->
            val type = rows("reminder_types", c).firstOrNull { it.s("value") == c.body.s("type") }
            val rec = c.body.s("recommendation_id")?.let { find("recommendations", it) }?.get("tracker")?.takeIf { it.isObj() }?.obj()
            val r = obj("pet_id" to c.pet!!.s("id"), "details" to "", "expires_at" to null, "paused" to false,
                "title" to (type?.s("title") ?: c.body.s("type")), "icon_urls" to type?.get("icon_urls"),
                "trackable_icon" to rec?.s("icon_url"), "trackable_title" to rec?.s("title"))
            merge(r, c.body)
            ok(render("reminders", add("reminders", r), c))
        },
        auth("PATCH /v2/user/pets/{pet_id}/reminders/{reminder_id}", update("reminders", "reminder_id")),
        auth("DELETE /v2/user/pets/{pet_id}/reminders/{reminder_id}", delete("reminders", "reminder_id")),

        // rewards
        auth("GET /v2/activity_categories", list("point_actions", "type")),
        auth("GET /v2/user/streaks/overview") { ok(db["streaks"]) },
        auth("GET /v2/rewards/redemptions", list("redemptions")),
        auth("GET /v2/rewards", list("rewards")),
        auth("GET /v2/rewards/summary") { c -> rewardSummary(c) },
        auth("POST /v2/rewards/{reward_id}/redemptions") { c -> redeem(c) },

        // chat ratings
        auth("GET /v2/chat_ratings") { c ->
            rows("chat_ratings", c).lastOrNull { it.s("score") == null }
                ?.let { ok(obj("conversation_id" to it.s("conversation_id"), "text" to it.s("text"))) } ?: notFound()
        },
        auth("GET /v2/chat_ratings/satisfaction_reasons") { ok(db["satisfaction_reasons"]) },
        auth("PATCH /v2/chat_ratings/{conversation_id}") { c -> ok(upsert("chat_ratings", "conversation_id", c)) },
        auth("PATCH /v2/user/zendesk_tickets/{conversation_id}") { c -> ok(upsert("zendesk_tickets", "conversation_id", c)) },
        auth("GET /v2/options/{type}") { c -> db["options"].obj()[c.p["type"]]?.let { ok(it) } ?: notFound() },
        auth("GET /v2/external_product_variants/{product_title}") { c ->
            ok(rows("product_variants", c).filter { it.s("handle") == c.p["product_title"] || it.s("external_product_id") == c.p["product_title"] || it.s("title").equals(c.p["product_title"], true) })
        },

        // academy and courses
        auth("GET /v2/academy_articles/{article_id}", one("academy_articles", "article_id")),
        auth("GET /v2/academy_articles") { c ->
            val url = c.q("url")
            list("academy_articles", "species", "pet_type=species", "category=categories") { _, a ->
                url == null || a.s("external_url") == url || url.trimEnd('/').endsWith("/" + a.s("slug"))
            }(c)
        },
        auth("GET /v2/academy_categories") { c ->
            ok(obj("dog" to categoriesFor("dog", c), "cat" to categoriesFor("cat", c)))
        },
        auth("GET /v2/academy/article_categories", list("article_categories", "species")),
        auth("GET /v2/academy/featured_content", list("featured_content", "species")),
        auth("GET /v2/academy/course_categories") { c ->
            ok(rows("courses", c).filter(filters(c, "species")).flatMap { it.strings("category_tags") }.distinct())
        },
        auth("GET /v2/academy/courses") { c -> ok(courses(c).filter(filters(c, "species", "categories=category_tags"))) },
        auth("GET /v2/user/pets/{pet_id}/academy_courses") { c -> ok(courses(c)) },
        auth("GET /v2/academy/courses/{course_id}") { c ->
            val course = find("courses", c.p["course_id"]) ?: return@auth notFound()
            ok(render("courses", course, c).also { r ->
                r.add("lessons", JsonArray().also { a -> course.objects("lessons").forEach { l ->
                    a.add(obj("id" to l["id"], "user_lesson_id" to l["id"], "position" to l["position"], "title" to l["title"], "completed_at" to l["completed_at"]))
                } })
            })
        },
        auth("GET /v2/academy/courses/{course_id}/lessons/{lesson_id}") { c -> lesson(c)?.let { ok(it) } ?: notFound() },
        auth("PATCH /v2/academy/courses/{course_id}/lessons/{lesson_id}") { c ->
            val course = find("courses", c.p["course_id"]) ?: return@auth notFound()
            val l = course.objects("lessons").firstOrNull { it.s("id") == c.p["lesson_id"] } ?: return@auth notFound()
            if (l.s("completed_at") == null) l.addProperty("completed_at", now())
            if (course.s("started_at") == null) course.addProperty("started_at", now())
            if (course.objects("lessons").all { it.s("completed_at") != null }) course.addProperty("completed_at", now())
            ok(lesson(c)!!)
        },
        auth("GET /v2/shopify/promotions", list("promotions")),
        auth("GET /v2/shopify/multipass") { c ->
            val token = sign("${c.user!!.s("email")}|${now()}")
            ok(obj("token" to token, "url" to db.s("shop_url") + "account/login/multipass/" + token))
        },
        // the shop's checkouts, made by the Storefront stand-in (com/shopify): kept open at their web URL, never paid
        open("POST /checkouts") { c ->
            val token = UUID.randomUUID().toString().replace("-", "")
            // web_url points back at this server, where GET /checkouts/{token} answers the stored
            // record as JSON; a Shopify checkout web URL opens a checkout page in the browser
            // instead.
            ok(add("checkouts", obj("token" to token, "line_items" to c.body["line_items"], "web_url" to "${baseUrl}checkouts/$token",
                "created_at" to now(), "completed_at" to null)))
        },
        open("GET /checkouts/{token}") { c -> arr("checkouts").map { it.obj() }.firstOrNull { it.s("token") == c.p["token"] }?.let { ok(it) } ?: notFound() },

        // pharmacy
        auth("GET /v3/products", list("medication_products", "query~title", "species", "product_types=product_type", "for_async_rx", "categories")),
        auth("GET /v2/rx_medication_categories", list("rx_medication_categories")),
        auth("GET /v2/medications/suggestions", list("medications", "query~medication_name")),
        auth("GET /v2/us_state_prescription_availability") { ok(db["prescribing_states"]) },
        auth("GET /v2/prescription_upsells") { ok(obj("faq_section" to db["prescription_upsells"])) },
        auth("GET /v2/user/pets/{pet_id}/pet_prescriptions", list("pet_prescriptions")),
        auth("GET /v2/user/pets/{pet_id}/pet_prescriptions/{prescription_id}", one("pet_prescriptions", "prescription_id")),
        auth("GET /v2/user/pets/{pet_id}/recent_rx_orders", list("rx_orders")),
        auth("GET /v2/user/pet_prescription_requests", list("prescription_requests")),
        auth("GET /v2/user/pets/{pet_id}/pet_prescription_requests/{id}", one("prescription_requests", "id")),
        auth("POST /v2/user/pets/{pet_id}/pet_prescription_requests") { c ->
            ok(add("prescription_requests", (c.body.getAsJsonObject("prescription_request") ?: JsonObject()).deepCopy().also { r ->
                listOf("pet_id" to c.pet!!.s("id"), "pet_name" to c.pet!!.s("name"), "status" to "waiting_for_approval",
                    "group_name" to "waiting_for_approval", "updated_at" to now()).forEach { (k, v) -> r.addProperty(k, v) }
                r.add("attachments", JsonArray())
            }))
        },
        auth("PATCH /v2/user/pets/{pet_id}/pet_prescription_requests/{id}") { c ->
            rows("prescription_requests", c).firstOrNull { it.s("id") == c.p["id"] }?.let {
                val item = find("prescription_requests", c.p["id"])!!
                merge(item, c.body.getAsJsonObject("prescription_request") ?: JsonObject()); item.addProperty("updated_at", now())
                ok(item)
            } ?: notFound()
        },
        auth("PATCH /v2/user/pets/{pet_id}/pet_prescription_requests/{id}/upload_attachments") { c ->
            val req = find("prescription_requests", c.p["id"]) ?: add("prescription_requests", obj("id" to c.p["id"], "pet_id" to c.pet!!.s("id"), "attachments" to JsonArray()))
            saveUploads(c).forEach { req.getAsJsonArray("attachments").add(it) }
            ok(req)
        },
        auth("POST /v2/user/pets/{pet_id}/pet_prescription_uploads") { c ->
            ok(add("prescription_uploads", obj("pet_id" to c.pet!!.s("id"), "status" to "received", "created_at" to now(),
                "files" to JsonArray().also { a -> saveUploads(c).forEach(a::add) })))
        },

        // account: addresses, orders, purchases
        auth("GET /v2/user/addresses", list("addresses")),
        auth("POST /v2/user/addresses") { c ->
            ok(add("addresses", obj("user_id" to c.uid, "created_at" to now(), "street_2" to "").also { merge(it, c.body) }))
        },
        auth("PATCH /v2/user/addresses/{address_id}", update("addresses", "address_id")),
        auth("GET /v2/orders") { c -> ok(obj("orders" to JsonArray().also { a -> rows("orders", c).filter(filters(c, "status")).forEach(a::add) })) },
        auth("POST /v2/external_purchases") { c -> purchase("external_purchases", c) },

        // legacy client (retrofit/ApiClient.kt): member routes, analytics, marketplace
        open("GET /member/query/route") { c -> memberRoute(c) },
        auth("GET /order_history") { c -> ok(legacyOrderHistory(c)) },
        open("GET /event/app/track") { c ->
            add("analytics_events", JsonObject().also { e -> c.q.forEach { (k, v) -> e.addProperty(k, v.firstOrNull()) }; e.addProperty("created_at", now()) })
            ok(obj("ok" to "true"))
        },
        auth("GET /marketplace/products/list") { c -> ok(obj("products" to JsonArray().also { a -> rows("wellness_products", c).forEach(a::add) })) },
        auth("GET /marketplace/orders/create") { c ->
            val product = find("wellness_products", c.q("product_id")) ?: return@auth notFound()
            add("marketplace_orders", obj("user_id" to c.uid, "product_id" to product["id"], "title" to product["title"],
                "price" to product["price"], "status" to "created", "created_at" to now()))
            ok(obj("ok" to "true"))
        },
        auth("GET /marketplace/orders/history") { c -> ok(obj("orders" to JsonArray().also { a -> rows("marketplace_orders", c).forEach(a::add) })) },
        open("GET /uploads/{name}") { c -> files[c.p["name"]]?.let { Reply(200, JsonNull.INSTANCE, file = it) } ?: notFound() },
    )

    private fun open(spec: String, h: (Call) -> Reply) = spec.split(" ").let { Route(it[0], it[1], false, h) }
    private fun auth(spec: String, h: (Call) -> Reply) = spec.split(" ").let { Route(it[0], it[1], true, h) }

    // ---- generic collection handlers ----

    /** Lists [coll] as the caller may see it, filtered by query parameters (see [filters]), paged by "page", cut by "limit"/"items". */
    private fun list(coll: String, vararg filterSpecs: String, extra: (Call, JsonObject) -> Boolean = { _, _ -> true }): (Call) -> Reply = { c ->
        var all = rows(coll, c).filter(filters(c, *filterSpecs)).filter { extra(c, it) }
        (c.q("limit") ?: c.q("items"))?.toIntOrNull()?.let { all = all.take(it) }
        val page = c.q("page")?.toIntOrNull()
        if (page == null) ok(all) else {
            val size = db.s("page_size")?.toInt() ?: 10
            val pages = maxOf(1, (all.size + size - 1) / size)
            Reply(200, JsonArray().also { a -> all.drop((page - 1) * size).take(size).forEach(a::add) }, mapOf(
                "current-page" to "$page", "page-items" to "$size", "total-pages" to "$pages", "total-count" to "${all.size}"))
        }
    }

    private fun one(coll: String, idParam: String): (Call) -> Reply = { c ->
        rows(coll, c).firstOrNull { it.s("id") == c.p[idParam] }?.let { ok(it) } ?: notFound()
    }

    /** Merges the request body into the item (and runs [also]); answers the item as a later GET shows it. */
    private fun update(coll: String, idParam: String, also: (JsonObject, Call) -> Unit = { _, _ -> }): (Call) -> Reply = { c ->
        if (rows(coll, c).none { it.s("id") == c.p[idParam] }) notFound() else {
            val item = find(coll, c.p[idParam])!!
            merge(item, c.body); also(item, c)
            ok(render(coll, find(coll, c.p[idParam])!!, c))
        }
    }

    private fun delete(coll: String, idParam: String, field: String = "id"): (Call) -> Reply = { c ->
        val item = rows(coll, c).firstOrNull { it.s(field) == c.p[idParam] }
        if (item == null) notFound() else {
            arr(coll).removeAll { it.obj().s(field) == c.p[idParam] && it.obj().s("pet_id") == item.s("pet_id") }
            ok(item)
        }
    }

    private fun upsert(coll: String, key: String, c: Call): JsonObject {
        val item = arr(coll).map { it.obj() }.firstOrNull { it.s(key) == c.p[key] && it.s("user_id") == c.uid }
            ?: add(coll, obj(key to c.p[key], "user_id" to c.uid, "created_at" to now()))
        merge(item, c.body); item.addProperty("updated_at", now())
        return item
    }

    /**
     * Query filters: "key" (field of the same name), "key=field" (equal, or contained when the field is a list),
     * "key~field" (text contains). Several values (repeated key or comma-separated) match any. Items without the
     * field are kept.
     */
    private fun filters(c: Call, vararg specs: String): (JsonObject) -> Boolean = { item ->
        specs.all { spec ->
            val contains = "~" in spec
            val (key, field) = spec.split('=', '~').let { it[0] to (it.getOrNull(1) ?: it[0]) }
            val wanted = (c.qs(key) + c.qs("$key[]")).filter { it != "all" && it != "any" }
            val el = item[field]
            wanted.isEmpty() || el == null || el.isJsonNull || (if (el.isJsonArray) el.asJsonArray.map { it.asString } else listOf(el.asString))
                .any { v -> wanted.any { w -> if (contains) v.contains(w, true) else v.equals(w, true) } }
        }
    }

    /** Rendered items of [coll] that the caller may see: own items (user_id), items of the path's pet (pet_id), species. */
    private fun rows(coll: String, c: Call): List<JsonObject> = arr(coll).map { it.obj() }.filter { item ->
        val owner = item.s("user_id"); val pet = item.s("pet_id")
        (owner == null || owner == c.user?.s("id")) &&
            (pet == null || (if (c.pet != null) pet == c.pet!!.s("id") else find("pets", pet)?.s("user_id") == c.user?.s("id"))) &&
            (c.pet == null || !item.has("species") || coll == "pets" || item.strings("species").contains(c.pet!!.s("species")))
    }.map { render(coll, it, c) }

    // ---- rendering: computed fields that the app's network classes read ----

    private fun render(coll: String, stored: JsonObject, c: Call): JsonObject {
        val o = stored.deepCopy()
        when (coll) {
            "pets" -> {
                val birth = o.s("birthdate")?.take(10)?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
                val years = birth?.let { ChronoUnit.YEARS.between(it, LocalDate.now(ZoneOffset.UTC)) }
                val dog = o.s("species") == "dog"
                o.addProperty("age_group", when {
                    years == null || years < 2 -> if (dog) "puppy" else "kitten"
                    years > (if (dog) 8 else 11) -> "senior"
                    else -> "adult"
                })
                val breed = (db["breeds"].obj().getAsJsonArray(if (dog) "dogs" else "cats")).map { it.obj() }.firstOrNull { it.s("name").equals(o.s("breed"), true) }
                if (o.s("breed_group") == null) o.addProperty("breed_group", breed?.s("breed_group"))
                if (o.s("adult_size") == null) o.addProperty("adult_size", breed?.s("adult_size"))
                if (o.s("size_category") == null) o.addProperty("size_category", o.s("adult_size"))
                o.add("createdAt", o["created_at"])
            }
            "action_items" -> {
                o.add("object_type", find("pets", o.s("pet_id"))?.let { render("pets", it, c) } ?: JsonNull.INSTANCE)
                o.add("objectType", o["object_type"]); o.add("objectId", o["object_id"]); o.add("subType", o["sub_type"])
            }
            "recommendations" -> {
                val due = o.s("due_on")?.take(10)?.let { LocalDate.parse(it) }
                val today = LocalDate.now(ZoneOffset.UTC)
                o.addProperty("due_on_name", when {
                    due == null || !due.isAfter(today) -> "today"
                    due == today.plusDays(1) -> "tomorrow"
                    else -> "upcoming"
                })
            }
            "consult_summaries" -> {
                o.add("pet", find("pets", o.s("pet_id"))?.let { render("pets", it, c) })
                if (c.q("view") == "extended" || c.p.containsKey("soap_id"))
                    o.add("recommendations", JsonArray().also { a ->
                        arr("recommendations").map { it.obj() }.filter { it.s("source_type") == "consult" && it.s("source_id") == o.s("id") }
                            .forEach { a.add(render("recommendations", it, c)) }
                    })
            }
            "reminders" -> find("pets", o.s("pet_id"))?.let { p ->
                o.add("pet", obj("id" to p["id"], "name" to p["name"], "species" to p["species"], "profile_picture_url" to p["profile_picture_url"]))
            }
            "pet_prescriptions" -> o.s("consult_summary_id")?.let { id -> find("consult_summaries", id) }?.let { o.add("consult_summary", render("consult_summaries", it, c)) }
            "rx_orders" -> o.add("pet_prescription", find("pet_prescriptions", o.s("prescription_id"))?.let { render("pet_prescriptions", it, c) })
            "courses" -> {
                val lessons = o.objects("lessons")
                val done = lessons.count { it.s("completed_at") != null }
                o.addProperty("user_course_id", o["id"].asInt)
                o.addProperty("percent_complete", if (lessons.isEmpty()) 0 else done * 100 / lessons.size)
                o.add("lessons", obj("count" to lessons.size, "article_count" to lessons.count { it.s("content_type") == "text" },
                    "video_count" to lessons.count { it.s("content_type") == "video" }))
            }
        }
        return o
    }

    private fun renderUser(u: JsonObject): JsonObject = u.deepCopy().also { o ->
        val billing = arr("addresses").map { it.obj() }.firstOrNull { it.s("user_id") == u.s("id") && it.s("type") == "billing" }
        o.add("billing_address", billing?.let { b -> b.deepCopy().also { it.add("street2", b["street_2"]) } })
        o.addProperty("fuzzy_access_token", jwt(u, "app"))
        o.remove("feature_flags")
    }

    private fun courses(c: Call) = rows("courses", c).filter { course ->
        when (c.q("filters")) {
            "completed" -> course.s("completed_at") != null
            "in_progress" -> course.s("started_at") != null && course.s("completed_at") == null
            "not_started" -> course.s("started_at") == null
            else -> true
        }
    }

    private fun lesson(c: Call): JsonObject? {
        val course = rows("courses", c).firstOrNull { it.s("id") == c.p["course_id"] } ?: return null
        return find("courses", course.s("id"))!!.objects("lessons").firstOrNull { it.s("id") == c.p["lesson_id"] }
            ?.deepCopy()?.also { it.add("user_course_id", course["user_course_id"]) }
    }

    private fun categoriesFor(species: String, c: Call) =
        JsonArray().also { a -> rows("article_categories", c).filter { it.strings("species").contains(species) }.forEach { a.add(it["name"]) } }

    // ---- sign-in, users, purchases ----

    private fun users() = arr("users").map { it.obj() }
    private fun digits(phone: String?) = phone.orEmpty().filter { it.isDigit() }.takeLast(10)
    private fun userByPhone(phone: String?) = digits(phone).takeIf { it.isNotEmpty() }?.let { d -> users().firstOrNull { digits(it.s("phone_number")) == d } }

    private fun sendCode(c: Call): Reply {
        val phone = digits(c.body.s("phone_number"))
        userByPhone(phone) ?: return err(404, "no account with this phone number")
        val code = (1..4).map { Random.nextInt(10) }.joinToString("")
        pendingCodes[phone] = code; lastCodes[phone] = code
        println("[backend stand-in] one-time code for ${c.body.s("phone_number")}: $code")
        return ok(obj("phone_number" to c.body.s("phone_number"), "code_sent" to true))
    }

    private fun verifyCode(c: Call): Reply {
        val phone = digits(c.body.s("phone_number"))
        val user = userByPhone(phone)
        if (user == null || pendingCodes[phone] == null || pendingCodes[phone] != c.body.s("login_code")) return err(401, "invalid phone number or code")
        pendingCodes.remove(phone)
        if (user.s("api_token") == null) {
            user.addProperty("api_token", UUID.randomUUID().toString().replace("-", ""))
            user.addProperty("session_uuid", user.s("api_token"))
        }
        db["tokens"].obj().addProperty(user.s("api_token"), user.s("id"))
        return ok(renderUser(user))
    }

    private fun createUser(c: Call): Reply {
        if (userByPhone(c.body.s("phone_number")) != null || users().any { it.s("email").equals(c.body.s("email"), true) })
            return err(422, "a user with this email or phone number exists")
        val u = obj("created_at" to now(), "api_token" to null, "membership_active" to false, "plan" to null, "membership" to null,
            "chat_labels" to JsonArray(), "feature_flags" to JsonObject())
        merge(u, c.body)
        add("users", u)
        u.addProperty("referral_code", (u.s("first_name").orEmpty().uppercase().filter { it.isLetter() }.take(6)) + u.s("id"))
        return ok(renderUser(u))
    }

    private fun patchUser(c: Call): Reply {
        val u = c.user!!
        merge(u, c.body)
        c.q("partner_customer_id")?.let { u.addProperty("partner_customer_id", it) }
        // No purchase is ever verified here, so this never makes a membership: it only re-activates one the user has.
        if (c.q("temporary_active_membership") == "true" && u["membership"].isObj()) u.addProperty("membership_active", true)
        return ok(renderUser(u))
    }

    /** A purchase or subscription reported by the app; nothing can verify it here, so it is recorded as unverified. */
    private fun purchase(coll: String, c: Call): Reply {
        val trial = c.body.s("free_trial") == "true"
        return ok(add(coll, obj("user_id" to c.user?.s("id"), "created_at" to now(), "platform" to "android", "status" to "unverified",
            "subscription_id" to null, "free_trial_end" to if (trial) now(7) else null).also { merge(it, c.body) }))
    }

    private fun memberRoute(c: Call): Reply {
        val u = c.user ?: c.q("session_uuid")?.let { s -> users().firstOrNull { it.s("session_uuid") == s || it.s("api_token") == s } }
            ?: return err(401, "unauthorized")
        listOf("first_name", "last_name", "email").forEach { k -> c.q("data[$k]")?.let { u.addProperty(k, it) } }
        if (c.q("data[street]") != null) {
            val a = arr("addresses").map { it.obj() }.firstOrNull { it.s("user_id") == u.s("id") && it.s("type") == "home" }
                ?: add("addresses", obj("user_id" to u.s("id"), "type" to "home", "created_at" to now()))
            mapOf("street" to "street", "street2" to "street_2", "city" to "city", "state" to "state", "zip" to "zip_code")
                .forEach { (k, f) -> a.addProperty(f, c.q("data[$k]").orEmpty()) }
        }
        return ok(obj("session_uuid" to u.s("session_uuid"), "account_id" to u.s("id"), "user_id" to u.s("id"), "api_token" to u.s("api_token"),
            "first_name" to u.s("first_name"), "last_name" to u.s("last_name"), "email" to u.s("email"), "flow" to c.q("flow"),
            "plan" to u.s("plan"), "referral_code" to u.s("referral_code"), "membership" to if (u.b("membership_active")) "active" else "inactive"))
    }

    private fun legacyOrderHistory(c: Call) = obj("legacy_banner_text" to db.s("legacy_banner_text"), "orders" to JsonArray().also { a ->
        rows("orders", c).forEach { o ->
            a.add(obj("pet_id" to o["order_number"], "order_detail_link" to db.s("shop_url") + "account/orders/" + o.s("order_number"),
                "order_status" to if (o.s("cancelled_at") != null) "cancelled" else "open",
                "delivery_status" to (o.objects("fulfillments").firstOrNull()?.s("shipment_status") ?: "pending"),
                "products" to JsonArray().also { p -> o.objects("line_items").forEach { li -> p.add(obj("image" to li["image_url"], "recurring" to li["subscription"])) } }))
        }
    })

    // ---- pets, journal, rewards, video queue ----

    private fun createPet(c: Call): Reply {
        val pet = obj("user_id" to c.uid, "created_at" to now(), "profile_picture_url" to null, "microchip_number" to null)
        merge(pet, c.body)
        pet.addProperty("id", UUID.randomUUID().toString())
        arr("pets").add(pet)
        earn(c, "add_pet")
        return ok(render("pets", pet, c))
    }

    private fun patchPet(c: Call): Reply {
        val pet = find("pets", c.pet!!.s("id"))!!
        merge(pet, c.body)
        saveUploads(c).firstOrNull()?.let { pet.addProperty("profile_picture_url", it) }
        return ok(render("pets", pet, c))
    }

    private fun saveUploads(c: Call) = c.uploads.map { up ->
        val name = "${UUID.randomUUID().toString().take(8)}-${up.name.replace(Regex("[^\\w.-]"), "_")}"
        files[name] = up
        "${baseUrl}uploads/$name"
    }

    /** A seed document's url ("uploads/<file>") becomes a file of this server: a one-page PDF showing the document's name. */
    private fun serveDocument(d: JsonObject) {
        val name = d.s("url")!!.substringAfterLast('/')
        files[name] = Upload(name, "application/pdf", pdf(d.s("name")!!))
        d.addProperty("url", "${baseUrl}uploads/$name")
    }

    private fun pdf(title: String): ByteArray {
        val text = "BT /F1 18 Tf 72 720 Td (${title.replace(Regex("[()\\\\]")) { "\\" + it.value }}) Tj ET"
        val objects = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length ${text.length} >>\nstream\n$text\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
        val out = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, o -> out.length.also { out.append("${i + 1} 0 obj\n$o\nendobj\n") } }
        val xref = out.length
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toString().toByteArray(Charsets.ISO_8859_1)
    }

    private fun trackEvent(c: Call): Reply {
        val type = c.p["trackable_type"]!!
        val t = rows("trackable_types", c).firstOrNull { it.s("type") == type } ?: return notFound()
        val template = c.q("trackable_template_id")?.let { id -> rows("trackable_templates", c).firstOrNull { it.s("id") == id } ?: return notFound() }
        val fields = c.body.entrySet().filter { it.key.startsWith("event[") }.associate { it.key.removePrefix("event[").removeSuffix("[]").trimEnd(']') to it.value }
        val description = template?.s("name") ?: fields.filterKeys { it != "tracked_at" }.entries.joinToString(", ") { (k, v) ->
            "${k.replace('_', ' ')}: ${if (v.isJsonArray) v.asJsonArray.joinToString(", ") { it.asString } else v.asString}"
        }.ifEmpty { t.s("title")!! }
        val e = add("trackable_events", obj("pet_id" to c.pet!!.s("id"), "type" to type, "description" to description, "icon_url" to t.s("icon_url"),
            "tracked_at" to (fields["tracked_at"]?.asString?.let { runCatching { fmt(instant(it)) }.getOrNull() } ?: now()),
            "images" to JsonArray().also { a -> saveUploads(c).forEach(a::add) },
            "trackable_template_id" to template?.s("id"), "trackable_template_name" to template?.s("name"), "fields" to gson.toJsonTree(fields)))
        earn(c, "track_care_task")
        return ok(obj("id" to e.s("id")))
    }

    private fun recommendations(c: Call): Reply {
        val start = c.q("due_on_start")?.take(10); val end = c.q("due_on_end")?.take(10)
        var all = rows("recommendations", c).filter(filters(c, "status[]=status", "category[]=category", "type[]=type",
            "trackable_category[]=trackable_category", "consult_id=source_id"))
            .filter { r -> val d = r.s("due_on")!!.take(10); (start == null || d >= start) && (end == null || d <= end) }
        c.qs("order_by[]").firstOrNull()?.let { o ->
            val field = o.removePrefix("-").substringBefore(" ")
            all = all.sortedBy { it.s(field) }.let { if (o.startsWith("-") || o.endsWith(" desc", true)) it.reversed() else it }
        }
        c.q("items")?.toIntOrNull()?.let { all = all.take(it) }
        return ok(all)
    }

    /** Marks a tracker complete, with the text the app shows beside that status. */
    private fun completeTracker(t: JsonObject) {
        t.addProperty("status", "complete")
        t.addProperty("status_text", "Completed")
    }

    /** Credits the signed-in user with the points of the point action named [action]. */
    private fun earn(c: Call, action: String) = arr("point_actions").map { it.obj() }.firstOrNull { it.s("name") == action }?.let { a ->
        val u = c.user!!
        u.addProperty("reward_points", (u.s("reward_points")?.toInt() ?: 0) + a["points"].asInt)
        u.addProperty("total_points", (u.s("total_points")?.toInt() ?: 0) + a["points"].asInt)
    }

    private fun rewardSummary(c: Call): Reply {
        val u = c.user!!
        val points = u.s("reward_points")?.toInt() ?: 0
        val active = rows("rewards", c).filter { it.s("status") == "active" }
        val next = active.map { it.s("cost_in_points")!!.toInt() }.filter { it > points }.minOrNull() ?: active.map { it.s("cost_in_points")!!.toInt() }.maxOrNull() ?: 0
        val petIds = rows("pets", c).map { it.s("id") }
        val today = LocalDate.now(ZoneOffset.UTC).toString()
        val due = arr("recommendations").map { it.obj() }.count { it.s("pet_id") in petIds && it.s("status") == "active" && it.s("due_on")!!.take(10) <= today }
        val available = active.count { it.s("cost_in_points")!!.toInt() <= points }
        return ok(obj("summary_text" to "You have $points points and $available reward${if (available == 1) "" else "s"} to claim",
            "total_points" to (u.s("total_points")?.toInt() ?: points), "current_points" to points, "points_threshold" to next,
            "tasks_due" to due, "rewards_available" to available, "current_streak" to (db["streaks"].obj().s("current")?.toInt() ?: 0),
            "points_per_streak" to (db.s("points_per_streak")?.toInt() ?: 0)))
    }

    private fun redeem(c: Call): Reply {
        val reward = rows("rewards", c).firstOrNull { it.s("id") == c.p["reward_id"] } ?: return notFound()
        val points = c.user!!.s("reward_points")?.toInt() ?: 0
        val cost = reward.s("cost_in_points")!!.toInt()
        if (reward.s("status") != "active" || points < cost) return err(422, "reward not available")
        c.user!!.addProperty("reward_points", points - cost)
        val code = (1..8).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"[Random.nextInt(32)] }.joinToString("")
        return ok(add("redemptions", obj("user_id" to c.uid, "reward_id" to reward["id"], "title" to reward["title"],
            "redemption_code" to code, "redeemed_at" to now(), "expiration_date" to now(90))))
    }

    private fun videoQueue(c: Call): JsonObject {
        val q = db["video_chat_queue"].obj()
        val queued = q.getAsJsonArray("queued_user_ids").map { it.asString }
        val ahead = q["ahead"].asInt
        val length = ahead + queued.size
        return obj("current_queue_position" to if (c.uid in queued) ahead + queued.indexOf(c.uid) + 1 else 0,
            "current_wait_list_length" to length, "capacity_reached" to (length >= q["capacity"].asInt))
    }

    // ---- JSON and state helpers ----

    private fun arr(name: String): JsonArray = db.getAsJsonArray(name) ?: JsonArray().also { db.add(name, it) }
    private fun find(coll: String, id: String?): JsonObject? = arr(coll).map { it.obj() }.firstOrNull { it.s("id") == id }
    private fun nextId(coll: String) = (arr(coll).mapNotNull { it.obj().s("id")?.toLongOrNull() }.maxOrNull() ?: 0) + 1

    /** Adds [item] to [coll] with a new id, in the form (number or text) that the collection's ids already have. */
    private fun add(coll: String, item: JsonObject): JsonObject {
        if (item.s("id") == null) {
            val textIds = arr(coll).firstOrNull()?.obj()?.get("id")?.let { it.isJsonPrimitive && it.asJsonPrimitive.isString } ?: false
            if (textIds) item.addProperty("id", nextId(coll).toString()) else item.addProperty("id", nextId(coll))
        }
        arr(coll).add(item)
        return item
    }

    private fun merge(into: JsonObject, from: JsonObject) = from.entrySet().forEach { (k, v) ->
        if (k != "id" && k != "api_token" && k != "user_id" && !v.isJsonNull) into.add(k, v)
    }

    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().also { o ->
        pairs.forEach { (k, v) -> o.add(k, if (v is JsonElement) v else gson.toJsonTree(v)) }
    }

    private fun ok(body: Any?) = Reply(200, when (body) {
        is JsonElement -> body
        is List<*> -> JsonArray().also { a -> body.forEach { a.add(it as? JsonElement ?: gson.toJsonTree(it)) } }
        else -> gson.toJsonTree(body)
    })
    private fun err(status: Int, message: String) = Reply(status, obj("error" to message))
    private fun notFound() = err(404, "not found")

    private fun now(plusDays: Long = 0) = fmt(Instant.now().plus(plusDays, ChronoUnit.DAYS))
    private fun fmt(i: Instant) = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC).format(i)

    /** Reads the app's timestamps: "yyyy-MM-dd'T'HH:mm:ss'Z'", ISO offsets, "yyyy-MM-dd HH:mm:ss Z", or a plain date. */
    private fun instant(s: String): Instant = runCatching { OffsetDateTime.parse(s).toInstant() }
        .recoverCatching { OffsetDateTime.parse(s, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss Z")).toInstant() }
        .getOrElse { LocalDate.parse(s.take(10)).atStartOfDay().toInstant(ZoneOffset.UTC) }

    private fun sign(data: String): String = Mac.getInstance("HmacSHA256").let { mac ->
        mac.init(SecretKeySpec(db.s("jwt_secret")!!.toByteArray(), "HmacSHA256"))
        Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(data.toByteArray()))
    }

    /** An HS256 JWT for the user, valid for a day. */
    private fun jwt(u: JsonObject, audience: String): String {
        // For the sunshine audience the token has no kid header and no scope claim, both of which
        // Sunshine Conversations requires of a user JWT; Smooch.login in this stub never reads its
        // jwt argument.
        val b64 = { s: String -> Base64.getUrlEncoder().withoutPadding().encodeToString(s.toByteArray()) }
        val iat = Instant.now().epochSecond
        val body = b64("""{"alg":"HS256","typ":"JWT"}""") + "." +
            b64(gson.toJson(obj("sub" to u.s("id"), "aud" to audience, "email" to u.s("email"), "iat" to iat, "exp" to iat + 86400)))
        return body + "." + sign(body)
    }

    // ---- HTTP ----

    private fun serve(ex: HttpExchange) {
        val reply = try {
            synchronized(db) { dispatch(ex) }
        } catch (e: Exception) {
            e.printStackTrace(); err(500, e.toString())
        }
        val bytes = reply.file?.bytes ?: gson.toJson(reply.body).toByteArray()
        val type = reply.file?.type ?: "application/json; charset=utf-8"
        reply.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        ex.responseHeaders.add("Content-Type", type)
        println("[backend stand-in] ${ex.requestMethod} ${ex.requestURI} -> ${reply.status}")
        ex.sendResponseHeaders(reply.status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun dispatch(ex: HttpExchange): Reply {
        val path = ex.requestURI.rawPath.trim('/')
        val (route, match) = routes.asSequence().filter { it.method == ex.requestMethod }
            .mapNotNull { r -> r.regex.matchEntire(path)?.let { r to it } }.firstOrNull() ?: return notFound()
        val params = route.names.zip(match.groupValues.drop(1).map { URLDecoder.decode(it, "UTF-8") }).toMap()
        val query = (ex.requestURI.rawQuery ?: "").split("&").filter { it.isNotEmpty() }.map { kv ->
            kv.split("=", limit = 2).map { URLDecoder.decode(it, "UTF-8") }.let { it[0] to it.getOrElse(1) { "" } }
        }.groupBy({ it.first }, { it.second })
        val raw = ex.requestBody.readBytes()
        val contentType = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        val uploads = ArrayList<Upload>()
        val body = when {
            contentType.startsWith("multipart/") -> multipart(raw, contentType.substringAfter("boundary=").trim('"'), uploads)
            raw.isEmpty() -> JsonObject()
            else -> JsonParser.parseString(String(raw)).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
        }
        val user = bearer(ex.requestHeaders.getFirst("Authorization"))
        if (route.auth && user == null) return err(401, "unauthorized")
        val call = Call(params, query, body, uploads, user)
        val petId = params["pet_id"] ?: query["pet_id"]?.firstOrNull()
        if (petId != null && user != null) {
            call.pet = find("pets", petId)?.takeIf { it.s("user_id") == user.s("id") } ?: return notFound()
        }
        return route.handle(call)
    }

    /** The user whose issued token the header carries: "Bearer <token>, user_id=<id>" or "Token <token>, user_id=<id>". */
    private fun bearer(header: String?): JsonObject? {
        val m = Regex("""^(?:Bearer|Token) ([^,\s]+)\s*,\s*user_id=(\S*)$""").find(header?.trim() ?: return null) ?: return null
        val uid = db["tokens"].obj().s(m.groupValues[1]) ?: return null
        return if (uid == m.groupValues[2]) users().firstOrNull { it.s("id") == uid } else null
    }

    /** Text parts go into the returned object (repeated "x[]" names collect into an array); file parts into [uploads]. */
    private fun multipart(raw: ByteArray, boundary: String, uploads: MutableList<Upload>): JsonObject {
        val out = JsonObject()
        val text = String(raw, Charsets.ISO_8859_1)
        text.split("--$boundary").drop(1).filter { !it.startsWith("--") }.forEach { part ->
            val head = part.substringBefore("\r\n\r\n"); val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val name = Regex("""\bname="([^"]*)"""").find(head)?.groupValues?.get(1) ?: return@forEach
            val file = Regex("""filename="([^"]*)"""").find(head)?.groupValues?.get(1)
            if (file != null) uploads.add(Upload(file, Regex("(?i)content-type:\\s*(\\S+)").find(head)?.groupValues?.get(1) ?: "application/octet-stream",
                content.toByteArray(Charsets.ISO_8859_1)))
            else {
                val value = JsonPrimitive(String(content.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8))
                if (name.endsWith("[]")) (out.getAsJsonArray(name) ?: JsonArray().also { out.add(name, it) }).add(value) else out.add(name, value)
            }
        }
        return out
    }

    companion object {
        /** Starts the stand-in on 127.0.0.1:[port] (0 = a free port), with state seeded from seed.json. */
        @JvmStatic
        fun start(port: Int): BackendStandIn {
            val seed = BackendStandIn::class.java.getResourceAsStream("/standin/backend/seed.json")!!.reader().readText()
            val stand = BackendStandIn(JsonParser.parseString(resolveDates(seed)).asJsonObject)
            stand.db.add("tokens", JsonObject().also { t -> stand.users().forEach { u -> u.s("api_token")?.let { t.addProperty(it, u.s("id")) } } })
            stand.server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
                executor = Executors.newCachedThreadPool { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }
                createContext("/") { stand.serve(it) }
                start()
            }
            stand.arr("documents").forEach { stand.serveDocument(it.obj()) }
            return stand
        }

        /** Seed dates relative to the start: {{today+N}} (yyyy-MM-dd), {{date+N}} (MM/dd/yyyy) and {{now+N}} (timestamp), N in days. */
        private fun resolveDates(text: String) = Regex("""\{\{(today|date|now)([+-]\d+)?}}""").replace(text) { m ->
            val days = m.groupValues[2].ifEmpty { "0" }.toLong()
            if (m.groupValues[1] == "today") LocalDate.now(ZoneOffset.UTC).plusDays(days).toString()
            else if (m.groupValues[1] == "date") DateTimeFormatter.ofPattern("MM/dd/yyyy").format(LocalDate.now(ZoneOffset.UTC).plusDays(days))
            else DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC).format(Instant.now().plus(days, ChronoUnit.DAYS))
        }

        /** Starts the stand-in on the port given as first argument (default 8080) and prints its base URL. */
        @JvmStatic
        fun main(args: Array<String>) {
            val stand = start(args.firstOrNull()?.toInt() ?: 8080)
            println("Backend stand-in listening on ${stand.baseUrl}")
        }

        private fun JsonElement?.isObj() = this != null && isJsonObject
        private fun JsonElement.obj(): JsonObject = asJsonObject
        private fun JsonObject.s(k: String): String? = get(k)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
        private fun JsonObject.b(k: String) = s(k) == "true"
        private fun JsonObject.strings(k: String) = get(k)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString } ?: listOfNotNull(s(k))
        private fun JsonObject.objects(k: String) = get(k)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject } ?: emptyList()
    }
}
