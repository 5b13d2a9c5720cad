/*
 * Profile of another user built on UserSub, adding an index letter for sorted lists and a text
 * dump for local search. The three generateSortLetters methods each read one public-info field
 * (name, company or title), have CharacterParser spell its first character, and store the
 * uppercased first letter in sortLetters, with "#" as the fallback. generateFullSortLetters
 * returns the whole spelling instead of storing it. generateLocalSearchData joins the non-empty
 * public-info fields, one per line.
 */
package com.zalrilin.youming.data.model;

import android.text.TextUtils;

import com.zalrilin.youming.data.model.base.IHasIdAndUpdateDate;
import com.zalrilin.youming.util.CharacterParser;
import com.zalrilin.youmingserver.djo.sub.JobSubDJO;
import com.zalrilin.youmingserver.djo.sub.PhoneSubDJO;
import com.zalrilin.youmingserver.dtosub.user.PublicInfoSub;
import com.zalrilin.youmingserver.dtosub.user.UserSub;

public class OtherUserModel extends UserSub implements IHasIdAndUpdateDate {
	private String sortLetters;

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public void generateSortLetters(CharacterParser characterParser) {
		String firstLetter = "#";
		if (this.getPublicinfo() != null && this.getPublicinfo().getName() != null) {
			try {
				// substring(0, 1) throws on an empty name; the catch below turns that, a parser
				// failure, or an empty or null spelling into "#".
				String fullPinyin = characterParser.getSpelling(this.getPublicinfo().getName().substring(0, 1));
				firstLetter = fullPinyin.substring(0, 1).toUpperCase();
				// Only a single ASCII capital passes, so a spelling of "zhang" gives "Z", while
				// one starting with a digit or a non-Latin character gives "#".
				if (!firstLetter.matches("[A-Z]"))
					firstLetter = "#";
			} catch (Exception ex) {
				firstLetter = "#";
			}
		}
		sortLetters = firstLetter;
	}

	/**
	 * Same steps as generateSortLetters, applied to the first character of the company; it
	 * overwrites any letter set from the name.
	 */
	public void generateSortLettersOfCompany(CharacterParser characterParser) {
		String firstLetter = "#";
		if (this.getPublicinfo() != null && this.getPublicinfo().getCompany() != null) {
			try {
				String fullPinyin = characterParser.getSpelling(this.getPublicinfo().getCompany().substring(0, 1));
				firstLetter = fullPinyin.substring(0, 1).toUpperCase();
				if (!firstLetter.matches("[A-Z]"))
					firstLetter = "#";
			} catch (Exception ex) {
				firstLetter = "#";
			}
		}
		sortLetters = firstLetter;
	}

	/**
	 * Same steps again, using the first character of the title.
	 */
	public void generateSortLettersOfTitle(CharacterParser characterParser) {
		String firstLetter = "#";
		if (this.getPublicinfo() != null && this.getPublicinfo().getTitle() != null) {
			try {
				String fullPinyin = characterParser.getSpelling(this.getPublicinfo().getTitle().substring(0, 1));
				firstLetter = fullPinyin.substring(0, 1).toUpperCase();
				if (!firstLetter.matches("[A-Z]"))
					firstLetter = "#";
			} catch (Exception ex) {
				firstLetter = "#";
			}
		}
		sortLetters = firstLetter;
	}

	/**
	 * Leaves sortLetters untouched and returns the full uppercased spelling of the name's first
	 * character, so "zhang" becomes "ZHANG"; it returns "#" when that spelling does not start with
	 * A-Z or any step fails.
	 */
	public String generateFullSortLetters(CharacterParser characterParser) {
		String firstLetter = "#";
		if (this.getPublicinfo() != null && this.getPublicinfo().getName() != null) {
			try {
				String fullPinyin = characterParser.getSpelling(this.getPublicinfo().getName().substring(0, 1));
				firstLetter = fullPinyin.toUpperCase();
				if (!firstLetter.substring(0, 1).matches("[A-Z]"))
					firstLetter = "#";
			} catch (Exception ex) {
				firstLetter = "#";
			}
		}
		return firstLetter;
	}

	/**
	 * TextUtils.isEmpty treats both null and "" as empty, so those values add no blank lines; any
	 * other value gets a trailing newline.
	 */
	private String generateString(String value) {
		if (!TextUtils.isEmpty(value))
			return value + "\n";
		else
			return "";
	}

	public String generateLocalSearchData() {
		// With only a name "Li" and a title "CEO" set, the result is "Li\nCEO\n".
		StringBuffer buffer = new StringBuffer("");
		PublicInfoSub oInfo = getPublicinfo();
		// With no public info the result is the empty string.
		if (oInfo != null) {
			buffer.append(generateString(oInfo.getName()));

			buffer.append(generateString(oInfo.getTitle()));
			buffer.append(generateString(oInfo.getDepartment()));
			buffer.append(generateString(oInfo.getCompany()));
			// Each extra job adds department, title and company in that order, unlike the main
			// job's title, department and company above.
			if (oInfo.getOther_job_list() != null && oInfo.getOther_job_list().size() > 0) {
				for (JobSubDJO job : oInfo.getOther_job_list()) {
					buffer.append(generateString(job.getDepartment()));
					buffer.append(generateString(job.getTitle()));
					buffer.append(generateString(job.getCompany()));
				}
			}

			if (oInfo.getPhone_list() != null && !oInfo.getPhone_list().isEmpty()) {
				for (PhoneSubDJO phone : oInfo.getPhone_list()) {
					buffer.append(generateString(phone.getNumber()));
				}
			}
			buffer.append(generateString(oInfo.getAlias()));
			buffer.append(generateString(oInfo.getWeixin()));
		}
		return buffer.toString();
	}
}
