package com.zalrilin.youming.util;

import com.zalrilin.youming.data.model.OtherUserModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<OtherUserModel> {

	@Override
	public int compare(OtherUserModel o1, OtherUserModel o2) {
		if (o1 != null && o2 != null && o1.getSortLetters() != null
				&& o2.getSortLetters() != null) {
			// The tag "@" always sorts first and "#" always sorts last; equal letters compare as
			// equal.
			if (o1.getSortLetters().equals(o2.getSortLetters())) {
				return 0;
			} else if ("@".equals(o1.getSortLetters())
					|| "#".equals(o2.getSortLetters())) {
				return -1;
			} else if ("#".equals(o1.getSortLetters())
					|| "@".equals(o2.getSortLetters())) {
				return 1;
			} else {

				return o1.getSortLetters().compareTo(o2.getSortLetters());
			}
		}
		// A null element or a null sort letter sorts before any other element; two such
		// elements compare as equal.
		boolean missing1 = o1 == null || o1.getSortLetters() == null;
		boolean missing2 = o2 == null || o2.getSortLetters() == null;
		return missing1 == missing2 ? 0 : (missing1 ? -1 : 1);
	}

}
