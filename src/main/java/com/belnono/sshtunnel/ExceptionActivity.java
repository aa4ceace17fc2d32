package com.belnono.sshtunnel;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Shows the crash report that CrashHandler passes as extra "error". */
public class ExceptionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exception);
        ((TextView) findViewById(R.id.error_text)).setText(getIntent().getStringExtra("error"));
    }
}
