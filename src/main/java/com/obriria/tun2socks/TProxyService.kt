/*
 * Runs a native tun2socks tunnel on a VPN file descriptor that the caller has already opened. On
 * start, a YAML config is built from the device address and shared-preference settings, written to
 * the app's files directory, and then the path and descriptor are handed to native code on its own
 * thread. Stop calls the native stop function. A lock taken with tryLock, together with a volatile
 * started flag, makes repeated calls no-ops and makes a call return at once if the other operation
 * holds the lock.
 */
package com.obriria.tun2socks

import app.util.DeviceInfo
import util.VpnConfig

import tun.Tun2SocksController

import android.content.Context
import android.content.SharedPreferences
import android.os.ParcelFileDescriptor
import android.util.Log

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.locks.ReentrantLock

class TProxyService(
    private val context: Context,
    private val vpnInterface: ParcelFileDescriptor,
    private val isRunningProvider: () -> Boolean,
    private val restartCallback: () -> Unit,
    private val settings: SharedPreferences
) : Tun2SocksController {

    companion object {
        private const val TAG = "Tun2SocksService"
        private const val SOCK_PATH_NAME = "sock_path"
        private const val DEFAULT_SOCKS_PORT = "1080"
        private const val DYNAMIC_SOCKS_PORT = 1080
        private const val FORWARDED_SOCKS_PORT = 18080
        private const val DNSGW_PORT = 9395

        /**
         * These are implemented in native code through JNI, so they only work once the native
         * library is loaded.
         */
        @JvmStatic
        private external fun TProxyStartService(configPath: String, fd: Int)
        @JvmStatic
        private external fun TProxyStopService()
        @JvmStatic
        private external fun TProxyGetStats(): LongArray?

        fun runTun2Socks(file: File, service: TProxyService) {
            // This runs on the "hev-start" thread. Any Throwable, including a link error, is only
            // logged and never reaches the caller.
            try {
                TProxyStartService(file.absolutePath, service.vpnInterface.fd)
            } catch (t: Throwable) {
                Log.e(TAG, "Start failed", t)
            }
        }
    }

    private val mtu = 1500
    private var privateAddress: VpnConfig? = null
    @Volatile private var started: Boolean = false
    private val startStopLock = ReentrantLock()

    private fun buildConfig(): String {
        // The loaded config is also kept in privateAddress, and its address becomes the tunnel's
        // IPv4 address.
        val priv = DeviceInfo.loadConfig().also { privateAddress = it }
        val dns = pickDnsFromSettings()
        // The udp_forwarder setting defaults to true, which selects port 18080; false selects
        // 1080.
        val port = if (settings.getBoolean("udp_forwarder", true)) {
            FORWARDED_SOCKS_PORT
        } else {
            DYNAMIC_SOCKS_PORT
        }
        val builder = StringBuilder()
        builder.append("tunnel:\n")
        builder.append("  mtu: $mtu\n")
        builder.append("  ipv4: ${priv.address}\n")
        builder.append("  ipv6: 'fc00::2'\n")
        builder.append("  netmask: '255.255.255.0'\n")
        builder.append("\nsocks5:\n")
        builder.append("  address: 127.0.0.1\n")
        builder.append("  port: $port\n")
        builder.append("  udp: 'tcp'\n")
        // The mapdns block is written only when dns_forwarder is true, which is its default.
        if (dns.enabled) {
            builder.append("\nmapdns:\n")
            builder.append("  address: ${dns.primary}\n")
            builder.append("  port: 53\n")
            builder.append("  network: 240.0.0.0\n")
            builder.append("  netmask: 240.0.0.0\n")
            builder.append("  cache-size: 10000\n")
        }
        builder.append("\nmisc:\n")
        builder.append("  read-write-timeout: 300000\n")
        builder.append("  log-level: debug\n")
        return builder.toString()
    }

    private fun pickDnsFromSettings(): DnsChoice {
        val enabled = settings.getBoolean("dns_forwarder", true)
        val servers = settings.getString("dns_forward", "")
            ?.takeIf { it.isNotBlank() }
            ?.split(";")
            ?: "8.8.8.8;8.8.4.4".split(";")

        val primary = servers.getOrNull(0)?.trim()?.takeIf { it.isNotBlank() } ?: "8.8.8.8"
        val secondary = servers.getOrNull(1)?.trim()?.takeIf { it.isNotBlank() }
        return DnsChoice(enabled = enabled, primary = primary, secondary = secondary)
    }

    data class DnsChoice(
        val enabled: Boolean,
        val primary: String,
        val secondary: String?
    )

    override fun startTun2Socks() {
        /**
         * tryLock does not wait, so a start that overlaps a stop or another start is dropped with
         * only a warning.
         */
        if (!startStopLock.tryLock()) {
            Log.w(TAG, "startTun2Socks: lock busy, skipping")
            return
        }
        try {
            if (started) return
            // The flag is set before the config is built, so a second call returns early.
            started = true

            val text = buildConfig()
            val configFile = File(context.filesDir, "hev-socks5-tunnel.yaml")
            FileOutputStream(configFile).use { out ->
                out.write(text.toByteArray(Charsets.UTF_8))
            }
            Log.i(TAG, "Config created: ${configFile.absolutePath}")

            // The method returns without waiting for the native start.
            Thread({
                runTun2Socks(configFile, this)
            }, "hev-start").start()
        } finally {
            startStopLock.unlock()
        }
    }

    override fun stopTun2Socks() {
        if (!startStopLock.tryLock()) {
            Log.w(TAG, "stopTun2Socks: lock busy, skipping")
            return
        }
        try {
            // Stopping when not started does nothing, so a repeated stop never reaches native code
            // twice.
            if (!started) return
            started = false
            try {
                TProxyStopService()
            } catch (t: Throwable) {
                Log.e(TAG, "Stop failed", t)
            }
        } finally {
            startStopLock.unlock()
        }
    }
}
