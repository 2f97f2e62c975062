/*
 * Builds a ListView in code over MainActivity.allContacts and draws each row from contact_row with
 * the contact's name, number and picture. The click listener indexes the same list the adapter
 * shows, so a row's position picks its contact. That contact's id forms the URI handed to
 * ACTION_EDIT.
 */
package com.midevex.fullscreencallerid;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.midevex.fullscreencallerid.model.Contact;

import java.util.ArrayList;

// Lists the contacts that MainActivity loaded; tapping one opens the system's editor for that contact.
public class Contscts_Edit_Act extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shared list is used as is, not copied; a missing list becomes an empty one, so the
		// screen opens with no rows.
		final ArrayList<Contact> contacts = MainActivity.allContacts == null ? new ArrayList<Contact>() : MainActivity.allContacts;
		ListView list = new ListView(this);
		setContentView(list);
		list.setAdapter(new ArrayAdapter<Contact>(this, R.layout.contact_row, contacts) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows are refilled in full, so a row never keeps text or a picture from
				// another contact.
				View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.contact_row, parent, false);
				Contact contact = getItem(position);
				((TextView) row.findViewById(R.id.contact_name)).setText(contact.getContact_name());
				((TextView) row.findViewById(R.id.contact_number)).setText(contact.getPhonenumber());
				((ImageView) row.findViewById(R.id.contact_image)).setImageBitmap(contact.getImage());
				return row;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The id is appended as a path segment to the contacts content URI, so id 3 ends
				// in /contacts/3.
				startActivity(new Intent(Intent.ACTION_EDIT,
						Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contacts.get(position).getId())));
			}
		});
	}
}
