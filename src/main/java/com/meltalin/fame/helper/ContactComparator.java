/*
 * Orders MesContact items so that the one whose last message is newest comes first; MesMsgManager
 * uses it with Collections.sort.
 */
package com.meltalin.fame.helper;

import com.easemob.chat.EMMessage;
import com.meltalin.fame.data.MesContact;

import java.util.Comparator;

class ContactComparator implements Comparator<Object> {

	final MesMsgManager manager;

	ContactComparator(MesMsgManager manager) {
		this.manager = manager;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareContacts((MesContact) o1, (MesContact) o2);
	}

	public int compareContacts(MesContact g1, MesContact g2) {
		// Stays -1 when either message is null or the first message is newer; for example, times 5
		// and 9 give 1, so the second, newer contact sorts ahead.
		int comp = -1;
		EMMessage message1 = g1.message;
		EMMessage message2 = g2.message;
		if (message1 != null && message2 != null) {
			long time2 = message2.getMsgTime();
			long time1 = message1.getMsgTime();
			if (time2 == time1) {
				comp = 0;
			} else if (time2 > time1) {
				comp = 1;
			}
		}
		return comp;
	}

}
