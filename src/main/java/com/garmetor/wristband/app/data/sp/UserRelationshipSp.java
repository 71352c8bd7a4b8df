package com.garmetor.wristband.app.data.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences kept per user: each user gets its own file, named after the store and the user id.
 */
public class UserRelationshipSp {

    protected final SharedPreferences mSharedPreferences;
    private final long mUserId;

    public UserRelationshipSp(Context context, String name, long userId) {
        mUserId = userId;
        mSharedPreferences = context.getSharedPreferences(name + "_" + userId, Context.MODE_PRIVATE);
    }

    public long getUserId() {
        return mUserId;
    }
}
