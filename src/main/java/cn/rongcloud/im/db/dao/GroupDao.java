/*
 * Empty Room DAO interface for groups; it declares no query methods.
 */
package cn.rongcloud.im.db.dao;

import androidx.room.Dao;

@Dao
public interface GroupDao {
}
