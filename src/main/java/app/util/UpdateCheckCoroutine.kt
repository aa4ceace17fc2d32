/*
 * Checks a remote config for a newer version and, when one is found, shows an update dialog. The
 * URL comes from preferences or a built-in default and is fetched once on the IO dispatcher into
 * an HttpResult holding content type, status, headers and body. Back in the caller's context, the
 * result is checked for status 200, parsed by UpdateParser.parse with dataCache, and its version
 * is compared with currentVersion. A newer version opens UpdateDialogs with an
 * UpdateDialogListener carrying the config, prefs, activity and saver. The silent flag only
 * suppresses toasts; logging and the dialog happen either way.
 */
package app.util

import android.content.SharedPreferences
import android.util.Log
import android.widget.Toast
import app.info.TransportCallbacks
import app.ui.export.UpdateDialogModel
import ads.SwitchTask
import com.belnono.sshtunnel.MainActivity
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import dialogs.UpdateDialogs

/**
 * Fetches the update config and shows the update dialog when the server version is newer.
 */
suspend fun checkForUpdate(
	silent: Boolean,
	context: MainActivity,
	dataCache: TransportCallbacks,
	currentVersion: String?,
	prefs: SharedPreferences,
	saver: SwitchTask
) {
	val isUserInitiated = !silent
	try {
		// A missing "UpdateUrl" preference falls back to the built-in address.
		val urlString = prefs.getString("UpdateUrl", null) ?: "https://updates.example/rl"
		Log.d("UpdateChecker", "Fetching: $urlString")

		// Single request on the IO dispatcher
		val httpResult: HttpResult = withContext(Dispatchers.IO) {
			val url = URL(urlString)
			val connection = url.openConnection() as HttpURLConnection

			connection.instanceFollowRedirects = true	
			connection.connectTimeout = 15000
			connection.readTimeout = 15000
			connection.requestMethod = "GET"
			connection.doInput = true

			connection.setRequestProperty(
				"User-Agent",
				"AGN-Injector/1.0 (Android)"
			)

			connection.setRequestProperty(
				"Accept",
				"application/json, text/plain, */*"
			)

			// Explicit gzip request disables transparent decompression; handled below
			connection.setRequestProperty("Accept-Encoding", "gzip")

			// Reading responseCode sends the request, so every property set above must come before
			// it.
			val code = connection.responseCode

			val contentType = connection.contentType

			// Raw headers, logged on non-200 responses
			val headerMap = StringBuilder()
			for (key in connection.headerFields.keys) {
				// headerFields includes a null key for the status line, which has no name to
				// print.
				if (key == null) continue
				headerMap.append(key).append(": ")
					.append(connection.getHeaderField(key))
					.append("\n")
			}

			// RAW BODY
			val rawStream =
				if (code in 200..299 || connection.errorStream == null)
					// For an error status with no error stream, this getInputStream call may
					// throw; the outer catch then handles it.
					connection.inputStream
				else
					connection.errorStream

			val stream =
				if ("gzip".equals(connection.contentEncoding, ignoreCase = true))
					GZIPInputStream(rawStream)
				else
					rawStream

			// The whole body is read into memory, and use closes the reader and the underlying
			// stream.
			val body = BufferedReader(
				InputStreamReader(stream, Charsets.UTF_8),
				8192
			).use { it.readText() }

			HttpResult(contentType, code, headerMap.toString().trim(), body)
		}

		Log.d(
			"UpdateChecker",
			"Fetch OK: code=${httpResult.code}, type=${httpResult.contentType}, len=${httpResult.body.length}"
		)

		// Only exactly 200 goes on, so another 2xx status such as 204 stops here even though its
		// body was read.
		if (httpResult.code != 200) {
			Log.w("UpdateChecker", "Non-200: ${httpResult.code}\n${httpResult.headers}")
			if (isUserInitiated) {
				Toast.makeText(
					context,
					"Server error: ${httpResult.code}",
					Toast.LENGTH_SHORT
				).show()
			}
			return
		}

		Log.d(
			"UpdateChecker",
			"Body[0..200]=${
				httpResult.body.take(200).replace("\n", " ")
			}"
		)

		// A null result means the body could not be decoded into a config.
		val config = UpdateParser.parse(httpResult.body, dataCache)

		if (config == null) {
			Log.w("UpdateChecker", "Parse returned null (decode/JSON failed). Maybe HTML/Cloudflare?")

			if (isUserInitiated) {
				Toast.makeText(
					context,
					"Invalid update payload",
					Toast.LENGTH_SHORT
				).show()
			}
			return
		}

		val updateInfo = config

		val serverVersion = updateInfo.version
		Log.d(
			"UpdateChecker",
			"Server version=$serverVersion, current=$currentVersion"
		)

		// Only a strictly positive comparison shows the dialog; equal or older versions take the
		// else branch.
		if (UpdateParser.compareVersions(serverVersion, currentVersion) > 0) {
			val model = UpdateDialogModel(updateInfo.notes)

			UpdateDialogs.showUpdateDialog(
				context,
				model,
				UpdateDialogListener(
					updateInfo,
					prefs,
					context,
					saver
				)
			)
		} else {
			Log.d("UpdateChecker", "No update (same or older)")
			if (isUserInitiated) {
				Toast.makeText(
					context,
					"You are using the latest config.",
					Toast.LENGTH_SHORT
				).show()
			}
		}
	} catch (e: Exception) {
		// A cancelled caller ends the check here, with no toast.
		if (e is CancellationException) throw e
		Log.e("UpdateChecker", "Check failed", e)
		if (isUserInitiated) {
			Toast.makeText(
				context,
				"Check your connection",
				Toast.LENGTH_SHORT
			).show()
		}
	}
}
