/*
 * Supplies the concrete database behind the abstract database class. It defines ten tables at
 * schema version 3, builds the SQLite open helper that creates, opens and checks that schema,
 * registers the same ten tables for change tracking, and hands out lazily built DAO objects. Room
 * drives the flow: on a new file it calls createAllTables and then onCreate, on every open it
 * calls onOpen, and after an upgrade runs the configured migrations it calls validateMigration,
 * which compares each live table against the expected layout. The four DAO getters pass this
 * instance to their DAOs, and clearAllTables empties every table in one transaction.
 */
package cn.rongcloud.im.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import cn.rongcloud.im.db.dao.FriendDao;
import cn.rongcloud.im.db.dao.FriendDao_Impl;
import cn.rongcloud.im.db.dao.GroupDao;
import cn.rongcloud.im.db.dao.GroupDao_Impl;
import cn.rongcloud.im.db.dao.GroupMemberDao;
import cn.rongcloud.im.db.dao.GroupMemberDao_Impl;
import cn.rongcloud.im.db.dao.UserDao;
import cn.rongcloud.im.db.dao.UserDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class SealTalkDatabase_Impl extends SealTalkDatabase {
  /**
   * Created lazily by getUserDao and then reused. It is volatile so that an instance published
   * under the lock is seen fully built by threads that take the unlocked fast path.
   */
  private volatile UserDao _userDao;

  /**
   * Same lazy, volatile caching as _userDao; it is filled by getFriendDao.
   */
  private volatile FriendDao _friendDao;

  /**
   * Same lazy, volatile caching as _userDao; it is filled by getGroupDao.
   */
  private volatile GroupDao _groupDao;

  /**
   * Same lazy, volatile caching as _userDao; it is filled by getGroupMemberDao.
   */
  private volatile GroupMemberDao _groupMemberDao;

  /**
   * Builds the helper Room uses for every connection. A RoomOpenHelper callback wraps the delegate
   * below together with the two hash strings, and the result is handed to the factory the
   * configuration carries. The database file name and context therefore come from the caller's
   * configuration.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 is the schema version. When the file on disk has an older version, Room runs the
    // migrations and then validateMigration. Opening fails if the hash stored in room_master_table
    // matches neither of the two hash strings passed at the end of this constructor.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Tables are created in the same order they are dropped, validated, tracked and cleared
        // below. Any column change here must be mirrored in validateMigration, or the check after
        // an upgrade will not match the schema a fresh file gets. IF NOT EXISTS lets the statement
        // run against a file that already has the table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` TEXT NOT NULL, `portrait_uri` TEXT, `name` TEXT, `name_spelling` TEXT, `name_spelling_initial` TEXT, `alias` TEXT, `alias_spelling` TEXT, `alias_spelling_initial` TEXT, `region` TEXT, `phone_number` TEXT, `friend_status` INTEGER NOT NULL, `order_spelling` TEXT, `st_account` TEXT, `gender` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `friend` (`id` TEXT NOT NULL, `message` TEXT, `updateAt` INTEGER, PRIMARY KEY(`id`))");
        // group has to be quoted because GROUP is an SQL keyword. Every column declared NOT NULL
        // here, such as member_count or is_mute_all, is marked notNull in the matching
        // validateMigration entry.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group` (`id` TEXT NOT NULL, `portrait_url` TEXT, `name` TEXT, `name_spelling` TEXT, `name_spelling_initial` TEXT, `order_spelling` TEXT, `member_count` INTEGER NOT NULL, `max_member_count` INTEGER NOT NULL, `owner_user_id` TEXT, `type` INTEGER NOT NULL, `bulletin` TEXT, `bulletin_time` INTEGER NOT NULL, `delete_at` INTEGER, `is_in_contact` INTEGER NOT NULL, `regular_clear_state` INTEGER NOT NULL, `is_mute_all` INTEGER NOT NULL, `certification_status` INTEGER NOT NULL, `member_protection` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Composite key: there is one row per (group_id, user_id) pair, so the same user_id can
        // appear under many group_id values but only once under each.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group_member` (`group_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `nickname` TEXT, `role` INTEGER NOT NULL, `nickname_spelling` TEXT, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `join_time` INTEGER NOT NULL, PRIMARY KEY(`group_id`, `user_id`))");
        // A single-column table whose only content is the set of id keys.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `black_list` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group_notice` (`id` TEXT NOT NULL, `status` INTEGER NOT NULL, `type` INTEGER NOT NULL, `createdAt` TEXT, `createdTime` TEXT, `requester_id` TEXT, `requester_nick_name` TEXT, `receiver_id` TEXT, `receiver_nick_name` TEXT, `group_id` TEXT, `group_nick_name` TEXT, PRIMARY KEY(`id`))");
        // Unlike the other tables, id here is an integer that SQLite assigns with AUTOINCREMENT.
        // Rows are inserted without a caller-chosen key, and ids of deleted rows are not reused.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group_exited` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `quitUserId` TEXT, `quitNickname` TEXT, `quitPortraitUri` TEXT, `quitReason` INTEGER NOT NULL, `quitTime` TEXT, `operatorId` TEXT, `operatorName` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `friend_description` (`id` TEXT NOT NULL, `displayName` TEXT, `region` TEXT, `phone` TEXT, `description` TEXT, `imageUri` TEXT, PRIMARY KEY(`id`))");
        // Keyed by the (groupId, memberId) pair like group_member, but with camel-case column
        // names. The key order matches positions 1 and 2 given in validateMigration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group_member_info_des` (`groupId` TEXT NOT NULL, `memberId` TEXT NOT NULL, `groupNickname` TEXT, `region` TEXT, `phone` TEXT, `WeChat` TEXT, `Alipay` TEXT, `memberDesc` TEXT, PRIMARY KEY(`groupId`, `memberId`))");
        // The phone number itself is the key, so there is at most one row per number. user_id and
        // contact_name may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `phone_contact` (`phone_number` TEXT NOT NULL, `is_friend` INTEGER NOT NULL, `user_id` TEXT, `contact_name` TEXT, PRIMARY KEY(`phone_number`))");
        // room_master_table is created here but left out of dropAllTables, validation, the tracker
        // and clearAllTables. It holds the schema's identity hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id overwrites the same single row each time. Re-running
        // table creation therefore leaves exactly one stored hash, which is checked when the
        // database is opened.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bd111e037761a8796bd1694bbd25a815')");
      }

      // Drops the ten app tables but not room_master_table. When Room rebuilds the schema
      // destructively it calls this method, and createAllTables then recreates the tables and
      // rewrites the hash row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `friend`");
        _db.execSQL("DROP TABLE IF EXISTS `group`");
        _db.execSQL("DROP TABLE IF EXISTS `group_member`");
        _db.execSQL("DROP TABLE IF EXISTS `black_list`");
        _db.execSQL("DROP TABLE IF EXISTS `group_notice`");
        _db.execSQL("DROP TABLE IF EXISTS `group_exited`");
        _db.execSQL("DROP TABLE IF EXISTS `friend_description`");
        _db.execSQL("DROP TABLE IF EXISTS `group_member_info_des`");
        _db.execSQL("DROP TABLE IF EXISTS `phone_contact`");
      }

      // Runs after createAllTables on a brand-new file. It forwards to each callback registered on
      // the builder, in registration order; a null list means none were added.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after the schema has been created or migrated.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection in the inherited field so later calls on this instance use it. The
        // tracker is then set up on the same connection before any app callback sees it.
        mDatabase = _db;
        // Sets up change tracking for the tables named in createInvalidationTracker, so observers
        // learn about writes to them.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes FTS sync triggers before any migration runs, so migrations work on tables without
      // those triggers attached.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs restoring after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs after migrations. For each table it builds the expected layout, reads the live layout
      // with TableInfo.read and compares the two. It throws IllegalStateException at the first
      // table that differs, so a migration that leaves a wrong column, nullability or key makes
      // the open fail instead of running against a mismatched schema.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The capacity equals the column count, 14 here. Each Column takes a name, a type, a
        // notNull flag and a primary-key position, where 0 means the column is not part of the
        // key.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(14);
        // Position 1 marks id as the first and only key column, matching PRIMARY KEY(`id`) in
        // createAllTables.
        _columnsUser.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsUser.put("portrait_uri", new TableInfo.Column("portrait_uri", "TEXT", false, 0));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsUser.put("name_spelling", new TableInfo.Column("name_spelling", "TEXT", false, 0));
        _columnsUser.put("name_spelling_initial", new TableInfo.Column("name_spelling_initial", "TEXT", false, 0));
        _columnsUser.put("alias", new TableInfo.Column("alias", "TEXT", false, 0));
        _columnsUser.put("alias_spelling", new TableInfo.Column("alias_spelling", "TEXT", false, 0));
        _columnsUser.put("alias_spelling_initial", new TableInfo.Column("alias_spelling_initial", "TEXT", false, 0));
        _columnsUser.put("region", new TableInfo.Column("region", "TEXT", false, 0));
        _columnsUser.put("phone_number", new TableInfo.Column("phone_number", "TEXT", false, 0));
        _columnsUser.put("friend_status", new TableInfo.Column("friend_status", "INTEGER", true, 0));
        _columnsUser.put("order_spelling", new TableInfo.Column("order_spelling", "TEXT", false, 0));
        _columnsUser.put("st_account", new TableInfo.Column("st_account", "TEXT", false, 0));
        _columnsUser.put("gender", new TableInfo.Column("gender", "TEXT", false, 0));
        // Both sets are empty because no foreign keys or indices are expected for this table.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        // Reads the table's current columns, foreign keys and indices from the open database.
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        if (!_infoUser.equals(_existingUser)) {
          // The message includes both the expected and the found layout, so the difference can be
          // read from the exception text.
          throw new IllegalStateException("Migration didn't properly handle user(cn.rongcloud.im.db.model.UserInfo).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Same pattern for friend, with three columns. Only id is required and keyed; updateAt is
        // a nullable INTEGER.
        final HashMap<String, TableInfo.Column> _columnsFriend = new HashMap<String, TableInfo.Column>(3);
        _columnsFriend.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsFriend.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        _columnsFriend.put("updateAt", new TableInfo.Column("updateAt", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFriend = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFriend = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFriend = new TableInfo("friend", _columnsFriend, _foreignKeysFriend, _indicesFriend);
        final TableInfo _existingFriend = TableInfo.read(_db, "friend");
        if (!_infoFriend.equals(_existingFriend)) {
          throw new IllegalStateException("Migration didn't properly handle friend(cn.rongcloud.im.db.model.FriendInfo).\n"
                  + " Expected:\n" + _infoFriend + "\n"
                  + " Found:\n" + _existingFriend);
        }
        // group has 18 columns. The INTEGER NOT NULL columns must be notNull=true here, or equals
        // fails even on a correctly migrated table.
        final HashMap<String, TableInfo.Column> _columnsGroup = new HashMap<String, TableInfo.Column>(18);
        _columnsGroup.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsGroup.put("portrait_url", new TableInfo.Column("portrait_url", "TEXT", false, 0));
        _columnsGroup.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsGroup.put("name_spelling", new TableInfo.Column("name_spelling", "TEXT", false, 0));
        _columnsGroup.put("name_spelling_initial", new TableInfo.Column("name_spelling_initial", "TEXT", false, 0));
        _columnsGroup.put("order_spelling", new TableInfo.Column("order_spelling", "TEXT", false, 0));
        _columnsGroup.put("member_count", new TableInfo.Column("member_count", "INTEGER", true, 0));
        _columnsGroup.put("max_member_count", new TableInfo.Column("max_member_count", "INTEGER", true, 0));
        _columnsGroup.put("owner_user_id", new TableInfo.Column("owner_user_id", "TEXT", false, 0));
        _columnsGroup.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsGroup.put("bulletin", new TableInfo.Column("bulletin", "TEXT", false, 0));
        _columnsGroup.put("bulletin_time", new TableInfo.Column("bulletin_time", "INTEGER", true, 0));
        _columnsGroup.put("delete_at", new TableInfo.Column("delete_at", "INTEGER", false, 0));
        _columnsGroup.put("is_in_contact", new TableInfo.Column("is_in_contact", "INTEGER", true, 0));
        _columnsGroup.put("regular_clear_state", new TableInfo.Column("regular_clear_state", "INTEGER", true, 0));
        _columnsGroup.put("is_mute_all", new TableInfo.Column("is_mute_all", "INTEGER", true, 0));
        _columnsGroup.put("certification_status", new TableInfo.Column("certification_status", "INTEGER", true, 0));
        _columnsGroup.put("member_protection", new TableInfo.Column("member_protection", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroup = new TableInfo("group", _columnsGroup, _foreignKeysGroup, _indicesGroup);
        final TableInfo _existingGroup = TableInfo.read(_db, "group");
        if (!_infoGroup.equals(_existingGroup)) {
          throw new IllegalStateException("Migration didn't properly handle group(cn.rongcloud.im.db.model.GroupEntity).\n"
                  + " Expected:\n" + _infoGroup + "\n"
                  + " Found:\n" + _existingGroup);
        }
        // Worked example of a composite key: group_id is key position 1 and user_id is position 2,
        // mirroring PRIMARY KEY(`group_id`, `user_id`). Swapping the numbers would describe a key
        // in the other order and make validation fail.
        final HashMap<String, TableInfo.Column> _columnsGroupMember = new HashMap<String, TableInfo.Column>(8);
        _columnsGroupMember.put("group_id", new TableInfo.Column("group_id", "TEXT", true, 1));
        _columnsGroupMember.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 2));
        _columnsGroupMember.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0));
        _columnsGroupMember.put("role", new TableInfo.Column("role", "INTEGER", true, 0));
        _columnsGroupMember.put("nickname_spelling", new TableInfo.Column("nickname_spelling", "TEXT", false, 0));
        _columnsGroupMember.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
        _columnsGroupMember.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0));
        _columnsGroupMember.put("join_time", new TableInfo.Column("join_time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupMember = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupMember = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupMember = new TableInfo("group_member", _columnsGroupMember, _foreignKeysGroupMember, _indicesGroupMember);
        final TableInfo _existingGroupMember = TableInfo.read(_db, "group_member");
        if (!_infoGroupMember.equals(_existingGroupMember)) {
          throw new IllegalStateException("Migration didn't properly handle group_member(cn.rongcloud.im.db.model.GroupMemberInfoEntity).\n"
                  + " Expected:\n" + _infoGroupMember + "\n"
                  + " Found:\n" + _existingGroupMember);
        }
        // black_list expects exactly one column, the text key id.
        final HashMap<String, TableInfo.Column> _columnsBlackList = new HashMap<String, TableInfo.Column>(1);
        _columnsBlackList.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlackList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlackList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlackList = new TableInfo("black_list", _columnsBlackList, _foreignKeysBlackList, _indicesBlackList);
        final TableInfo _existingBlackList = TableInfo.read(_db, "black_list");
        if (!_infoBlackList.equals(_existingBlackList)) {
          throw new IllegalStateException("Migration didn't properly handle black_list(cn.rongcloud.im.db.model.BlackListEntity).\n"
                  + " Expected:\n" + _infoBlackList + "\n"
                  + " Found:\n" + _existingBlackList);
        }
        // status and type are the only INTEGER NOT NULL columns. createdAt and createdTime are
        // expected as TEXT, not INTEGER.
        final HashMap<String, TableInfo.Column> _columnsGroupNotice = new HashMap<String, TableInfo.Column>(11);
        _columnsGroupNotice.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsGroupNotice.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsGroupNotice.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsGroupNotice.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0));
        _columnsGroupNotice.put("createdTime", new TableInfo.Column("createdTime", "TEXT", false, 0));
        _columnsGroupNotice.put("requester_id", new TableInfo.Column("requester_id", "TEXT", false, 0));
        _columnsGroupNotice.put("requester_nick_name", new TableInfo.Column("requester_nick_name", "TEXT", false, 0));
        _columnsGroupNotice.put("receiver_id", new TableInfo.Column("receiver_id", "TEXT", false, 0));
        _columnsGroupNotice.put("receiver_nick_name", new TableInfo.Column("receiver_nick_name", "TEXT", false, 0));
        _columnsGroupNotice.put("group_id", new TableInfo.Column("group_id", "TEXT", false, 0));
        _columnsGroupNotice.put("group_nick_name", new TableInfo.Column("group_nick_name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupNotice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupNotice = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupNotice = new TableInfo("group_notice", _columnsGroupNotice, _foreignKeysGroupNotice, _indicesGroupNotice);
        final TableInfo _existingGroupNotice = TableInfo.read(_db, "group_notice");
        if (!_infoGroupNotice.equals(_existingGroupNotice)) {
          throw new IllegalStateException("Migration didn't properly handle group_notice(cn.rongcloud.im.db.model.GroupNoticeInfo).\n"
                  + " Expected:\n" + _infoGroupNotice + "\n"
                  + " Found:\n" + _existingGroupNotice);
        }
        // group_exited is the only table whose expected key column is INTEGER rather than TEXT.
        final HashMap<String, TableInfo.Column> _columnsGroupExited = new HashMap<String, TableInfo.Column>(8);
        _columnsGroupExited.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsGroupExited.put("quitUserId", new TableInfo.Column("quitUserId", "TEXT", false, 0));
        _columnsGroupExited.put("quitNickname", new TableInfo.Column("quitNickname", "TEXT", false, 0));
        _columnsGroupExited.put("quitPortraitUri", new TableInfo.Column("quitPortraitUri", "TEXT", false, 0));
        _columnsGroupExited.put("quitReason", new TableInfo.Column("quitReason", "INTEGER", true, 0));
        _columnsGroupExited.put("quitTime", new TableInfo.Column("quitTime", "TEXT", false, 0));
        _columnsGroupExited.put("operatorId", new TableInfo.Column("operatorId", "TEXT", false, 0));
        _columnsGroupExited.put("operatorName", new TableInfo.Column("operatorName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupExited = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupExited = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupExited = new TableInfo("group_exited", _columnsGroupExited, _foreignKeysGroupExited, _indicesGroupExited);
        final TableInfo _existingGroupExited = TableInfo.read(_db, "group_exited");
        if (!_infoGroupExited.equals(_existingGroupExited)) {
          throw new IllegalStateException("Migration didn't properly handle group_exited(cn.rongcloud.im.db.model.GroupExitedMemberInfo).\n"
                  + " Expected:\n" + _infoGroupExited + "\n"
                  + " Found:\n" + _existingGroupExited);
        }
        // friend_description has six columns, all nullable except the key.
        final HashMap<String, TableInfo.Column> _columnsFriendDescription = new HashMap<String, TableInfo.Column>(6);
        _columnsFriendDescription.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsFriendDescription.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0));
        _columnsFriendDescription.put("region", new TableInfo.Column("region", "TEXT", false, 0));
        _columnsFriendDescription.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
        _columnsFriendDescription.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsFriendDescription.put("imageUri", new TableInfo.Column("imageUri", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFriendDescription = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFriendDescription = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFriendDescription = new TableInfo("friend_description", _columnsFriendDescription, _foreignKeysFriendDescription, _indicesFriendDescription);
        final TableInfo _existingFriendDescription = TableInfo.read(_db, "friend_description");
        if (!_infoFriendDescription.equals(_existingFriendDescription)) {
          throw new IllegalStateException("Migration didn't properly handle friend_description(cn.rongcloud.im.db.model.FriendDescription).\n"
                  + " Expected:\n" + _infoFriendDescription + "\n"
                  + " Found:\n" + _existingFriendDescription);
        }
        // The second composite key: groupId is at position 1 and memberId at position 2.
        final HashMap<String, TableInfo.Column> _columnsGroupMemberInfoDes = new HashMap<String, TableInfo.Column>(8);
        _columnsGroupMemberInfoDes.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 1));
        _columnsGroupMemberInfoDes.put("memberId", new TableInfo.Column("memberId", "TEXT", true, 2));
        _columnsGroupMemberInfoDes.put("groupNickname", new TableInfo.Column("groupNickname", "TEXT", false, 0));
        _columnsGroupMemberInfoDes.put("region", new TableInfo.Column("region", "TEXT", false, 0));
        _columnsGroupMemberInfoDes.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
        _columnsGroupMemberInfoDes.put("WeChat", new TableInfo.Column("WeChat", "TEXT", false, 0));
        _columnsGroupMemberInfoDes.put("Alipay", new TableInfo.Column("Alipay", "TEXT", false, 0));
        _columnsGroupMemberInfoDes.put("memberDesc", new TableInfo.Column("memberDesc", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupMemberInfoDes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupMemberInfoDes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroupMemberInfoDes = new TableInfo("group_member_info_des", _columnsGroupMemberInfoDes, _foreignKeysGroupMemberInfoDes, _indicesGroupMemberInfoDes);
        final TableInfo _existingGroupMemberInfoDes = TableInfo.read(_db, "group_member_info_des");
        if (!_infoGroupMemberInfoDes.equals(_existingGroupMemberInfoDes)) {
          throw new IllegalStateException("Migration didn't properly handle group_member_info_des(cn.rongcloud.im.db.model.GroupMemberInfoDes).\n"
                  + " Expected:\n" + _infoGroupMemberInfoDes + "\n"
                  + " Found:\n" + _existingGroupMemberInfoDes);
        }
        // This is the last check. phone_contact is keyed by phone_number, and is_friend is its
        // only other NOT NULL column.
        final HashMap<String, TableInfo.Column> _columnsPhoneContact = new HashMap<String, TableInfo.Column>(4);
        _columnsPhoneContact.put("phone_number", new TableInfo.Column("phone_number", "TEXT", true, 1));
        _columnsPhoneContact.put("is_friend", new TableInfo.Column("is_friend", "INTEGER", true, 0));
        _columnsPhoneContact.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsPhoneContact.put("contact_name", new TableInfo.Column("contact_name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhoneContact = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPhoneContact = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhoneContact = new TableInfo("phone_contact", _columnsPhoneContact, _foreignKeysPhoneContact, _indicesPhoneContact);
        final TableInfo _existingPhoneContact = TableInfo.read(_db, "phone_contact");
        if (!_infoPhoneContact.equals(_existingPhoneContact)) {
          throw new IllegalStateException("Migration didn't properly handle phone_contact(cn.rongcloud.im.db.model.PhoneContactInfoEntity).\n"
                  + " Expected:\n" + _infoPhoneContact + "\n"
                  + " Found:\n" + _existingPhoneContact);
        }
      }
    }, "bd111e037761a8796bd1694bbd25a815", "b31ff02eb413dd5f4afd148a1b507c08");
    // The helper configuration reuses the caller's context and database name and plugs in the
    // callback built above. Schema creation, migration and validation all run through that
    // callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration picks the concrete SQLite helper; this method only
    // supplies what the factory needs.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /**
   * This schema has no FTS shadow tables and no views, so both maps are empty and the tracker
   * watches only the ten named tables.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names must match the created tables exactly. A table left out here would not notify
    // observers when it changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user","friend","group","group_member","black_list","group_notice","group_exited","friend_description","group_member_info_des","phone_contact");
  }

  /**
   * Empties all ten tables but keeps their structure and the hash row.
   */
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless the builder allowed main-thread queries, because
    // deleting and vacuuming can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction makes the deletes all-or-nothing. If any DELETE throws,
      // setTransactionSuccessful is skipped and endTransaction rolls back every table.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `friend`");
      _db.execSQL("DELETE FROM `group`");
      _db.execSQL("DELETE FROM `group_member`");
      _db.execSQL("DELETE FROM `black_list`");
      _db.execSQL("DELETE FROM `group_notice`");
      _db.execSQL("DELETE FROM `group_exited`");
      _db.execSQL("DELETE FROM `friend_description`");
      _db.execSQL("DELETE FROM `group_member_info_des`");
      _db.execSQL("DELETE FROM `phone_contact`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs after a failure too, and the cleanup below runs in both cases.
      super.endTransaction();
      // A full WAL checkpoint copies pending write-ahead log pages into the main file. The
      // returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open. Otherwise it rebuilds the file to give back the space freed by
      // the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation. The unlocked read returns the cached DAO without locking, and
   * the second null check inside the lock stops two threads that both saw null from creating two
   * instances.
   */
  @Override
  public UserDao getUserDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          // The DAO receives this database, so its queries go through the same open helper and
          // tracker.
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * Same double-checked pattern as getUserDao, for the friend DAO.
   */
  @Override
  public FriendDao getFriendDao() {
    if (_friendDao != null) {
      return _friendDao;
    } else {
      synchronized(this) {
        if(_friendDao == null) {
          _friendDao = new FriendDao_Impl(this);
        }
        return _friendDao;
      }
    }
  }

  /**
   * Same double-checked pattern as getUserDao, for the group DAO.
   */
  @Override
  public GroupDao getGroupDao() {
    if (_groupDao != null) {
      return _groupDao;
    } else {
      synchronized(this) {
        if(_groupDao == null) {
          _groupDao = new GroupDao_Impl(this);
        }
        return _groupDao;
      }
    }
  }

  /**
   * Same double-checked pattern as getUserDao, for the group member DAO.
   */
  @Override
  public GroupMemberDao getGroupMemberDao() {
    if (_groupMemberDao != null) {
      return _groupMemberDao;
    } else {
      synchronized(this) {
        if(_groupMemberDao == null) {
          _groupMemberDao = new GroupMemberDao_Impl(this);
        }
        return _groupMemberDao;
      }
    }
  }
}
