/*
 * Base for the app's activities: logs each one's simple class name when it is created and
 * registers it with Activitmessage, then removes it in onDestroy.
 */
package com.brisadex.zz.xianbingduozhi2.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.brisadex.zz.xianbingduozhi2.Utils.Activitmessage;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("活动名：", getClass().getSimpleName());
        Activitmessage.AddActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Activitmessage.RemoveActivity(this);
    }
}
