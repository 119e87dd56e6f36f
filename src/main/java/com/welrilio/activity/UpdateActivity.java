package com.welrilio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.byteda.lb66dzz.R;
import com.welrilio.download.util.DownLoadUtil;
import com.welrilio.download.util.UIUtil;

/**
 * Shown instead of GameActivity when force_update is true. Tapping the image shows a progress
 * dialog and starts the download or install.
 */
public class UpdateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_game_update);
        findViewById(R.id.update_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtil.showProgressDialogOnUiThread(UpdateActivity.this);
                DownLoadUtil.installordownload(UpdateActivity.this);
            }
        });
    }

    /**
     * Back only hides the progress dialog. It never closes this activity.
     */
    @Override
    public void onBackPressed() {
        UIUtil.hideProgressDialogOnUiThread(UpdateActivity.this);

    }
}
