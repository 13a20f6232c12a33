/*
 * Binds a list of ContactsRecord entries to list rows, each showing a phone number and a message
 * in two text views. getView inflates the contactsrecord layout only when no recycled row is
 * offered, and keeps the two views in a holder set as the row's tag. Both the count and the rows
 * come from the list given to the constructor.
 */
package com.teldemex.sendlocation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AllAdapter extends ArrayAdapter<ContactsRecord> {
	ArrayList<ContactsRecord> mRecordlist = new ArrayList<ContactsRecord>();
	LayoutInflater inflater;
	Context mContext;

	public AllAdapter(Context context, int resource,
			ArrayList<ContactsRecord> recordlist) {
		super(context, resource, recordlist);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = context;
		mRecordlist = recordlist;
	}

	@Override
	public int getCount() {
		return mRecordlist.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactsHolder holder;
		View v = convertView;
		// A recycled row already carries its holder, so inflation and view lookups are skipped on
		// reuse.
		if (v == null) {
			holder = new ContactsHolder();
			v = inflater.inflate(R.layout.contactsrecord, null);
			holder.phonenumber = v.findViewById(R.id.textView1);
			holder.message = v.findViewById(R.id.textView2);

			v.setTag(holder);
		} else {
			holder = (ContactsHolder) v.getTag();
		}
		ContactsRecord record = mRecordlist.get(position);
		holder.phonenumber.setText(record.getPhoneNumber());
		holder.message.setText(record.getMessage());
		return v;
	}

	private class ContactsHolder {
		TextView phonenumber, message;

	}

}
