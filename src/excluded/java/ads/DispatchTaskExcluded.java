/* Roles of ads.DispatchTask that no job of the app reaches (library internals from another version); kept out of the build, unchanged. */
package ads;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;
import com.google.android.gms.internal.measurement.d2_2;
import com.google.firebase.messaging.FirebaseMessaging;
import j$.util.DesugarCollections;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

// a() (transport event store write), apply(Object) modes 4, 5 and default (transport SQLiteEventStore reads/writes), b(Object) (Firebase Messaging token); the class declaration still names their interfaces m1.b_2, l1.f_2, p2.g_2
    @Override
    public Object a() {
        // a() runs the mode 5 write through d on the event store, then calls a on
        // eventDispatcher.a with the transport context, 1 and false.
        j1.a_2 eventDispatcher = (j1.a_2) this.owner;
        e1.i transportContext = (e1.i) this.payload;
        e1.h_2 eventRecord = (e1.h_2) this.extra;

        l1.h_2 sQLiteEventStore = (l1.h_2) eventDispatcher.d;
        sQLiteEventStore.getClass();
        b1.d_2 priority = transportContext.c;
        String str = eventRecord.a;
        String str2 = transportContext.a;
        // The debug line is built only when the tag is loggable at debug level (3).
        String tagFor = R2.b_2.k("SQLiteEventStore");
        if (Log.isLoggable(tagFor, 3))
            Log.d(tagFor, "Storing event with priority=" + priority + ", name=" + str + " for destination " + str2);

        Long insert = (Long) sQLiteEventStore.d(new DispatchTask(sQLiteEventStore, eventRecord, transportContext, 5));
        // getClass() throws NullPointerException if d returned null, so a missing row id fails
        // here before the dispatcher call.
        insert.getClass();
        eventDispatcher.a.a(transportContext, 1, false);
        return null;
    }

    @Override
    public Object apply(Object obj) {
        int i = this.mode;
        // CACHE_FULL is fetched once. It serves both the size check in mode 5 and code 2 in the
        // default mode.
        h1.c_2 dropReason = h1.c_2.CACHE_FULL;
        Object obj2 = this.payload;
        Object obj3 = this.extra;
        l1.h_2 sQLiteEventStore = (l1.h_2) this.owner;
        switch (i) {
            case 4:
                ArrayList arrayList = (ArrayList) obj2;
                e1.i transportContext = (e1.i) obj3;
                Cursor cursor = (Cursor) obj;
                // Each row becomes an l1.b_2 added to arrayList. Column 0 is the id and 1 the
                // transport name (null throws); 2 and 3 go to f and h, 4 is the encoding and 5 the
                // inline payload; 6 is an optional code and 7 the inline flag.
                while (cursor.moveToNext()) {
                    long j = cursor.getLong(0);
                    boolean z2 = cursor.getInt(7) != 0;
                    v1.o_2 eventRecordBuilder = new v1.o_2(2);
                    eventRecordBuilder.q = new HashMap();
                    String string = cursor.getString(1);
                    if (string == null)
                        throw new NullPointerException("Null transportName");
                    eventRecordBuilder.b = string;
                    eventRecordBuilder.f = cursor.getLong(2);
                    eventRecordBuilder.h = cursor.getLong(3);
                    if (z2) {
                        String string2 = cursor.getString(4);
                        // A null encoding column falls back to l1.h_2.h.
                        b1.c_2 encoding = string2 == null ? l1.h_2.h : new b1.c_2(string2);
                        byte[] blob = cursor.getBlob(5);
                        eventRecordBuilder.d = new e1.l_2(encoding, blob);
                    } else {
                        String string3 = cursor.getString(4);
                        b1.c_2 encoding2 = string3 == null ? l1.h_2.h : new b1.c_2(string3);
                        // Non-inline payloads are read from event_payloads ordered by sequence_num
                        // and joined in that order. The first pass totals the lengths so one array
                        // is allocated. Example: chunks of 100, 100 and 50 bytes give a 250-byte
                        // array filled at offsets 0, 100 and 200.
                        Cursor query = sQLiteEventStore.a().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(j)}, null, null, "sequence_num");
                        byte[] bArr;
                        try {
                            ArrayList arrayList2 = new ArrayList();
                            int i2 = 0;
                            while (query.moveToNext()) {
                                byte[] blob2 = query.getBlob(0);
                                arrayList2.add(blob2);
                                i2 += blob2.length;
                            }
                            byte[] bArr2 = new byte[i2];
                            int i3 = 0;
                            for (int i4 = 0; i4 < arrayList2.size(); i4++) {
                                byte[] bArr3 = (byte[]) arrayList2.get(i4);
                                System.arraycopy(bArr3, 0, bArr2, i3, bArr3.length);
                                i3 += bArr3.length;
                            }
                            bArr = bArr2;
                        } finally {
                            // The chunk cursor is closed even if reading a blob throws.
                            query.close();
                        }
                        eventRecordBuilder.d = new e1.l_2(encoding2, bArr);
                    }
                    if (!cursor.isNull(6))
                        eventRecordBuilder.c = Integer.valueOf(cursor.getInt(6));
                    e1.h_2 eventRecordBuild = eventRecordBuilder.d();

                    arrayList.add(new l1.b_2(j, transportContext, eventRecordBuild));
                }

                return null;
            case 5:
                e1.h_2 eventRecord = (e1.h_2) obj2;
                e1.l_2 eventPayload = eventRecord.c;
                String str = eventRecord.a;
                e1.i transportContext2 = (e1.i) obj3;
                SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;

                // Database size in bytes is page_count times page_size; for example, 1000 pages of
                // 4096 bytes is 4,096,000. At or above storeConfig.a, n is called with 1,
                // CACHE_FULL and the transport name, and -1 is returned instead of a row id.
                long simpleQueryForLong = sQLiteEventStore.a().compileStatement("PRAGMA page_count").simpleQueryForLong() *
                        sQLiteEventStore.a().compileStatement("PRAGMA page_size").simpleQueryForLong();
                l1.a_2 storeConfig = sQLiteEventStore.d;
                if (simpleQueryForLong >= storeConfig.a) {
                    sQLiteEventStore.n(1L, dropReason, str);
                    return -1L;
                }
                // An existing transport_contexts row is reused. Otherwise one is inserted with
                // next_request_ms 0, with extras Base64-encoded only when present.
                Long id = l1.h_2.c(sQLiteDatabase, transportContext2);
                long contextId;
                if (id != null) {
                    contextId = id.longValue();
                } else {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("backend_name", transportContext2.a);
                    contentValues.put("priority", Integer.valueOf(o1.a_2.a(transportContext2.c)));
                    contentValues.put("next_request_ms", 0);
                    if (transportContext2.b != null) {
                        contentValues.put("extras", Base64.encodeToString(transportContext2.b, 0));
                    }
                    contextId = sQLiteDatabase.insert("transport_contexts", null, contentValues);
                }

                // payloads larger than the blob limit are stored in chunks
                int maxBlobSize = storeConfig.e;
                // Example: with e = 100 and a 250-byte payload, the event row gets an empty
                // payload and inline false. The loop below then writes chunks 1 to 3 covering
                // bytes 0-99, 100-199 and 200-249. A payload of exactly 100 bytes stays inline.
                boolean z3 = eventPayload.b.length <= maxBlobSize;
                ContentValues contentValues2 = new ContentValues();
                contentValues2.put("context_id", Long.valueOf(contextId));
                contentValues2.put("transport_name", str);
                contentValues2.put("timestamp_ms", Long.valueOf(eventRecord.d));
                contentValues2.put("uptime_ms", Long.valueOf(eventRecord.e));
                contentValues2.put("payload_encoding", eventPayload.a.a);
                contentValues2.put("code", eventRecord.b);
                contentValues2.put("num_attempts", (Integer) 0);
                contentValues2.put("inline", Boolean.valueOf(z3));
                contentValues2.put("payload", z3 ? eventPayload.b : new byte[0]);
                long insert = sQLiteDatabase.insert("events", null, contentValues2);

                if (!z3) {
                    // Math.ceil rounds the chunk count up, and Math.min keeps the last chunk from
                    // running past the payload's end.
                    int i5 = (int) Math.ceil(((double) eventPayload.b.length) / maxBlobSize);
                    for (int i6 = 1; i6 <= i5; i6++) {
                        byte[] copyOfRange = Arrays.copyOfRange(eventPayload.b, (i6 - 1) * maxBlobSize, Math.min(i6 * maxBlobSize, eventPayload.b.length));
                        ContentValues contentValues3 = new ContentValues();
                        contentValues3.put("event_id", Long.valueOf(insert));
                        contentValues3.put("sequence_num", Integer.valueOf(i6));
                        contentValues3.put("bytes", copyOfRange);
                        sQLiteDatabase.insert("event_payloads", null, contentValues3);
                    }
                }

                // Each metadata pair becomes its own event_metadata row keyed by the new event id.
                Map<String, String> map = eventRecord.f;
                for (Map.Entry<String, String> entry : DesugarCollections.unmodifiableMap(map).entrySet()) {
                    ContentValues contentValues4 = new ContentValues();
                    contentValues4.put("event_id", Long.valueOf(insert));
                    contentValues4.put("name", entry.getKey());
                    contentValues4.put("value", entry.getValue());
                    sQLiteDatabase.insert("event_metadata", null, contentValues4);
                }

                // This row id is what a() checks for null.
                return Long.valueOf(insert);
            default:
                HashMap hashMap = (HashMap) obj2;
                U0.h_2 metricsBuilder = (U0.h_2) obj3;
                Cursor cursor2 = (Cursor) obj;
                sQLiteEventStore.getClass();
                // Rows are grouped by column 0, each adding a pair of column 2's value and a drop
                // reason. Codes map 0 to REASON_UNKNOWN, 1 MESSAGE_TOO_OLD, 2 CACHE_FULL, 3
                // PAYLOAD_TOO_BIG, 4 MAX_RETRIES_REACHED, 5 INVALID_PAYLOD and 6 SERVER_ERROR. Any
                // other code is logged and treated as REASON_UNKNOWN.
                while (cursor2.moveToNext()) {
                    String string = cursor2.getString(0);
                    int i3 = cursor2.getInt(1);
                    h1.c_2 dropReason2 = h1.c_2.REASON_UNKNOWN;
                    if (i3 != 0) {
                        if (i3 != 1) {
                            if (i3 == 2) {
                                dropReason2 = dropReason;
                            } else if (i3 == 3) {
                                dropReason2 = h1.c_2.PAYLOAD_TOO_BIG;
                            } else if (i3 == 4) {
                                dropReason2 = h1.c_2.MAX_RETRIES_REACHED;
                            } else if (i3 == 5) {
                                dropReason2 = h1.c_2.INVALID_PAYLOD;
                            } else if (i3 != 6) {
                                R2.b_2.g("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", Integer.valueOf(i3));
                            } else {
                                dropReason2 = h1.c_2.SERVER_ERROR;
                            }
                        } else {
                            dropReason2 = h1.c_2.MESSAGE_TOO_OLD;
                        }
                    }
                    long j2 = cursor2.getLong(2);
                    // A key seen for the first time gets a fresh list, so later rows with the same
                    // key append to that list.
                    if (!hashMap.containsKey(string))
                        hashMap.put(string, new ArrayList());
                    ((List) hashMap.get(string)).add(new h1.d_2(j2, dropReason2));
                }
                Set entrySet = hashMap.entrySet();
                Iterator it = entrySet.iterator();
                // Each key becomes one h1.e_2 built from the key and an unmodifiable view of its
                // list, added to metricsBuilder.c.
                while (it.hasNext()) {
                    Map.Entry entry2 = (Map.Entry) it.next();

                    int unusedValue = h1.e_2.c;
                    new ArrayList();
                    String str2 = (String) entry2.getKey();
                    List list = DesugarCollections.unmodifiableList((List) entry2.getValue());
                    h1.e_2 eventGroup = new h1.e_2(str2, list);

                    ((ArrayList) metricsBuilder.c).add(eventGroup);
                }

                long jNow = sQLiteEventStore.b.e();
                long j3 = 0;
                SQLiteDatabase database = sQLiteEventStore.a();
                // last_metrics_upload_ms is read inside a transaction and paired with jNow, the
                // time taken just before.
                database.beginTransaction();
                h1.g_2 globalState;
                try {
                    Cursor cursorRawQuery = database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
                    try {
                        cursorRawQuery.moveToNext();
                        j3 = cursorRawQuery.getLong(0);
                        globalState = new h1.g_2(j3, jNow);
                    } finally {
                        cursorRawQuery.close();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                metricsBuilder.b = globalState;
                // Store size is measured again as page_count times page_size and paired with
                // l1.a_2.f.a. The result combines global state, groups, size and the value of f
                // into an h1.a_2.
                long simpleQueryForLong2 = sQLiteEventStore.a().compileStatement("PRAGMA page_count").simpleQueryForLong() * sQLiteEventStore.a().compileStatement("PRAGMA page_size").simpleQueryForLong();
                long j4 = l1.a_2.f.a;
                h1.f_2 storeSize = new h1.f_2(simpleQueryForLong2, j4);
                metricsBuilder.d = new h1.b_2(storeSize);
                metricsBuilder.f = (String) sQLiteEventStore.f.get();
                return new h1.a_2((h1.g_2) metricsBuilder.b, DesugarCollections.unmodifiableList((ArrayList) metricsBuilder.c), (h1.b_2) metricsBuilder.d, (String) metricsBuilder.f);
        }
    }

    @Override
    public p2.m_2 b(Object obj) {
        // obj is stored under the preferences key. When it differs from tokenRecord.a, it is also
        // sent as the token extra.
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.owner;
        String str = (String) this.payload;
        y3.q_2 tokenRecord = (y3.q_2) this.extra;
        String str2 = (String) obj;
        F3.l_2 store = FirebaseMessaging.c(firebaseMessaging.b);
        b3.g_2 firebaseApp = firebaseMessaging.a_3;
        firebaseApp.a();
        // The default app uses an empty name, so its key starts with |T|; any other app prefixes
        // the key with c(). Example: a non-default name N and str S give N|T|S|*.
        String name = "[DEFAULT]".equals(firebaseApp.b) ? "" : firebaseApp.c();
        String token = firebaseMessaging.h.a();
        // The write happens under the store's lock, and only when y3.q_2.a returns a non-null
        // string. commit writes synchronously.
        synchronized (store) {
            String obj2 = y3.q_2.a(System.currentTimeMillis(), str2, token);
            if (obj2 != null) {
                android.content.SharedPreferences.Editor edit = ((android.content.SharedPreferences) store.b).edit();
                edit.putString(name + "|T|" + str + "|*", obj2);
                edit.commit();
            }
        }
        // The NEW_TOKEN broadcast goes out only for the default app, and only when there was no
        // earlier record or its a differs from obj. Other apps just store the token.
        if (tokenRecord == null || !str2.equals(tokenRecord.a)) {
            b3.g_2 firebaseApp2 = firebaseMessaging.a_3;
            firebaseApp2.a();
            if ("[DEFAULT]".equals(firebaseApp2.b)) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    firebaseApp2.a();

                    Log.d("FirebaseMessaging", "Invoking onNewToken for app: " + firebaseApp2.b);
                }
                Intent intent = new Intent("com.google.firebase.messaging.NEW_TOKEN");
                intent.putExtra("token", str2);
                new y3.i(firebaseMessaging.b).b(intent);
            }
        }
        return d2_2.t(str2);
    }

