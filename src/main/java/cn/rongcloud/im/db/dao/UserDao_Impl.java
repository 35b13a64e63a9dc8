/*
 * Holds the Room database passed in; there are no queries to implement.
 */
package cn.rongcloud.im.db.dao;

import androidx.room.RoomDatabase;

public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
