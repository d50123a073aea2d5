/*
 * Builds the screen in code, without a layout: one ListView whose adapter wraps the same
 * event-type list that the click and result handlers index by position. The row, the request code
 * and the list index therefore all name the same type. A picked sound is stored through
 * setRingtone, and then the adapter redraws.
 */
package sc.iter.dashboard.ui.alerts;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.net.safelog.imobi.R;

import java.util.List;

import sc.iter.dashboard.model.EventType;
import sc.iter.dashboard.ui.BaseActivity;

/**
 * Lists the stored event types with their notification sounds. Picking a type opens the system
 * sound picker, and the chosen sound is stored on the type; the request code is the row.
 */
public class AlertPreferencesActivity extends BaseActivity {

    private List<EventType> eventTypes;
    private ArrayAdapter<EventType> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.menu_preferences_title);

        // Loaded once per creation, and the adapter keeps this same list, so rows read the items'
        // current fields each time they are drawn.
        eventTypes = EventType.listAll();
        adapter = new ArrayAdapter<EventType>(this, android.R.layout.simple_list_item_2, android.R.id.text1, eventTypes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses the two-line row and puts toString into text1;
                // both lines are then overwritten with the type's name and its sound's name.
                View view = super.getView(position, convertView, parent);
                EventType eventType = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(eventType.name);
                ((TextView) view.findViewById(android.R.id.text2)).setText(eventType.ringtoneName);
                return view;
            }
        };

        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventType eventType = eventTypes.get(position);
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, eventType.name);
                // With the silent choice hidden, an OK result names a sound, while cancelling
                // gives a result that onActivityResult ignores.
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
                // Preselects the type's current sound in the picker.
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, eventType.getRingtoneUri());
                // For example, tapping row 2 starts the picker with code 2, and the result with
                // code 2 later updates eventTypes.get(2).
                startActivityForResult(intent, position);
            }
        });
        setContentView(listView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, a missing result intent or a null picked URI leaves the type
        // unchanged.
        if (resultCode == RESULT_OK && data != null) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null) {
                eventTypes.get(requestCode).setRingtone(this, uri.toString());
                // Redraws the rows so the second line shows the new sound's name.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
