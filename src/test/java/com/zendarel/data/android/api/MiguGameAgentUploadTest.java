package com.zendarel.data.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.zendarel.data.collector.LogCollectorServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * The analytics SDK alone (no game, no MyApplication): events go to the database, stay there while
 * the collector is down, and go up to the stand-in collector once it is back, leaving the table empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(manifest = Config.NONE)
public class MiguGameAgentUploadTest {

    @Test
    public void eventsAreSavedKeptWhileTheCollectorIsDownThenUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("com.migudata.Channel", "MG8000200000");
        meta.putString("com.migudata.ServerUrl", "http://127.0.0.1:" + LogCollectorServer.DEFAULT_PORT);
        meta.putInt("com.migudata.FlushInterval", 10);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        File file = File.createTempFile("collector", ".jsonl");
        LogCollectorServer server = new LogCollectorServer(LogCollectorServer.DEFAULT_PORT, file);
        try {
            assertTrue(MiguGameAgent.init(app, "YOUR_MIGU_APP_ID", null));
            MiguGameAgent.startLevel("3");
            MiguGameAgent.finishLevel("3", "3", "1");
            MiguGameAgent.startRecharge(18, "CNY", "4399", 188, "0", 200, "1");
            MiguGameAgent.finishRecharge(18, "CNY", "4399", 188, "0", 200, "1", "0");
            MiguGameAgent.comsumeGameCurrency(50, 150, "1", "buy", "", "", "", 0, 0, "2030-01-01 00:00:00", "");
            MiguGameAgent.obtainGameCurrency("1", "1", 100, 250, "");
            MiguGameAgent.exit();
            Thread.sleep(11000); // past a failed upload round
            assertEquals(8, rows(app));

            server.start();
            long end = System.currentTimeMillis() + 15000;
            while ((rows(app) > 0 || server.getRecords().size() < 8) && System.currentTimeMillis() < end) {
                Thread.sleep(200);
            }
            assertEquals(0, rows(app));
            List<String> got = server.getRecords();
            assertEquals(8, got.size());
            for (String type : new String[]{"0002", "0013", "0014", "0008", "0009", "0010", "0011", "0017"}) {
                assertTrue(type, got.stream().anyMatch(r -> r.contains("\"eventType\":\"" + type + "\"")));
            }
            assertEquals(8, Files.readAllLines(file.toPath()).size());
        } finally {
            server.stop();
        }
    }

    private static int rows(Application app) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("miguDataSdk").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM common_log", null)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }
}
