// Stand-in for the engine's file transfers (FileTransferJni): the server keeps the bytes of the files sent in
// chats (stubs/server.json "files", and those the app sends), which reach the recipient's chat at its login; a requested file is written in parts to the app's download path, and
// each step is reported through FileTransferJni's own callbacks, as the engine reports them.
package com.vc.stub.engine;

import android.content.Context;

import com.vc.jnilib.FileTransferJni;
import com.vc.jnilib.FileTransferJni.EventCode;
import com.vc.jnilib.FileTransferJni.TorrentStatus;
import com.vc.jnilib.chat.JniFileInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StandInFiles {
    private static final int PARTS = 4;

    private static final class StoredFile {
        final String id, from, to, name;
        final byte[] bytes;
        TorrentStatus status = TorrentStatus.not_implemented;
        int progress;
        String path = "";
        /** Whether the recipient's chat holds it. */
        boolean delivered;
        /** Counts the requests, so the parts of a cancelled download stop. */
        int run;

        /** For a file sent in a chat: the sender's own file, "" for those of the data file. */
        String source = "";

        StoredFile(JSONObject o) throws Exception {
            this(o.getString("id"), o.getString("from"), o.getString("to"), o.getString("name"),
                    o.getString("text").getBytes(StandardCharsets.UTF_8));
        }

        StoredFile(String id, String from, String to, String name, byte[] bytes) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.name = name;
            this.bytes = bytes;
        }
    }

    private final StandInServer mServer;
    private final Map<String, StoredFile> mFiles = new LinkedHashMap<>();

    StandInFiles(StandInServer server, JSONArray list) throws Exception {
        mServer = server;
        for (int i = 0; list != null && i < list.length(); i++) {
            StoredFile f = new StoredFile(list.getJSONObject(i));
            mFiles.put(f.id, f);
        }
    }

    /** After a login, each file sent to the account that its chat doesn't hold yet arrives there as a file message. */
    void loggedIn() {
        mServer.later(() -> {
            for (StoredFile f : mFiles.values()) {
                if (f.delivered || mServer.loggedIn == null || !mServer.loggedIn.login.equals(f.to) || mServer.user(f.from) == null)
                    continue;
                f.delivered = true;
                mServer.chat.receiveFile(f.id, f.from, f.name, info(f));
            }
        });
    }

    /** A file the logged-in account sends in a chat (the message id): the server keeps its bytes for the recipient. */
    JniFileInfo sent(String id, String to, File file) {
        StoredFile f;
        try {
            f = new StoredFile(id, mServer.loggedIn.login, to, file.getName(), Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        f.source = file.getAbsolutePath();
        // The chat holds its message already.
        f.delivered = true;
        mFiles.put(id, f);
        return info(f);
    }

    /** The sender's own copy: uploaded, at its place. */
    private boolean sentHere(StoredFile f) {
        return !f.source.isEmpty() && mServer.loggedIn != null && mServer.loggedIn.login.equals(f.from);
    }

    /** The file's description as a chat's file message carries it. */
    private JniFileInfo info(StoredFile f) {
        String ext = f.name.substring(f.name.lastIndexOf('.') + 1).toUpperCase();
        return ReflectionHelpers.callConstructor(JniFileInfo.class,
                ClassParameter.from(String.class, ext + ", " + f.bytes.length + " B"),
                ClassParameter.from(String.class, "magnet:?xt=urn:btih:" + sha1(f.bytes) + "&dn=" + f.name),
                ClassParameter.from(String.class, "https://" + mServer.host + "/files/" + f.id),
                ClassParameter.from(String.class, f.name), ClassParameter.from(String.class, ""),
                ClassParameter.from(String.class, ""), ClassParameter.from(String.class, f.id),
                ClassParameter.from(String.class, ""), ClassParameter.from(byte[].class, new byte[0]),
                ClassParameter.from(long.class, (long) f.bytes.length), ClassParameter.from(int.class, 0),
                ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0));
    }

    /** OnFileRequestResponse: true starts the download, false cancels it. */
    int request(String id, boolean accept) {
        StoredFile f = mFiles.get(id);
        if (f == null)
            return value(EventCode.UndefinedError);
        if (!accept) {
            if (f.status == TorrentStatus.download_started) {
                f.run++;
                new File(target(f)).delete();
                f.status = TorrentStatus.not_implemented;
                f.progress = 0;
                mServer.later(() -> report(f, EventCode.FileDownloadingCanceled));
            }
            return value(EventCode.NoError);
        }
        if (f.status == TorrentStatus.download_started || f.status == TorrentStatus.download_complete)
            return value(EventCode.NoError);
        f.run++;
        f.progress = 0;
        String path = target(f);
        if (!ownedByApp(path)) {
            f.status = TorrentStatus.undefined_error;
            mServer.later(() -> report(f, EventCode.NotEnoughPermissions));
            return value(EventCode.NotEnoughPermissions);
        }
        f.status = TorrentStatus.download_started;
        mServer.later(() -> report(f, EventCode.FileDownloadingStarted));
        for (int part = 1; part <= PARTS; part++) {
            final int p = part, run = f.run;
            mServer.later(() -> writePart(f, path, p, run));
        }
        return value(EventCode.NoError);
    }

    private void writePart(StoredFile f, String path, int part, int run) {
        if (f.run != run)
            return;
        int from = f.bytes.length * (part - 1) / PARTS, to = f.bytes.length * part / PARTS;
        try (FileOutputStream out = new FileOutputStream(path, part > 1)) {
            out.write(f.bytes, from, to - from);
        } catch (IOException e) {
            f.status = TorrentStatus.undefined_error;
            report(f, EventCode.NotEnoughPermissions);
            return;
        }
        f.progress = part * 100 / PARTS;
        if (part < PARTS) {
            report(f, EventCode.FileDownloadingProgress);
        } else {
            f.path = path;
            f.status = TorrentStatus.download_complete;
            report(f, EventCode.FileDownloadingComplete);
        }
    }

    private void report(StoredFile f, EventCode code) {
        ReflectionHelpers.callStaticMethod(FileTransferJni.class, "OnUpdateTransferState", ClassParameter.from(String.class, f.id),
                ClassParameter.from(int.class, value(f.status)), ClassParameter.from(int.class, f.progress));
        ReflectionHelpers.callStaticMethod(FileTransferJni.class, "OnFileTransferEvent",
                ClassParameter.from(int.class, value(code)), ClassParameter.from(String.class, f.id));
    }

    /** Android lets the app write only in its own directories. */
    private static boolean ownedByApp(String path) {
        Context ctx = RuntimeEnvironment.getApplication();
        return path.startsWith(ctx.getExternalFilesDir(null).getParent() + File.separator)
                || path.startsWith(ctx.getDataDir().getPath() + File.separator);
    }

    /** The file goes to the download path the app has set. */
    private static String target(StoredFile f) {
        return new File(FileTransferJni.GetDownloadPath(), f.name).getAbsolutePath();
    }

    int progress(String id) {
        StoredFile f = mFiles.get(id);
        return f == null ? 0 : sentHere(f) ? 100 : f.progress;
    }

    String path(String id) {
        StoredFile f = mFiles.get(id);
        return f == null ? "" : sentHere(f) ? f.source : f.path;
    }

    int status(String id) {
        StoredFile f = mFiles.get(id);
        return value(f == null ? TorrentStatus.not_implemented : sentHere(f) ? TorrentStatus.upload_complete : f.status);
    }

    /** The code the engine and FileTransferJni agree on for a constant. */
    private static int value(Enum<?> constant) {
        return ReflectionHelpers.getField(constant, "value");
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
