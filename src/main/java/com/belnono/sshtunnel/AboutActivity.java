package com.belnono.sshtunnel;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import ads.ClickRouter;

/** The about screen: one link button handled by ClickRouter kind 0. */
public class AboutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button link = new Button(this);
        link.setText("Telegram");
        link.setOnClickListener(new ClickRouter(0, this));
        setContentView(link);
    }
}
