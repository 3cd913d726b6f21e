/*
 * Shows a dialog with one text field for adding a station. When the user confirms, the typed text
 * goes to a new StationFetcher, which is then run. Cancelling closes the dialog and does nothing
 * else.
 */
package com.zenvotor.slovenija.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.zenvotor.slovenija.R;
import com.zenvotor.slovenija.util.StationFetcher;

public final class DialogAdd {

    public static void show(final Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        // Inflating with no parent is fine here because the builder supplies the container.
        View dialogLayout = inflater.inflate(R.layout.dialog_add_station, null);
        AppCompatEditText input = dialogLayout.findViewById(R.id.dialog_add_station_input);

        builder.setView(dialogLayout);
        builder.setPositiveButton(R.string.dialog_add_station_button, (dialog, which) -> {
            // Only a null Editable is skipped. An empty or whitespace-only entry is still passed
            // to the fetcher unchanged.
            if (input.getText() != null) {
                String inputField = input.getText().toString();
                // A fresh fetcher is created on every confirmation. No state carries over between
                // additions.
                StationFetcher fetcher = new StationFetcher(context);
                fetcher.execute(inputField);
            }
        });
        builder.setNegativeButton(R.string.dialog_generic_button_cancel, (dialog, which) -> {
//            nothing to do here
        });
        builder.show();
    }
}
