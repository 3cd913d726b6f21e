/*
 * About screen with a toolbar whose up arrow acts as back; it fills in the build's version name.
 */
package com.zenvotor.slovenija.ui.about;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenvotor.austria2.BuildConfig;
import com.zenvotor.slovenija.R;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        TextView version = findViewById(R.id.about_version);
        // The about_version string needs one format argument, which receives the version name.
        version.setText(getString(R.string.about_version, BuildConfig.VERSION_NAME));
    }
}
