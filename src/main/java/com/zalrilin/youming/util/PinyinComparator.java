package com.zalrilin.youming.util;

import com.zalrilin.youming.data.model.OtherUserModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<OtherUserModel> {

	@Override
	public int compare(OtherUserModel o1, OtherUserModel o2) {
		if (o1 != null && o2 != null && o1.getSortLetters() != null
				&& o2.getSortLetters() != null) {
			// The tag "@" always sorts first and "#" always sorts last. The o1 checks take
			// precedence when both sides carry a tag.
			if ("@".equals(o1.getSortLetters())
					|| "#".equals(o2.getSortLetters())) {
				return -1;
			} else if ("#".equals(o1.getSortLetters())
					|| "@".equals(o2.getSortLetters())) {
				return 1;
			} else {

				return o1.getSortLetters().compareTo(o2.getSortLetters());
			}
		}
		// A null element or a null sort letter always returns -1, whatever the order of the
		// arguments, so this comparison is not symmetric.
		return -1;
	}

}
