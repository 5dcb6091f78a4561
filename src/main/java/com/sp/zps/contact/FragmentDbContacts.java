/*
 * Lists the contacts from SpCallContantProvider in a CustomContactListAdapter tagged "DbFrag" and
 * rebuilds the whole list after every insert, update or delete made through the content resolver.
 * A tap hands the number to DialerFragment.showNumber, and a long press offers edit or delete. The
 * add/edit dialog shares its photo view and chosen file with the activity through static fields.
 * Camera and gallery requests 1 and 2 are started on the activity rather than on the fragment, so
 * their results arrive in the activity.
 */
package com.sp.zps.contact;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sp.zps.R;
import com.sp.zps.contentprovider.SpCallContantProvider;
import com.sp.zps.contentprovider.TaskContract;
import com.sp.zps.database.StoreContact;
import com.sp.zps.ui.DialerFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The contacts saved in the app (SpCallContantProvider): list, add, edit with a photo, delete. A
 * click dials as a phone contact does.
 */
public class FragmentDbContacts extends ListFragment {
	/** The contact dialog's photo and its file, set by MainActivity once a photo is cropped */
	public static ImageView imgViewCamera;
	public static File fileCamera, fileCamera2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_db_contacts, container, false);
		v.findViewById(R.id.addContact).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View b) {
				// Null opens the dialog in add mode.
				showContactDialog(null);
			}
		});
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View row, int position, long id) {
				modifyContact((StoreContact) parent.getItemAtPosition(position));
				// Returning true consumes the long press, so onListItemClick does not also fire
				// and send the number to the dial pad.
				return true;
			}
		});
		// The long-click listener is set here because getListView only works once the fragment's
		// view exists.
		loadContacts();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		String number = ((StoreContact) l.getItemAtPosition(position)).getnumber();
		// Nothing is dialled here: the number passes through a new FragmentPhoneContacts's
		// removeUnnecessaryCharacter and lands in the dial pad's field.
		DialerFragment.showNumber(getActivity(), new FragmentPhoneContacts().removeUnnecessaryCharacter(number));
	}

	private void loadContacts() {
		// A new adapter over a fresh query replaces the old one, so each reload also drops any
		// search filter that was applied.
		setListAdapter(new CustomContactListAdapter(getActivity(), new SpCallContantProvider().getContactData(getActivity()), "DbFrag"));
	}

	/* Names the photo files */
	public static String getTimeDate() {
		// The name is fixed width: 8 date digits, an underscore, then 6 time digits, so names sort
		// in time order. Two calls within the same second return the same string.
		return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
	}

	private void modifyContact(final StoreContact contact) {
		// The contact passed in is a list row; only its ID and name are used here.
		View question = LayoutInflater.from(getActivity()).inflate(R.xml.dlg_modify_contact, null);
		((TextView) question.findViewById(android.R.id.text1)).setText(contact.getName());
		new AlertDialog.Builder(getActivity()).setView(question).setPositiveButton("Edit", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Edit fetches the contact again by ID from SpCallContantProvider and opens the
				// dialog in edit mode with that record.
				showContactDialog(new SpCallContantProvider().getSingleContact(getActivity(), contact.getID()));
			}
		}).setNegativeButton("Delete", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The row is addressed as TaskContract.CONTENT_URI with the ID appended as the
				// last path segment; the list is then reloaded.
				getActivity().getContentResolver().delete(ContentUris.withAppendedId(TaskContract.CONTENT_URI, contact.getID()), null, null);
				loadContacts();
			}
		}).show();
	}

	/* Adds a contact, or edits the given one */
	private void showContactDialog(final StoreContact contact) {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.dlg_contact, null);
		final EditText name = (EditText) v.findViewById(R.id.editName);
		final EditText number = (EditText) v.findViewById(R.id.editNumber);
		final EditText email = (EditText) v.findViewById(R.id.editEmail);
		// The static references are replaced for every dialog, so the activity's photo result
		// lands in the dialog that is open now.
		imgViewCamera = (ImageView) v.findViewById(R.id.imgViewCamera);
		// Reset so that a photo file from an earlier dialog is not saved with this contact; it
		// stays null unless the activity sets it after a pick.
		fileCamera = null;
		if (contact != null) {
			name.setText(contact.getName());
			number.setText(contact.getnumber());
			email.setText(contact.getEmail());
			// An edited contact without a bitmap keeps the layout's default picture.
			if (contact.getBitmap() != null) {
				imgViewCamera.setImageBitmap(contact.getBitmap());
			}
		}
		imgViewCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View b) {
				new AlertDialog.Builder(getActivity()).setItems(new String[] { "Camera", "Gallery" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index of the chosen item: 0 is the camera, and anything
						// else is the gallery.
						if (which == 0) {
							getActivity().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
						} else {
							getActivity().startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
						}
					}
				}).show();
			}
		});

		new AlertDialog.Builder(getActivity()).setView(v).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ContentValues values = new ContentValues();
				// Text is stored as typed; empty fields are saved as empty strings.
				values.put(TaskContract.Columns.NAME, name.getText().toString());
				values.put(TaskContract.Columns.NUMBER, number.getText().toString());
				values.put(TaskContract.Columns.EMAIL, email.getText().toString());
				// Without a new photo the image column is left out, so an update keeps the stored
				// image and an insert gets no value for it from here.
				if (fileCamera != null) {
					values.put(TaskContract.Columns.IMAGR_PATH, fileCamera.getPath());
				}
				ContentResolver resolver = getActivity().getContentResolver();
				// contact is captured from the call: null means insert, otherwise the row with its
				// ID is updated.
				if (contact == null) {
					resolver.insert(TaskContract.CONTENT_URI, values);
				} else {
					resolver.update(ContentUris.withAppendedId(TaskContract.CONTENT_URI, contact.getID()), values, null, null);
				}
				// The resolver call returns only after it finishes, so the reload shows the
				// change.
				loadContacts();
			}
		}).setNegativeButton("Cancel", null).show();
	}
}
