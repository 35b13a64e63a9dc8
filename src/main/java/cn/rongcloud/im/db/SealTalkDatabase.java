package cn.rongcloud.im.db;

import androidx.room.RoomDatabase;

import cn.rongcloud.im.db.dao.FriendDao;
import cn.rongcloud.im.db.dao.GroupDao;
import cn.rongcloud.im.db.dao.GroupMemberDao;
import cn.rongcloud.im.db.dao.UserDao;

/**
 * The app's local database. App code opens it with
 * {@code Room.databaseBuilder(context, SealTalkDatabase.class, name)}, and Room finds
 * {@link SealTalkDatabase_Impl} from this class's name.
 */
public abstract class SealTalkDatabase extends RoomDatabase {
  public abstract UserDao getUserDao();

  public abstract FriendDao getFriendDao();

  public abstract GroupDao getGroupDao();

  public abstract GroupMemberDao getGroupMemberDao();
}
