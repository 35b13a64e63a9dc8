/*
 * Robolectric tests that open the app database through Room and check its schema, version and
 * identity hash. They also cover the open callbacks, a 2→3 migration, destructive fallback,
 * clearAllTables and invalidation observers. Each test uses its own file name so that files do not
 * collide. makeOldFile fakes an older file by building the current schema and then altering it
 * with plain SQLite. fillAllTables puts one row in each table by reading its columns at run time.
 */
package cn.rongcloud.im.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import cn.rongcloud.im.db.dao.FriendDao_Impl;
import cn.rongcloud.im.db.dao.GroupDao_Impl;
import cn.rongcloud.im.db.dao.GroupMemberDao_Impl;
import cn.rongcloud.im.db.dao.UserDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SealTalkDatabaseTest {
  /**
   * The ten entity tables; the tests fill, count and observe exactly these.
   */
  private static final String[] TABLES = {"user", "friend", "group", "group_member", "black_list",
      "group_notice", "group_exited", "friend_description", "group_member_info_des", "phone_contact"};
  /**
   * The identity hash Room writes to room_master_table for this schema; the tests check it
   * survives creation and clearing.
   */
  private static final String IDENTITY_HASH = "bd111e037761a8796bd1694bbd25a815";
  /**
   * The exact shape Room's post-migration check expects for phone_contact; any missing column
   * fails validation.
   */
  private static final String PHONE_CONTACT_V3 = "CREATE TABLE `phone_contact` (`phone_number` TEXT NOT NULL, "
      + "`is_friend` INTEGER NOT NULL, `user_id` TEXT, `contact_name` TEXT, PRIMARY KEY(`phone_number`))";

  private final Context context = RuntimeEnvironment.getApplication();
  /**
   * JUnit makes a new instance per test, so this log starts empty in each test that attaches the
   * callback.
   */
  private final List<String> events = new ArrayList<>();
  private final RoomDatabase.Callback callback = new RoomDatabase.Callback() {
    @Override
    public void onCreate(@NonNull SupportSQLiteDatabase db) {
      events.add("create");
    }

    @Override
    public void onOpen(@NonNull SupportSQLiteDatabase db) {
      events.add("open");
    }
  };

  @Test
  public void firstOpenCreatesTheTenTablesAtVersion3() {
    // On a fresh file Room calls onCreate and then onOpen, which gives the "create", "open" order
    // asserted below.
    SupportSQLiteDatabase db = builder("create.db").addCallback(callback).build().getOpenHelper().getWritableDatabase();

    Set<String> tables = new TreeSet<>();
    try (Cursor c = db.query("SELECT name FROM sqlite_master WHERE type = ?", new Object[] {"table"})) {
      while (c.moveToNext()) {
        tables.add(c.getString(0));
      }
    }
    assertTrue(tables.containsAll(Arrays.asList(TABLES)));
    assertTrue(tables.contains("room_master_table"));
    assertEquals(IDENTITY_HASH, identityHash(db));
    assertEquals(3, db.getVersion());
    assertEquals(Arrays.asList("create", "open"), events);
  }

  @Test
  public void reopenKeepsRowsAndCallsOnOpen() {
    // The first instance is built without the callback, so the creation of the file does not touch
    // events.
    SealTalkDatabase first = builder("reopen.db").build();
    first.getOpenHelper().getWritableDatabase().execSQL(
        "INSERT INTO `user` (`id`, `name`, `friend_status`) VALUES (?, ?, ?)", new Object[] {"u1", "Ann", 0});
    first.close();

    SupportSQLiteDatabase db = builder("reopen.db").addCallback(callback).build().getOpenHelper().getWritableDatabase();

    assertEquals(1, count(db, "user"));
    // The file already exists at version 3, so reopening skips onCreate and only onOpen fires; the
    // row written earlier is still there.
    assertEquals(Collections.singletonList("open"), events);
  }

  @Test
  public void upgradeThroughMigrationPassesValidationOfAllTables() {
    // The file is left at version 2 without phone_contact, so opening it must run the 2→3
    // migration.
    makeOldFile("upgrade.db", 2, db -> db.execSQL("DROP TABLE `phone_contact`"));

    SupportSQLiteDatabase db = builder("upgrade.db").addMigrations(phoneContactMigration(PHONE_CONTACT_V3))
        .build().getOpenHelper().getWritableDatabase();

    assertEquals(3, db.getVersion());
    assertEquals(0, count(db, "phone_contact"));
  }

  @Test
  public void migrationLeavingTableInWrongShapeIsRefused() {
    makeOldFile("bad.db", 2, db -> db.execSQL("DROP TABLE `phone_contact`"));
    // This migration omits contact_name, so Room's table check after migrating fails and the open
    // throws rather than returning a database.
    SealTalkDatabase database = builder("bad.db").addMigrations(phoneContactMigration(
        "CREATE TABLE `phone_contact` (`phone_number` TEXT NOT NULL, `is_friend` INTEGER NOT NULL, "
            + "`user_id` TEXT, PRIMARY KEY(`phone_number`))")).build();

    IllegalStateException e = assertThrows(IllegalStateException.class,
        () -> database.getOpenHelper().getWritableDatabase());
    assertTrue(e.getMessage(), e.getMessage().startsWith(
        "Migration didn't properly handle phone_contact(cn.rongcloud.im.db.model.PhoneContactInfoEntity)."));
  }

  @Test
  public void destructiveUpgradeDropsAndRecreatesTables() {
    // Version 1 has no registered migration to 3. The reshaped user table and the rows in user and
    // friend are therefore meant to vanish once Room drops everything.
    makeOldFile("destructive.db", 1, db -> {
      db.execSQL("DROP TABLE `user`");
      db.execSQL("DROP TABLE `group`");
      db.execSQL("CREATE TABLE `user` (`id` TEXT PRIMARY KEY, `name` TEXT)");
      db.execSQL("INSERT INTO `user` VALUES (?, ?)", new Object[] {"u1", "Ann"});
      db.execSQL("INSERT INTO `friend` (`id`) VALUES (?)", new Object[] {"f1"});
    });

    SupportSQLiteDatabase db = builder("destructive.db").fallbackToDestructiveMigration()
        .build().getOpenHelper().getWritableDatabase();

    assertEquals(3, db.getVersion());
    try (Cursor c = db.query("PRAGMA table_info(`user`)")) {
      // After the recreate, user has 14 columns again instead of the 2 left by the old file.
      assertEquals(14, c.getCount());
    }
    for (String table : TABLES) {
      assertEquals(table, 0, count(db, table));
    }
  }

  @Test
  public void clearAllTablesEmptiesEveryTableAndKeepsIdentity() throws Exception {
    SealTalkDatabase database = builder("clear.db").build();
    SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
    fillAllTables(db);

    // This runs off the main thread for the same reason as in the example; the timeout stops a
    // hung clear from blocking the test forever.
    CompletableFuture.runAsync(database::clearAllTables).get(10, TimeUnit.SECONDS);

    for (String table : TABLES) {
      assertEquals(table, 0, count(db, table));
    }
    // clearAllTables empties only the entity tables, so the row holding the hash remains.
    assertEquals(IDENTITY_HASH, identityHash(db));
  }

  @Test
  public void clearAllTablesOnMainThreadIsRefusedBeforeAnyDelete() {
    SealTalkDatabase database = builder("main.db").build();
    SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
    fillAllTables(db);

    // The main-thread check fires before any DELETE, so all ten single rows survive, as the loop
    // below confirms.
    assertThrows(IllegalStateException.class, database::clearAllTables);

    for (String table : TABLES) {
      assertEquals(table, 1, count(db, table));
    }
  }

  @Test
  public void observersHearOfWritesToEachTable() throws Exception {
    SealTalkDatabase database = builder("track.db").build();
    database.getOpenHelper().getWritableDatabase();
    // A concurrent set is used because the observer is called on a Room worker thread, not on the
    // test thread.
    Set<String> invalidated = ConcurrentHashMap.newKeySet();
    database.getInvalidationTracker().addObserver(new InvalidationTracker.Observer(TABLES) {
      @Override
      public void onInvalidated(@NonNull Set<String> tables) {
        invalidated.addAll(tables);
      }
    });

    // Writing inside runInTransaction on a background thread makes Room report the changed tables
    // once the transaction ends.
    CompletableFuture.runAsync(() -> database.runInTransaction(
        () -> fillAllTables(database.getOpenHelper().getWritableDatabase()))).get(10, TimeUnit.SECONDS);

    // Notifications arrive asynchronously, so the test polls for up to 10 seconds until all ten
    // tables have been reported.
    long deadline = System.currentTimeMillis() + 10_000;
    while (invalidated.size() < TABLES.length && System.currentTimeMillis() < deadline) {
      Thread.sleep(10);
    }
    assertEquals(new TreeSet<>(Arrays.asList(TABLES)), new TreeSet<>(invalidated));
  }

  @Test
  public void daoGettersHandOutOneImplPerDatabase() {
    SealTalkDatabase database = builder("dao.db").build();
    SealTalkDatabase other = builder("other.db").build();

    assertTrue(database.getUserDao() instanceof UserDao_Impl);
    assertTrue(database.getFriendDao() instanceof FriendDao_Impl);
    assertTrue(database.getGroupDao() instanceof GroupDao_Impl);
    assertTrue(database.getGroupMemberDao() instanceof GroupMemberDao_Impl);
    assertSame(database.getUserDao(), database.getUserDao());
    assertSame(database.getFriendDao(), database.getFriendDao());
    assertSame(database.getGroupDao(), database.getGroupDao());
    assertSame(database.getGroupMemberDao(), database.getGroupMemberDao());
    // Each database holds its own DAO instances, while repeated calls on one database return the
    // same object.
    assertNotSame(database.getUserDao(), other.getUserDao());
  }

  private RoomDatabase.Builder<SealTalkDatabase> builder(String name) {
    return Room.databaseBuilder(context, SealTalkDatabase.class, name);
  }

  /** Makes a file as an older version left it: the current schema changed by plain SQL. */
  private void makeOldFile(String name, int version, Consumer<SQLiteDatabase> change) {
    // Opening and closing through Room first leaves a file with the current schema and Room's
    // bookkeeping.
    SealTalkDatabase current = builder(name).build();
    current.getOpenHelper().getWritableDatabase();
    current.close();
    try (SQLiteDatabase db = SQLiteDatabase.openDatabase(
        context.getDatabasePath(name).getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
      change.accept(db);
      // Lowering the version number is what makes Room treat the file as older and choose a
      // migration or fallback on the next open.
      db.setVersion(version);
    }
  }

  private static Migration phoneContactMigration(String createSql) {
    return new Migration(2, 3) {
      @Override
      public void migrate(@NonNull SupportSQLiteDatabase db) {
        db.execSQL(createSql);
      }
    };
  }

  /** Puts one row in each table, binding 1 to every column. */
  private static void fillAllTables(SupportSQLiteDatabase db) {
    for (String table : TABLES) {
      List<String> columns = new ArrayList<>();
      try (Cursor c = db.query("PRAGMA table_info(`" + table + "`)")) {
        while (c.moveToNext()) {
          // Backticks are needed because names such as `group` are SQL keywords.
          columns.add("`" + c.getString(c.getColumnIndexOrThrow("name")) + "`");
        }
      }
      Object[] values = new Object[columns.size()];
      // The integer 1 is bound to every column, including TEXT columns, so it fills NOT NULL key
      // columns too; with only one row per table no key clashes.
      Arrays.fill(values, 1);
      db.execSQL("INSERT INTO `" + table + "` (" + String.join(", ", columns) + ") VALUES ("
          + String.join(", ", Collections.nCopies(columns.size(), "?")) + ")", values);
    }
  }

  private static long count(SupportSQLiteDatabase db, String table) {
    // COUNT(*) always yields exactly one row, so moveToFirst never leaves the cursor empty.
    try (Cursor c = db.query("SELECT COUNT(*) FROM `" + table + "`")) {
      c.moveToFirst();
      return c.getLong(0);
    }
  }

  private static String identityHash(SupportSQLiteDatabase db) {
    // Room keeps its single bookkeeping row under id 42.
    try (Cursor c = db.query("SELECT identity_hash FROM room_master_table WHERE id = ?", new Object[] {42})) {
      c.moveToFirst();
      return c.getString(0);
    }
  }
}
