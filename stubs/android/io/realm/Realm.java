// Stand-in for Realm (realm-android-library needs its own native library): the app's object store, kept in memory and written as JSON to <files dir>/default.realm.json after each transaction; change listeners hear each commit.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Realm {
    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Gson GSON = new Gson();
    private static Realm defaultInstance;

    private final File file;
    private final List<RealmObject> objects = new ArrayList<RealmObject>();
    private final List<RealmChangeListener<Realm>> listeners = new CopyOnWriteArrayList<RealmChangeListener<Realm>>();
    private boolean inTransaction;

    private Realm(File file) {
        this.file = file;
        load();
    }

    /** Opens the default Realm of this application (its file under the files dir). */
    public static synchronized void init(Context context) {
        File f = new File(context.getFilesDir(), "default.realm.json");
        if (defaultInstance == null || !defaultInstance.file.equals(f)) {
            defaultInstance = new Realm(f);
        }
    }

    /** The default Realm; init must have run. */
    public static synchronized Realm getDefaultInstance() {
        // One instance is shared by every thread and needs no close here, whereas Realm gives each
        // thread its own instance that must be closed.
        if (defaultInstance == null) {
            throw new IllegalStateException("Call Realm.init(Context) before getDefaultInstance()");
        }
        return defaultInstance;
    }

    public synchronized void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        synchronized (this) {
            checkInTransaction();
            inTransaction = false;
            save();
        }
        for (RealmChangeListener<Realm> l : listeners) {
            l.onChange(this);
        }
    }

    public synchronized void cancelTransaction() {
        checkInTransaction();
        inTransaction = false;
        objects.clear();
        load();
    }

    /** Runs the writes in one transaction; a failure cancels them and is thrown on. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException e) {
            cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    /**
     * Stores and returns the caller's own object, so later field changes skip the transaction
     * check; Realm returns a managed copy instead.
     */
    public synchronized <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        objects.add(object);
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<E>(this, type);
    }

    /**
     * Accepts a listener on any thread; Realm throws IllegalStateException when the thread has no
     * Looper.
     */
    public void addChangeListener(RealmChangeListener<Realm> listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        listeners.remove(listener);
    }

    synchronized <E extends RealmObject> List<E> objectsOf(Class<E> type) {
        List<E> out = new ArrayList<E>();
        for (RealmObject o : objects) {
            if (type.isInstance(o)) {
                out.add(type.cast(o));
            }
        }
        return out;
    }

    synchronized boolean removeAll(List<? extends RealmObject> gone) {
        checkInTransaction();
        boolean changed = false;
        for (RealmObject o : gone) {
            for (int i = 0; i < objects.size(); i++) {
                if (objects.get(i) == o) {
                    objects.remove(i);
                    changed = true;
                    break;
                }
            }
        }
        return changed;
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing a Realm is only possible inside a write transaction");
        }
    }

    private void save() {
        JsonArray all = new JsonArray();
        for (RealmObject o : objects) {
            JsonObject entry = new JsonObject();
            entry.addProperty("class", o.getClass().getName());
            entry.add("object", GSON.toJsonTree(o));
            all.add(entry);
        }
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), all.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    private void load() {
        if (!file.isFile()) {
            return;
        }
        try {
            JsonElement all = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (JsonElement e : all.getAsJsonArray()) {
                Class<?> type = Class.forName(e.getAsJsonObject().get("class").getAsString());
                objects.add((RealmObject) GSON.fromJson(e.getAsJsonObject().get("object"), type));
            }
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }
}
