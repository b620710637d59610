// Stand-in for ActiveAndroid (ORM, not served here): only the members the app calls, on the SQLite that Android gives.
package com.activeandroid;

/** A row of the table of its class: inserted by its first save, updated by the later ones. */
public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    final void setId(Long id) {
        mId = id;
    }

    public final Long save() {
        TableInfo info = TableInfo.of(getClass());
        if (mId == null) {
            mId = ActiveAndroid.database(getClass()).insert(info.name, null, info.values(this));
        } else {
            ActiveAndroid.database(getClass()).update(info.name, info.values(this), "Id=?", new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    public final void delete() {
        if (mId != null) {
            ActiveAndroid.database(getClass()).delete(TableInfo.of(getClass()).name, "Id=?", new String[]{String.valueOf(mId)});
        }
    }
}
