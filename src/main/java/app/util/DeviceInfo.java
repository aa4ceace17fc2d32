package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Base64;
import android.widget.ImageView;

import com.belnono.sshtunnel.R;
import com.belnono.sshtunnel.belnonoApplication;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import state.ServiceStateHolder;
import util.VpnConfig;

/**
 * The app's encodings and device facts: the preference encoding (encode/decode with the key preferenceKey()),
 * the config file encryption (encrypt/decrypt, AES keyed from a password), the hardware ID, dates.
 */
public final class DeviceInfo {

    /** The key of the preference encoding. */
    public static String preferenceKey() {
        return "com.belnono.sshtunnel";
    }

    /** The built-in account's credential; it is hidden in the app and stays hidden here. */
    public static String builtInCredential() {
        return "";
    }

    public static String encode(String value, String key) {
        byte[] data = value.getBytes(StandardCharsets.UTF_8);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int n = 0; n < data.length; n++) data[n] ^= k[n % k.length];
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decode(String value) {
        byte[] data = Base64.decode(value, Base64.NO_WRAP);
        byte[] k = preferenceKey().getBytes(StandardCharsets.UTF_8);
        for (int n = 0; n < data.length; n++) data[n] ^= k[n % k.length];
        return new String(data, StandardCharsets.UTF_8);
    }

    private static SecretKeySpec keyOf(String password) throws Exception {
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)), "AES");
    }

    /** AES/CBC with a random IV before the cipher text, Base64; the key is SHA-256 of the password. */
    public static String encrypt(String text, String password) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(password), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The reverse of encrypt; a wrong password or a damaged text throws. */
    public static String decrypt(String text, String password) throws Exception {
        byte[] data = Base64.decode(text.trim(), Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyOf(password), new IvParameterSpec(data, 0, 16));
        return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
    }

    /** A stable ID of this device, made from its build facts. */
    public static String hardwareId() {
        String facts = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(facts.getBytes(StandardCharsets.UTF_8));
            StringBuilder id = new StringBuilder();
            for (int n = 0; n < 8; n++) id.append(String.format(Locale.US, "%02X", digest[n]));
            return id.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String formatDate(long time) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(time));
    }

    /** The remaining usage time as hours:minutes:seconds. */
    public static String formattedTime() {
        long seconds = Math.max(0, ServiceStateHolder.remaining) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** Shows the drawable named by identifier (a flag), or the app's default flag. */
    public static void setFlagImage(Context context, ImageView view, String identifier) {
        int id = identifier == null ? 0 : context.getResources().getIdentifier(identifier.toLowerCase(Locale.US), "drawable", context.getPackageName());
        view.setImageResource(id != 0 ? id : R.drawable.belnono);
    }

    /** The VPN interface's address: a private /24 that routes of 10.0.0.0/8 leave outside. */
    public static VpnConfig loadConfig() {
        return new VpnConfig("26.26.26.1", 24);
    }

    /** Gives the tunnel's notification its channel (Android 8 and later). */
    public static void applyNotification(Notification.Builder builder) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) belnonoApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("belnono_vpn", "VPN", NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId("belnono_vpn");
        }
    }

    /** WifiManager's hidden constant of that name, or def where the platform lacks it. */
    public static int resolveIntConstant(int def, String name) {
        try {
            return WifiManager.class.getField(name).getInt(null);
        } catch (Exception e) {
            return def;
        }
    }
}
