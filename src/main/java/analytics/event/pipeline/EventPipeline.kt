/*
 * Queues analytics events on two background looper threads: one adds app and device fields to each
 * event's JSON parameters and stores the event as a row in the events table, the other uploads
 * stored rows and deletes them once the server accepts them. The save handler passes work on by
 * posting a trigger message to the send handler after every insert. The object's initializer also
 * posts one trigger, so rows left from earlier runs are retried. The send side reads up to 100
 * rows at a time, oldest first, groups them by endpoint and auth value, and posts each group as
 * one gzip-compressed JSON array. Rows stay in the table when their upload fails, so the table is
 * the pending queue that both threads work on.
 */
package analytics.event.pipeline

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Log
import androidx.core.content.contentValuesOf
import app.cache.event.FlerkenEvent
import app.cache.store.EventNameFallback
import app.cache.store.EventStore
import app.network.http.HttpPoster
import app.tracking.holder.AppContextHolder
import app.tracking.holder.InstallationIdHolder
import app.tracking.holder.LogTags
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Locale
import java.util.zip.GZIPOutputStream
import kotlin.math.roundToInt

internal object EventPipeline {

    private const val SAVE_EVENT_MESSAGE = 1
    private const val TRIGGER_MESSAGE = 1
    /**
     * Upper bound on rows read per query, passed as the limit; 250 pending rows go out in batches
     * of 100, 100 and 50, as long as each batch succeeds.
     */
    private const val TRIGGER_EVENT_COUNT = 100

    /**
     * Built lazily by SaveHandlerFactory, which passes in sendHandler so that every saved event
     * triggers sending on the shared send thread.
     */
    val saveHandler: SaveEventHandler by lazy(SaveHandlerFactory)
    /**
     * Built lazily by SendHandlerFactory; the init block below reads it, so the send thread starts
     * as soon as this object is initialised.
     */
    val sendHandler: SendToServerHandler by lazy(SendHandlerFactory)

    init {
        // Flush events left over from earlier runs
        val message = Message.obtain().apply {
            // Asynchronous messages are not held back by synchronization barriers on the target
            // looper.
            isAsynchronous = true
            what = TRIGGER_MESSAGE
        }
        sendHandler.sendMessage(message)
    }

    /**
     * Runs on its own background looper and expects msg.obj to be a FlerkenEvent; other message
     * codes fall through to the default Handler behaviour.
     */
    class SaveEventHandler(
        looper: Looper,
        val sendHandler: SendToServerHandler
    ) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SAVE_EVENT_MESSAGE -> {
                    // The cast throws if obj is not a FlerkenEvent, and JSONObject throws if
                    // eventParams is not a JSON object string; neither is caught here.
                    val flerkenEvent = msg.obj as FlerkenEvent
                    val jsonParams = flerkenEvent.eventParams
                    val jsonObject = JSONObject(jsonParams)

                    val context = AppContextHolder.appContext
                    val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)

                    val metrics = context.resources.displayMetrics
                    val width = metrics.widthPixels
                    val height = metrics.heightPixels
                    val density = metrics.densityDpi
                    val xdpi = metrics.xdpi
                    val ydpi = metrics.ydpi

                    // Pixels times 160 over the physical dpi on each axis: 1080 px at an xdpi of
                    // 420 gives 1080*160/420 ≈ 411.4, rounded to 411. The product is taken in Int
                    // before the Float division.
                    val widthInch = (width * 160 / xdpi).roundToInt()
                    val heightInch = (height * 160 / ydpi).roundToInt()

                    val locale = Locale.getDefault().toString()
                    // The safe cast turns a missing telephony service into null, which is later
                    // stored as JSON null.
                    val getOperatorResponse =
                        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simOperator

                    // These puts run after the caller's parameters were parsed, so any caller key
                    // with the same name is overwritten by the value set here.
                    jsonObject.apply {
                        put("project", flerkenEvent.flerkenProject)
                        put("secret", flerkenEvent.flerkenProjectSecret)
                        put("source", "app")
                        // Stamped when this thread handles the message, not when the message was
                        // posted, so a queued event gets a later time.
                        put("timestamp", System.currentTimeMillis())
                        put("unique_id", flerkenEvent.uuid)
                        put("__system_type", "Android")
                        put("__system_version", Build.VERSION.SDK_INT.toString())
                        put("__app_version_code", packageInfo.versionCode)
                        put(
                            "__device_id",
                            Settings.Secure.getString(
                                context.contentResolver,
                                Settings.Secure.ANDROID_ID
                            ) ?: ""
                        )
                        put("event", flerkenEvent.eventName)
                        put("__bundle_id", JSONObject.NULL)
                        put("__package_name", packageInfo.packageName)
                        put("__app_version", packageInfo.versionName)
                        put("__jailbroken", JSONObject.NULL)
                        put("__installation_id", InstallationIdHolder.installationId.value)
                        // Build string fields can be null; JSONObject.NULL keeps the key present
                        // with a JSON null, whereas putting a plain null would drop the key.
                        put("__brand", Build.BRAND ?: JSONObject.NULL)
                        put("__manufacturer", Build.MANUFACTURER ?: JSONObject.NULL)
                        put("__model", Build.MODEL ?: JSONObject.NULL)
                        put("__product", Build.PRODUCT ?: JSONObject.NULL)
                        put("__rom", Build.DISPLAY ?: JSONObject.NULL)
                        // The default separator gives a value such as "arm64-v8a, armeabi-v7a".
                        put("__abi", Build.SUPPORTED_ABIS.joinToString())
                        put("__resolution", "${width}x${height}")
                        put("__screen_size", "${widthInch}x${heightInch}")
                        put("__screen_dpi", density.toString())
                        put("__locale", locale)
                        put("__operator", getOperatorResponse ?: JSONObject.NULL)
                    }

                    val params = jsonObject.toString()

                    // The enriched JSON goes into params, while the routing and credential fields
                    // get their own columns, so the send side can group and authenticate rows
                    // without parsing params again.
                    EventStore.database.insert(
                        "events",
                        null,
                        contentValuesOf(
                            "uuid" to flerkenEvent.uuid,
                            "api" to flerkenEvent.logHubApi,
                            "auth" to flerkenEvent.logHubAuth,
                            "token" to flerkenEvent.logHubToken,
                            "project" to flerkenEvent.flerkenProject,
                            "project_secret" to flerkenEvent.flerkenProjectSecret,
                            "name" to flerkenEvent.eventName,
                            "params" to params
                        )
                    )

                    // One trigger per insert; triggers that arrive while a send loop is running
                    // wait in the queue and then find fewer rows or none.
                    val message = Message.obtain().apply {
                        isAsynchronous = true
                        what = TRIGGER_MESSAGE
                    }
                    sendHandler.sendMessage(message)
                }

                else -> super.handleMessage(msg)
            }
        }
    }

    /**
     * Owns the upload loop on its own background thread; each trigger drains the table until it is
     * empty or some group fails.
     */
    class SendToServerHandler(looper: Looper) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                TRIGGER_MESSAGE -> {
                    var fullyHandled: Boolean
                    do {
                        // Oldest rows by id first, so rows left by a failed batch are read again
                        // first on the next trigger.
                        val events: List<FlerkenEvent> = EventStore.database.query(
                            "events",
                            EventStore.columns,
                            "",
                            null,
                            "",
                            "",
                            "id ASC",
                            TRIGGER_EVENT_COUNT.toString()
                        ).use { cursor ->
                            val idxUUID = cursor.getColumnIndex("uuid")
                            val idxLogHubApi = cursor.getColumnIndex("api")
                            val idxLogHubAuth = cursor.getColumnIndex("auth")
                            val idxLogHubToken = cursor.getColumnIndex("token")
                            val idxFlerkenProject = cursor.getColumnIndex("project")
                            val idxFlerkenProjectSecret = cursor.getColumnIndex("project_secret")
                            val idxEventName = cursor.getColumnIndex("name")
                            val idxEventParams = cursor.getColumnIndex("params")
                            val list = ArrayList<FlerkenEvent>()
                            while (cursor.moveToNext()) {
                                // The arguments follow the column order written by the save
                                // handler's insert.
                                list.add(
                                    FlerkenEvent(
                                        cursor.getString(idxUUID),
                                        cursor.getString(idxLogHubApi),
                                        cursor.getString(idxLogHubAuth),
                                        cursor.getString(idxLogHubToken),
                                        cursor.getString(idxFlerkenProject),
                                        cursor.getString(idxFlerkenProjectSecret),
                                        cursor.getString(idxEventName),
                                        cursor.getString(idxEventParams)
                                    )
                                )
                            }
                            list
                        }

                        // Returns from handleMessage itself, which ends the loop when nothing is
                        // pending.
                        if (events.isEmpty()) {
                            return
                        }

                        val groupedEvents: MutableMap<String, MutableList<FlerkenEvent>> =
                            LinkedHashMap()

                        for (element in events) {
                            // Rows that share api and auth go into one request. LinkedHashMap
                            // keeps groups in order of first appearance, and each list keeps id
                            // order: rows A(api1), B(api2), C(api1) give groups [A, C] and [B].
                            val key = "${element.logHubApi} / ${element.logHubAuth}"
                            if (groupedEvents.containsKey(key)) {
                                groupedEvents[key]!!.add(element)
                            } else {
                                groupedEvents[key] = mutableListOf(element)
                            }
                        }

                        // map is eager, so every group is posted even after an earlier one fails;
                        // the results are only combined afterwards.
                        val responses = groupedEvents.values.map { events ->
                            val element = events[0]
                            val logHubApi = element.logHubApi
                            val logHubAuth = element.logHubAuth
                            // The first row's token is used for the whole group, since the key
                            // covers only api and auth.
                            val logHubToken = element.logHubToken

                            // Each row's params becomes one element of a JSON array, which is
                            // UTF-8 encoded and gzip-compressed in memory.
                            val body = JSONArray().apply {
                                events.forEach {
                                    put(JSONObject(it.eventParams))
                                }
                            }.toString().run {
                                val unzipContent = toByteArray()
                                ByteArrayOutputStream().use { stream ->
                                    GZIPOutputStream(stream).use { it.write(unzipContent) }
                                    // The inner use has already closed the GZIPOutputStream, which
                                    // writes its trailer into stream, so the bytes taken here form
                                    // a complete gzip stream.
                                    stream
                                }.toByteArray()
                            }


                            // The body is sent compressed while Content-Encoding says identity;
                            // gzip and the list format are announced only through the X- headers.
                            val additionalHeaders = mapOf(
                                "X-Auth-User" to logHubAuth,
                                "X-Auth-Token" to logHubToken,
                                "Content-Encoding" to "identity",
                                "X-Content-Encoding" to "gzip",
                                "X-Content-Type" to "application/list",
                                "Content-Type" to "application/json"
                            )

                            // Only status 200 counts as success; any other status, or an
                            // IOException from the post, leaves the group's rows in the table for
                            // a later trigger.
                            val success = try {
                                (HttpPoster.post(
                                    url = logHubApi,
                                    headers = additionalHeaders,
                                    body = ByteArrayInputStream(body),
                                    connectTimeout = 12_000,
                                    readTimeout = 12_000
                                ).statusCode == 200)
                            } catch (e: IOException) {
                                e.printStackTrace()
                                val tagAndHeader = LogTags.tagAndHeader(null)
                                Log.e(
                                    tagAndHeader.first,
                                    "${tagAndHeader.second}: response error"
                                )
                                false
                            }

                            // Rows are deleted only after a 200, inside a transaction, with the
                            // group's uuids as selection arguments, so rows inserted meanwhile by
                            // the save thread stay in place.
                            if (success) {
                                val database = EventStore.database
                                database.beginTransaction()
                                try {
                                    EventStore.databaseLazy.value.delete(
                                        "events",
                                        "uuid in (${events.joinToString("," , transform = EventNameFallback)})",
                                        events.map { it.uuid }.toTypedArray()
                                    )
                                    database.setTransactionSuccessful()
                                } finally {
                                    database.endTransaction()
                                }
                            }

                            success
                        }

                        // A single false among the group results stops the do-while, so a failing
                        // endpoint is not retried in a tight loop; its rows wait for the next
                        // trigger.
                        val allSuccess = responses.all { it }

                        // Keep sending further batches only while every group was accepted
                        fullyHandled = allSuccess
                    } while (fullyHandled)
                }

                else -> super.handleMessage(msg)
            }
        }
    }
}
