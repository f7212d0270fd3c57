package com.tencent.start.ui

import android.app.Activity
import com.tencent.start.base.api.local.StorageAPI
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.json.JSONObject
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowStatFs
import solution.cache.SolutionFileCache
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The local server the app fetches its official key-mapping solutions from: the cloud config answers
 * the solution key with a zip on this server holding the desktop solution 100000, whose scene 100
 * has a gamepad button (code 0) and a d-pad. [startApp] starts the app on it as the README start does.
 */
class OfficialSolutionServer : Closeable {
    val server = MockWebServer()
    val files: SolutionFileCache = KoinContextHandler.get().get()

    init {
        val zip = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { z ->
                z.putNextEntry(ZipEntry("100000/"))
                z.closeEntry()
                mapOf(
                    "100000/meta_data.json" to """{"name":"Desktop"}""",
                    "100000/scene_info.json" to """{"100":{"name":"Main","mouse_mode":0,"mouse_factor":3}}""",
                    "100000/100.xml" to "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?>" +
                        "<StartButtonElement version=\"1\" id=\"#no_id\"><horizontalBias>0.8</horizontalBias>" +
                        "<verticalBias>0.7</verticalBias><heightPercent>0.2</heightPercent>" +
                        "<buttonKeyCode>0</buttonKeyCode></StartButtonElement>" +
                        "<StartDpadElement version=\"1\" id=\"#no_id\"><horizontalBias>0.1</horizontalBias>" +
                        "<verticalBias>0.7</verticalBias><heightPercent>0.3</heightPercent></StartDpadElement>" +
                        "<StartJoystickElement version=\"1\" id=\"#no_id\"><horizontalBias>0.5</horizontalBias>" +
                        "<verticalBias>0.5</verticalBias><heightPercent>0.3</heightPercent><JoystickAxis>16</JoystickAxis></StartJoystickElement>"
                ).forEach { (name, text) ->
                    z.putNextEntry(ZipEntry(name))
                    z.write(text.toByteArray())
                    z.closeEntry()
                }
            }
        }.toByteArray()
        val md5 = String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)))
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (request.path!!.startsWith("/solutions.zip")) return MockResponse().setBody(Buffer().write(zip))
                val config = """{"version":1,"url":"${server.url("/solutions.zip")}","md5":"$md5","size":${zip.size},"mapping_version":1,""" +
                    """"mapping":[{"process_name":"explorer.exe","product_name":"Desktop","solution_id":"100000"}]}"""
                return MockResponse().setBody(JSONObject().put("ret_code", 200).put("configs", JSONObject()
                    .put("android-phone-cloud-pc-solution", JSONObject().put("value", config))).toString())
            }
        }
        server.start()
        val storage: StorageAPI = KoinContextHandler.get().get()
        storage.putString("start_url_apiUrl", server.url("").toString().trimEnd('/'))
        storage.putString("start_url_ipQueryUrl", server.url("").toString().trimEnd('/'))
        ShadowStatFs.registerStats(File(files.getSolutionZipFilePath()).parentFile, 1000, 1000, 1000)
    }

    /**
     * The app's crash handler would end the process (and the test JVM) on a crash on a background
     * thread; from the start on it is printed instead (the network SDK's task thread can fail when an
     * earlier test in the JVM left its task switch on), and what the test checks decides.
     * The README start (splash to the main page); returns once the official solutions are unpacked.
     */
    fun startApp(): Activity {
        Thread.setDefaultUncaughtExceptionHandler { thread, error -> System.err.println("crash on ${thread.name}: $error") }
        var current: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        for (step in 0 until 200) {
            if (current is MainActivity && File(files.getOfficialSolutionDir(), "100000/100.xml").exists()) return current
            Thread.sleep(50)
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            val next = shadowOf(current).nextStartedActivity
            if (next?.component != null) {
                val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
                current = Robolectric.buildActivity(type, next).setup().get()
            }
        }
        throw AssertionError("no official solutions after the start (reached ${current.javaClass.name})")
    }

    override fun close() = server.shutdown()
}
