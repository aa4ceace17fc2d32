package app.util;

import app.info.TransportCallbacks;

import org.json.JSONObject;

/**
 * Reads the update config (a JSON object with "version" and "notes") and compares versions.
 */
public final class UpdateParser {

    /** Returns null when the body is no JSON object or has no version. */
    public static ConfigRecord parse(String body, TransportCallbacks dataCache) {
        try {
            JSONObject json = new JSONObject(body.trim());
            String version = json.optString("version", "");
            if (version.isEmpty()) {
                return null;
            }
            return new ConfigRecord(version, json.optString("notes", ""), body);
        } catch (Exception e) {
            return null;
        }
    }

    /** Compares dotted versions part by part as numbers; a missing version counts as oldest. */
    public static int compareVersions(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length ? parsePart(pa[i]) : 0;
            long y = i < pb.length ? parsePart(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static long parsePart(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits.length() > 18 ? digits.substring(0, 18) : digits);
    }
}
