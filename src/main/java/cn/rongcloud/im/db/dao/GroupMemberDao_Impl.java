/*
 * Holds the Room database handed in, and implements no queries because the interface declares
 * none.
 */
package cn.rongcloud.im.db.dao;

import androidx.room.RoomDatabase;

public final class GroupMemberDao_Impl implements GroupMemberDao {
  private final RoomDatabase __db;

  public GroupMemberDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
