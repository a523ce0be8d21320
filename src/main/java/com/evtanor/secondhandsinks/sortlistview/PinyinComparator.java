package com.evtanor.secondhandsinks.sortlistview;

import java.util.Comparator;

/** Orders entries by index letter, "#" last, and by the pinyin initials of the name within a letter. */
public class PinyinComparator implements Comparator<PersonDto> {

	@Override
	public int compare(PersonDto o1, PersonDto o2) {
		boolean other1 = "#".equals(o1.getSortLetters()), other2 = "#".equals(o2.getSortLetters());
		if (other1 != other2) {
			return other1 ? 1 : -1;
		}
		int byLetter = o1.getSortLetters().compareTo(o2.getSortLetters());
		if (byLetter != 0) {
			return byLetter;
		}
		CharacterParser parser = CharacterParser.getInstance();
		return parser.getSelling(o1.getName()).compareToIgnoreCase(parser.getSelling(o2.getName()));
	}
}
