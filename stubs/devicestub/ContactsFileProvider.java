package devicestub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

// Stand-in for the device's contacts, for runs and tests: registered for ContactsContract's authority, it
// answers the Contacts query and the Phone query by contact id (the ones MainActivity makes) from a file
// of "name;number;number..." lines, stubs/contacts.txt. Contact ids are the line numbers, from 1.
public class ContactsFileProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		List<String> lines;
		try {
			lines = Files.readAllLines(Paths.get("stubs/contacts.txt"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		boolean phones = uri.getPathSegments().get(0).equals("data");
		MatrixCursor cursor = new MatrixCursor(phones ? new String[] {Phone.CONTACT_ID, Phone.NUMBER}
				: new String[] {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.PHOTO_URI, Contacts.HAS_PHONE_NUMBER});
		for (int i = 0; i < lines.size(); i++) {
			String[] fields = lines.get(i).split(";");
			String id = String.valueOf(i + 1);
			if (!phones) {
				// HAS_PHONE_NUMBER is the number count here, not the real provider's 0 or 1.
				cursor.addRow(new Object[] {id, fields[0], null, fields.length - 1});
			} else if (selectionArgs == null || id.equals(selectionArgs[0])) {
				for (int n = 1; n < fields.length; n++) {
					cursor.addRow(new Object[] {id, fields[n]});
				}
			}
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("read-only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only");
	}
}
