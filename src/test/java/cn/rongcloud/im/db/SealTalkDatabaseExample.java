/*
 * Opens the app database under Robolectric and writes two user rows through raw SQL. It prints
 * them back, shows which class backs the user DAO, then empties every table and prints the
 * remaining user count. Each step prints to standard output rather than asserting, so a reader can
 * watch Room's behaviour.
 */
package cn.rongcloud.im.db;

import android.database.Cursor;
import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The example the README runs: opens the database as app code does, with the Robolectric
 * application as context. Its name matches no test pattern, so the plain test command skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class SealTalkDatabaseExample {
  @Test
  public void run() throws Exception {
    SealTalkDatabase database =
        Room.databaseBuilder(RuntimeEnvironment.getApplication(), SealTalkDatabase.class, "sealtalk.db").build();
    // Room builds the file lazily, so asking for the writable database is what creates the tables
    // and sets the version printed next.
    SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
    System.out.println("opened sealtalk.db at version " + db.getVersion());

    db.execSQL("INSERT INTO `user` (`id`, `name`, `friend_status`) VALUES (?, ?, ?)", new Object[] {"u1", "Ann", 1});
    db.execSQL("INSERT INTO `user` (`id`, `name`, `friend_status`) VALUES (?, ?, ?)", new Object[] {"u2", "Bo", 0});
    // ORDER BY `id` makes the output order fixed: u1 (Ann, 1) prints before u2 (Bo, 0).
    try (Cursor c = db.query("SELECT `id`, `name`, `friend_status` FROM `user` ORDER BY `id`")) {
      while (c.moveToNext()) {
        System.out.println("user " + c.getString(0) + ": " + c.getString(1) + ", friend_status " + c.getInt(2));
      }
    }

    System.out.println("user DAO: " + database.getUserDao().getClass().getSimpleName());

    // Room refuses clearAllTables on the main thread, and Robolectric runs the test there, so the
    // call goes to a pool thread and get() waits for it.
    CompletableFuture.runAsync(database::clearAllTables).get();
    try (Cursor c = db.query("SELECT COUNT(*) FROM `user`")) {
      c.moveToFirst();
      System.out.println("after clearAllTables: " + c.getLong(0) + " users");
    }
    database.close();
  }
}
