/*
 * Holds the Room database handed in, and implements no queries because the interface declares
 * none.
 */
package cn.rongcloud.im.db.dao;

import androidx.room.RoomDatabase;

public final class FriendDao_Impl implements FriendDao {
  private final RoomDatabase __db;

  public FriendDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
