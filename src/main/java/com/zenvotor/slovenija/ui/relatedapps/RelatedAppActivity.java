/*
 * Shows a screen with an up arrow and one button; the button opens a publisher search in a store
 * app through a market URI, and on ActivityNotFoundException repeats the same search as an https
 * web page.
 */
package com.zenvotor.slovenija.ui.relatedapps;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenvotor.slovenija.R;

/**
 * Opens the publisher's apps in the store, or its web page when no store app answers.
 */
public class RelatedAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_related_app);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's arrow takes the same path as the system back key.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        findViewById(R.id.related_apps_button).setOnClickListener(view -> showPublisherApps());
    }

    private void showPublisherApps() {
        // Both attempts share this query, so the store app and the web page show the same
        // publisher search.
        String query = "search?q=pub:" + getString(R.string.publisher_id);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + query)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/" + query)));
        }
    }
}
