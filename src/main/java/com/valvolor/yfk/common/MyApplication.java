package com.valvolor.yfk.common;

import android.app.Application;

import com.valvolor.yfk.entity.StudyParmsEntity;
import com.valvolor.yfk.entity.UserEntity;

import org.xutils.x;

public class MyApplication extends Application {
    /**
     * What the current study screen works on.
     */
    public static StudyParmsEntity STUDY_DATA;
    /**
     * The logged-in user, null when logged out.
     */
    public static UserEntity USER;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }
}
